/*
 * Thin wrappers over ThumbnailUtils. One makes a micro-size thumbnail from a video file path; the
 * other scales and centre-crops a bitmap to the given width and height.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class ScreenshotUtils {

    /**
     * @param videoPath 视频的路径
     * @return MICRO_KIND 大小的视频缩略图
     */
    public static Bitmap createVideoThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    public static Bitmap extractThumbnail(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }
}
