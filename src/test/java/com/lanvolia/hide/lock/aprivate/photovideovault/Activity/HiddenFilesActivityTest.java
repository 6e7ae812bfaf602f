/*
 * Exercises the screen that lists one folder's hidden files in photo and video tabs, each a
 * HiddenFilesFragment holding a grid. open grants storage, starts the activity with the folder
 * name in the "FolderName" extra, and waits until both fragments have loaded. The position-based
 * tap and longPress helpers then act on cells that are already laid out. Selection, preview and
 * restore actions are checked through the activity's views, the picked-files state in AppContext,
 * the database map and the files on disk.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.AppContext;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.HiddenFilesFragment;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

import static com.lanvolia.hide.lock.aprivate.photovideovault.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HiddenFilesActivityTest {

    private HiddenFilesActivity open(String folder) throws Exception {
        // Storage is granted before the activity is built. Without it no tabs are created, as
        // withoutStoragePermissionNoTabIsBuiltAndBackReturns shows.
        grantStorage();
        Intent intent = new Intent().putExtra("FolderName", folder);
        HiddenFilesActivity activity = Robolectric.buildActivity(HiddenFilesActivity.class, intent).setup().get();
        waitFor(() -> loaded(activity.mPhotoFragment) && loaded(activity.mVideoFragment));
        return activity;
    }

    private static boolean loaded(HiddenFilesFragment fragment) {
        // A null fragment counts as loaded, so the wait also ends when a tab is absent. Otherwise
        // the view must exist and the list must be set, and a non-empty list must already have
        // produced grid children.
        return fragment == null || (fragment.getView() != null && fragment.mFileInfoList != null
                && (fragment.mFileInfoList.isEmpty() || grid(fragment).getChildCount() > 0));
    }

    private static GridView grid(HiddenFilesFragment fragment) {
        return fragment.getView().findViewById(R.id.gv);
    }

    private static void longPress(HiddenFilesFragment fragment, int position) {
        GridView grid = grid(fragment);
        // Calls the grid's long-click listener directly, passing the attached child at that
        // position and using the position as the id too.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
    }

    private static void tap(HiddenFilesFragment fragment, int position) {
        grid(fragment).performItemClick(grid(fragment).getChildAt(position), position, position);
    }

    private View previewButton(HiddenFilesActivity activity, int id) {
        // Uses the preview pager's first child page, and the buttons are looked up inside it by
        // id.
        View page = activity.preview_view_pager.getChildAt(0);
        return page.findViewById(id);
    }

    @Test
    public void listsTheFolderFilesByTypeAndAnEmptyTabShowsItsText() throws Exception {
        hide("Photos", "DCIM/x.jpg", "photo", "sky");
        db().createFolderTable("Trip");
        hide("Trip", "DCIM/a.jpg", "photo", "sun");
        hide("Trip", "DCIM/b.JPEG", "photo", "sea");
        HiddenFilesActivity activity = open("Trip");
        // There are two tabs. Only the Trip folder's files are listed, so the photo hidden in
        // Photos is left out, while the upper-case ".JPEG" file still counts as a photo.
        assertEquals(2, activity.view_pager.getAdapter().getCount());
        assertEquals(2, activity.mPhotoFragment.mFileInfoList.size());
        View videoPage = activity.mVideoFragment.getView();
        // The video tab is empty, so its warning block shows the video-specific text.
        assertEquals(View.VISIBLE, videoPage.findViewById(R.id.emptylist_warningdialouge).getVisibility());
        assertEquals("No videos in vault. \nImport videos to see here.",
                ((TextView) videoPage.findViewById(R.id.textView_emptylist)).getText().toString());
    }

    @Test
    public void selectedFilesAreRestoredWhereTheyCameFrom() throws Exception {
        FileData a = hide("Photos", "DCIM/a.jpg", "photo", "sun");
        FileData b = hide("Photos", "DCIM/b.jpg", "photo", "");
        HiddenFilesActivity activity = open("Photos");
        // A long press starts selection with that cell picked, showing the select-all bar and
        // "Restore(1)". A tap while selecting toggles the same cell off to "Restore(0)", and
        // select all then picks both.
        longPress(activity.mPhotoFragment, 0);
        idle();
        assertEquals(View.VISIBLE, activity.selectall_layout.getVisibility());
        assertEquals("Restore(1)", activity.restore_textview.getText().toString());
        tap(activity.mPhotoFragment, 0);
        assertEquals("Restore(0)", activity.restore_textview.getText().toString());
        activity.findViewById(R.id.selectall).performClick();
        idle();
        assertEquals("Restore(2)", activity.restore_textview.getText().toString());
        activity.findViewById(R.id.restore_button).performClick();
        // Restoring ends with the activity finishing. The zero-length b must also reappear at its
        // original path, and the Photos list in the map must be empty.
        waitFor(activity::isFinishing);
        assertEquals("sun", read(new File(a.getOriginalpath())));
        assertTrue(new File(b.getOriginalpath()).exists());
        assertFalse(new File(a.getHiddenpath()).exists());
        assertTrue(db().foldersmap.get("Photos").getFile_list().isEmpty());
    }

    @Test
    public void previewClosesSharesRestoresOneAndDeletesOneAfterYes() throws Exception {
        FileData a = hide("Photos", "DCIM/a.jpg", "photo", "sun");
        FileData b = hide("Photos", "DCIM/b.jpg", "photo", "sea");
        HiddenFilesActivity activity = open("Photos");
        // The preview container is the pager's parent, and its visibility is what opening and
        // closing the preview switches.
        View preview = (View) activity.preview_view_pager.getParent();
        tap(activity.mPhotoFragment, 0);
        idle();
        assertEquals(View.VISIBLE, preview.getVisibility());
        previewButton(activity, R.id.imageView_close).performClick();
        assertEquals(View.GONE, preview.getVisibility());

        tap(activity.mPhotoFragment, 0);
        idle();
        previewButton(activity, R.id.imageView_share).performClick();
        // Share starts a wrapping intent whose EXTRA_INTENT is the real share intent, typed
        // image/jpeg for a jpg.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());

        // List order is not assumed. The first entry's getoriginalfilepath is compared with a's
        // hidden path to learn which file the preview shows, and the other file is the one deleted
        // later.
        String first = activity.mPhotoFragment.mFileInfoList.get(0).getoriginalfilepath();
        FileData restored = first.equals(a.getHiddenpath()) ? a : b;
        FileData deleted = restored == a ? b : a;
        // Restoring from the preview keeps the screen open and drops that entry, leaving one in
        // the list.
        previewButton(activity, R.id.imageView_restore).performClick();
        idle();
        assertTrue(new File(restored.getOriginalpath()).exists());
        assertFalse(new File(restored.getHiddenpath()).exists());
        assertEquals(1, activity.mPhotoFragment.mFileInfoList.size());

        previewButton(activity, R.id.imageView_delete).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A negative answer cancels, so the hidden file must still exist. The second attempt
        // answers positive and removes the file from disk, from the fragment's list and from the
        // map.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(new File(deleted.getHiddenpath()).exists());
        previewButton(activity, R.id.imageView_delete).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(new File(deleted.getHiddenpath()).exists());
        assertFalse(new File(deleted.getOriginalpath()).exists());
        assertTrue(db().foldersmap.get("Photos").getFile_list().isEmpty());
        assertTrue(activity.mPhotoFragment.mFileInfoList.isEmpty());
    }

    @Test
    public void previewSharesAVideoThroughTheAppsOwnProvider() throws Exception {
        hide("Videos", "Movies/v.mp4", "video", "film");
        HiddenFilesActivity activity = open("Videos");
        tap(activity.mVideoFragment, 0);
        idle();
        previewButton(activity, R.id.imageView_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared video URI uses the content scheme. Reading it through the content resolver
        // yields the hidden file's data, whose first byte is 'f' from "film".
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals('f', in.read());
        }
    }

    @Test
    public void filesStayListedAndSelectableAfterTheScreenIsRecreated() throws Exception {
        db().createFolderTable("Trip");
        hide("Trip", "DCIM/a.jpg", "photo", "sun");
        hide("Trip", "Movies/v.mp4", "video", "film");
        grantStorage();
        // The activity is built through a controller here because recreate needs it. The wait is
        // repeated after recreation, since the new activity loads its own fragments.
        ActivityController<HiddenFilesActivity> controller = Robolectric.buildActivity(HiddenFilesActivity.class,
                new Intent().putExtra("FolderName", "Trip")).setup();
        waitFor(() -> loaded(controller.get().mPhotoFragment) && loaded(controller.get().mVideoFragment));
        HiddenFilesActivity activity = controller.recreate().get();
        waitFor(() -> loaded(activity.mPhotoFragment) && loaded(activity.mVideoFragment));
        assertEquals(1, activity.mPhotoFragment.mFileInfoList.size());
        assertEquals(1, activity.mVideoFragment.mFileInfoList.size());
        // Selection must still work on the recreated video grid, giving "Restore(1)".
        longPress(activity.mVideoFragment, 0);
        idle();
        assertEquals("Restore(1)", activity.restore_textview.getText().toString());
    }

    @Test
    public void importOpensTheVaultForThisFolder() throws Exception {
        HiddenFilesActivity activity = open("Videos");
        activity.findViewById(R.id.import_button).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vault.class.getName(), next.getComponent().getClassName());
        assertEquals("Videos", next.getStringExtra("FolderName"));
    }

    @Test
    public void backLeavesSelectionThenClosesThePreviewThenReturnsToTheFolders() throws Exception {
        db().createFolderTable("Trip");
        hide("Trip", "DCIM/a.jpg", "photo", "sun");
        HiddenFilesActivity activity = open("Trip");
        longPress(activity.mPhotoFragment, 0);
        idle();
        // Back unwinds one layer per press. The first press leaves selection: the fragment's State
        // goes back to 0, AppContext holds no picked files, and the activity does not finish.
        activity.onBackPressed();
        assertEquals(0, activity.mPhotoFragment.State);
        assertEquals(0, AppContext.getAppContext().getsize());
        assertEquals(View.GONE, activity.selectall_layout.getVisibility());
        assertFalse(activity.isFinishing());

        tap(activity.mPhotoFragment, 0);
        idle();
        View preview = (View) activity.preview_view_pager.getParent();
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The second press closes the open preview without finishing.
        activity.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(activity.isFinishing());

        // With nothing left open, back finishes the activity and starts FoldersActivity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(FoldersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionNoTabIsBuiltAndBackReturns() {
        Intent intent = new Intent().putExtra("FolderName", "Photos");
        // No grantStorage here, so the pager gets no adapter and no photo fragment exists, yet
        // back still finishes.
        HiddenFilesActivity activity = Robolectric.buildActivity(HiddenFilesActivity.class, intent).setup().get();
        assertNull(activity.view_pager.getAdapter());
        assertNull(activity.mPhotoFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
