package com.lanvolia.hide.lock.aprivate.photovideovault.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class NewFileUtils {

    /**
     * Deletes the file that a file: uri names.
     */
    public static boolean deleteFile(Context context, Uri uri) {
        // Only the uri's path is used. Returns false when nothing was deleted.
        return new File(uri.getPath()).delete();
    }
}
