package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.content.Context;

import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.Folder;

import java.util.ArrayList;
import java.util.List;

public class HiddenFileUtilsImagePicker {

    /**
     * The folder's hidden files whose names end with one of the extensions, in any case. Each
     * FileInfo's original path is the file's place in the vault, and its hidden path is where a
     * restore puts it back. A missing folder gives an empty list.
     */
    public static List<FileInfo> getSpecificTypeFiles(List<String> extensions, String folder, DatabaseSqlLiteManager db) {
        List<FileInfo> fileInfos = new ArrayList<>();
        // A HashMap lookup, so the folder must match the table name exactly, case included.
        Folder f = db.foldersmap.get(folder);
        if (f == null) {
            return fileInfos;
        }
        for (FileData fileData : f.getFile_list()) {
            String name = fileData.getName().toLowerCase();
            // Both sides are lowercased. For example, ".JPG" matches "photo.Jpg".
            for (String extension : extensions) {
                if (name.endsWith(extension.toLowerCase())) {
                    // The paths swap. The vault path goes into originalfilepath, so the adapter
                    // loads thumbnails from the vault copy, and the recorded original rides in
                    // hiddenfilepath.
                    fileInfos.add(new FileInfo(fileData.getName(), fileData.getHiddenpath(), fileData.getOriginalpath()));
                    break;
                }
            }
        }
        return fileInfos;
    }

    /**
     * Sets the type on each entry in place and returns the same list.
     */
    public static List<FileInfo> getDetailFileInfos(Context context, List<FileInfo> fileInfos, int type) {
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.setFileType(type);
        }
        return fileInfos;
    }
}
