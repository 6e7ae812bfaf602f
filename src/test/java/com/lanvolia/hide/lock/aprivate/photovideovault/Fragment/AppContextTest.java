/*
 * Checks the total, photo and video counters of the picked-files store returned by
 * AppContext.getAppContext as entries are added, removed and cleared.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    private static FileInfo info(String path, int type) {
        // Both path arguments get the same path, and the third argument is null.
        FileInfo info = new FileInfo(path, path, null);
        info.setFileType(type);
        return info;
    }

    @Test
    public void countersFollowThePickedFilesByPathAndType() {
        AppContext picked = AppContext.getAppContext();
        // Adding the same path twice counts once, so three distinct paths give a size of 3. The
        // sums checked after removal show that the type-1 entry counts as neither a photo nor a
        // video.
        picked.addFileInfo(info("/a.jpg", 2));
        picked.addFileInfo(info("/a.jpg", 2));
        picked.addFileInfo(info("/v.mp4", 4));
        picked.addFileInfo(info("/x.apk", 1));
        assertEquals(3, picked.getsize());
        assertEquals(1, picked.getphotoSize());
        assertEquals(1, picked.getVideoSize());

        picked.delFileInfo(info("/v.mp4", 4));
        // v.mp4 is removed twice, and the photo and video counters must still add up to zero
        // afterwards.
        picked.delFileInfo(info("/v.mp4", 4));
        picked.delFileInfo(info("/a.jpg", 2));
        assertEquals(0, picked.getVideoSize() + picked.getphotoSize());
        assertFalse(picked.isExist(info("/v.mp4", 4)));

        // Clearing also resets the total, which removes the x.apk entry that no removal touched.
        picked.clearFileInfoList();
        assertEquals(0, picked.getsize() + picked.getphotoSize());
    }
}
