/*
 * Checks DatabaseSqlLiteManager through its folder map: where addFile files an entry, the vault
 * path it assigns, deletion by that path, and creating, renaming and deleting folders whose names
 * hold quotes, semicolons and SQL words.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses;

import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.lanvolia.hide.lock.aprivate.photovideovault.TestSupport.db;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSqlLiteManagerTest {

    private static FileData file(String name, String type) {
        FileData data = new FileData();
        data.setName(name);
        data.setOriginalpath("/sdcard/DCIM/" + name);
        data.setType(type);
        return data;
    }

    @Test
    public void defaultFolderFilesGoToPhotosOrVideosByType() {
        // Entries added to DefaultFolder are routed by type, photo to Photos and video to Videos,
        // and no DefaultFolder entry appears in the map.
        db().addFile("DefaultFolder", file("a.jpg", "photo"));
        db().addFile("DefaultFolder", file("v.mp4", "video"));
        assertEquals("a.jpg", db().foldersmap.get("Photos").getFile_list().get(0).getName());
        assertEquals("v.mp4", db().foldersmap.get("Videos").getFile_list().get(0).getName());
        assertFalse(db().foldersmap.containsKey("DefaultFolder"));
    }

    @Test
    public void eachFileGetsANewVaultPathKeepingItsExtension() {
        FileData first = file("a.jpg", "photo");
        FileData second = file("a.jpg", "photo");
        db().addFile("Photos", first);
        db().addFile("Photos", second);
        File vault = new File(RuntimeEnvironment.getApplication().getFilesDir(), "vault");
        assertEquals(vault, new File(first.getHiddenpath()).getParentFile());
        assertTrue(first.getHiddenpath().endsWith(".jpg"));
        // Two entries with the same name and original path still get different vault paths, each
        // directly under filesDir/vault and keeping .jpg.
        assertNotEquals(first.getHiddenpath(), second.getHiddenpath());

        // Deletion is keyed by the vault path, so of two same-named entries only the one passed is
        // removed.
        db().deleteFile("Photos", first.getHiddenpath());
        assertEquals(1, db().foldersmap.get("Photos").getFile_list().size());
        assertEquals(second.getHiddenpath(), db().foldersmap.get("Photos").getFile_list().get(0).getHiddenpath());
    }

    @Test
    public void foldersWithAnyNameAreCreatedRenamedAndDeletedWithTheirFiles() {
        db().createFolderTable("My \"best\" day; DROP");
        db().addFile("My \"best\" day; DROP", file("a.jpg", "photo"));
        db().ChangeTableName("My \"best\" day; DROP", "select");
        assertEquals(1, db().foldersmap.get("select").getFile_list().size());
        // Three folders: the defaults Photos and Videos plus the renamed one, with the old name
        // gone and its file kept.
        assertEquals(3, db().foldersmap.size());
        db().ChangeTableName("select", "Photos");
        // Renaming onto the existing Photos leaves select in place, so a name already taken is
        // refused.
        assertTrue(db().foldersmap.containsKey("select"));
        db().deleteTable("select");
        assertEquals(2, db().foldersmap.size());
        assertTrue(db().foldersmap.containsKey("Photos") && db().foldersmap.containsKey("Videos"));
    }
}
