/*
 * Lists hidden files by folder and extension list through HiddenFileUtilsImagePicker, using
 * entries recorded with addFile in the shared test database, then passes the result to
 * getDetailFileInfos.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.lanvolia.hide.lock.aprivate.photovideovault.TestSupport.db;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HiddenFileUtilsImagePickerTest {

    /**
     * addFile fills in the vault path on the object returned here.
     */
    private static FileData add(String name) {
        FileData data = new FileData();
        data.setName(name);
        data.setOriginalpath("/sdcard/DCIM/" + name);
        db().addFile("Photos", data);
        return data;
    }

    @Test
    public void hiddenFilesOfTheTypeComeWithTheirVaultPathFirstAndTheirOriginalPathForRestore() {
        FileData upper = add("A.JPG");
        add("b.png");
        // A.JPG matches the lower-case ".jpg", so the extension match ignores case; b.png is left
        // out, giving one entry.
        List<FileInfo> found = HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(".jpg", ".jpeg"), "Photos", db());
        assertEquals(1, found.size());
        // The FileInfo getters are crossed relative to FileData: getoriginalfilepath gives the
        // vault path and gethiddenfilepath gives the device path.
        assertEquals(upper.getHiddenpath(), found.get(0).getoriginalfilepath());
        assertEquals(upper.getOriginalpath(), found.get(0).gethiddenfilepath());
        // The type passed as third argument, here 2, comes back on the entry, and a null first
        // argument is accepted.
        assertEquals(2, HiddenFileUtilsImagePicker.getDetailFileInfos(null, found, 2).get(0).getFileType());
    }

    @Test
    public void noFilesGiveAnEmptyList() {
        assertTrue(HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(".mp4"), "Videos", db()).isEmpty());
        // A folder with no files and a folder name never created both give an empty list, not an
        // error.
        assertTrue(HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(".mp4"), "Gone", db()).isEmpty());
    }
}
