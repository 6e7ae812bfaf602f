/*
 * Exercises the import screen, which lists device files by type and moves the picked ones into the
 * vault. open starts the activity with a "FolderName" extra. grid waits for the pager's pages and
 * for a page's grid to fill or show its empty notice. mark reads the drawable resource shown on
 * the first cell. Checks cover the import count label, the per-type folders in the database map,
 * the moved files on disk and the failure toast.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.AppContext;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.lanvolia.hide.lock.aprivate.photovideovault.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    private Vault open(String folder) {
        Intent intent = new Intent().putExtra("FolderName", folder);
        return Robolectric.buildActivity(Vault.class, intent).setup().get();
    }

    private GridView grid(Vault vault, int page) throws Exception {
        // Waits until every pager page is attached, then asks instantiateItem for that page's
        // fragment and awaits its grid.
        waitFor(() -> vault.view_pager.getChildCount() == vault.view_pager.getAdapter().getCount());
        View pageView = ((android.support.v4.app.Fragment) vault.view_pager.getAdapter().instantiateItem(vault.view_pager, page)).getView();
        GridView grid = pageView.findViewById(R.id.gv);
        // The wait ends once the grid has cells or the empty notice is visible.
        waitFor(() -> grid.getChildCount() > 0 || pageView.findViewById(R.id.emptylist_warningdialouge).getVisibility() == View.VISIBLE);
        return grid;
    }

    /** The resource the first cell's pick mark shows. */
    private static int mark(GridView grid) {
        // Calls idle first so that the cell rebound after a click is drawn before its mark is
        // read.
        idle();
        ImageView mark = grid.getChildAt(0).findViewById(R.id.imageView_mark);
        return shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedFilesMoveIntoTheVaultByType() throws Exception {
        grantStorage();
        File photo = deviceFile("DCIM/Camera/a.JPG", "sun");
        File empty = deviceFile("Pictures/e.jpeg", "");
        File video = deviceFile("Movies/v.mp4", "film");
        // Of the four device files, two photos with mixed-case extensions (.JPG and .jpeg) and one
        // video are listed. The text file appears in neither tab, which gives counts of 2 and 1.
        deviceFile("Download/notes.txt", "text");
        Vault vault = open("DefaultFolder");
        GridView photos = grid(vault, 0);
        GridView videos = grid(vault, 1);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, videos.getAdapter().getCount());

        // Both tap and long press pick a cell, so photo 0, photo 1 and video 0 give "Import(3)".
        // Tapping photo 0 again unpicks it, giving "Import(2)" and the unselected mark. A third
        // tap picks it once more, so all three are imported.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        photos.getOnItemLongClickListener().onItemLongClick(photos, photos.getChildAt(1), 1, 1);
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        assertEquals("Import(3)", vault.import_textview.getText().toString());
        assertEquals(R.drawable.item_selected_dark, mark(photos));
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertEquals("Import(2)", vault.import_textview.getText().toString());
        assertEquals(R.drawable.item_unselected_dark, mark(photos));
        photos.performItemClick(photos.getChildAt(0), 0, 0);

        // Importing into DefaultFolder sorts the files into the built-in Photos and Videos
        // folders, removes the originals, empties AppContext and returns to FoldersActivity.
        vault.findViewById(R.id.import_button).performClick();
        waitFor(vault::isFinishing);
        assertEquals(FoldersActivity.class.getName(), shadowOf(vault).getNextStartedActivity().getComponent().getClassName());
        assertFalse(photo.exists() || empty.exists() || video.exists());
        assertEquals(0, AppContext.getAppContext().getsize());
        List<FileData> hiddenPhotos = db().foldersmap.get("Photos").getFile_list();
        List<FileData> hiddenVideos = db().foldersmap.get("Videos").getFile_list();
        assertEquals(2, hiddenPhotos.size());
        assertEquals(1, hiddenVideos.size());
        assertEquals(video.getPath(), hiddenVideos.get(0).getOriginalpath());
        assertEquals("film", read(new File(hiddenVideos.get(0).getHiddenpath())));
        // Photo entry order is not assumed, so the expected contents are chosen by name: "sun" for
        // a.JPG and empty for e.jpeg.
        for (FileData data : hiddenPhotos) {
            assertEquals(data.getName().equals("a.JPG") ? "sun" : "", read(new File(data.getHiddenpath())));
        }
    }

    @Test
    public void aPickedFileThatIsGoneBeforeTheImportIsNotRecordedAndTheUserIsTold() throws Exception {
        grantStorage();
        File photo = deviceFile("DCIM/a.jpg", "sun");
        Vault vault = open("DefaultFolder");
        GridView photos = grid(vault, 0);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        // The file is deleted after being picked, so the import finds it missing. It must not be
        // recorded, and a toast must report it.
        photo.delete();
        vault.findViewById(R.id.import_button).performClick();
        waitFor(vault::isFinishing);
        assertTrue(db().foldersmap.get("Photos").getFile_list().isEmpty());
        assertEquals("Some files could not be hidden", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFolderOfOneTypeListsOnlyThatTypeAndShowsWhenNoneIsFound() throws Exception {
        grantStorage();
        deviceFile("DCIM/a.jpg", "sun");
        Vault vault = open("Videos");
        // A single-type folder gets one page and a hidden tab bar. The jpg on the device is not
        // listed there, so the empty notice shows.
        assertEquals(1, vault.view_pager.getAdapter().getCount());
        GridView videos = grid(vault, 0);
        assertEquals(0, videos.getChildCount());
        View page = (View) videos.getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptylist_warningdialouge).getVisibility());
        assertEquals(View.GONE, vault.tab_layout_parent.getVisibility());
    }

    @Test
    public void withoutStoragePermissionNothingIsListedUntilTheUserGrantsIt() {
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without grantStorage the activity requests WRITE_EXTERNAL_STORAGE and builds no pages,
        // and a denied result leaves it that way.
        Vault refused = open("DefaultFolder");
        assertNull(refused.view_pager.getAdapter());
        assertEquals(storage[0], shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(refused.view_pager.getAdapter());

        Vault vault = open("DefaultFolder");
        // Storage is granted before the granted result is delivered, so the permission state
        // agrees with that result. Both tabs are then built.
        grantStorage();
        vault.onRequestPermissionsResult(shadowOf(vault).getLastRequestedPermission().requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, vault.view_pager.getAdapter().getCount());
    }
}
