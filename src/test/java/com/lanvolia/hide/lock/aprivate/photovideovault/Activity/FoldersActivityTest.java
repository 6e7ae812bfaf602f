/*
 * Drives the folder grid screen through Robolectric. Each test seeds folders and hidden files
 * through the shared test helpers, starts the activity with launch, then reads the grid or clicks
 * views, and checks the database map, the files on disk and the intents the activity starts. The
 * helpers tile and tiles read the grid's attached child views by their name and count texts.
 * folderOption chains a long press, a menu pick and a confirmation button. Tests whose operation
 * ends with the activity finishing wait for isFinishing before checking any file or the database.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvolia.hide.lock.aprivate.photovideovault.AboutActivity;
import com.lanvolia.hide.lock.aprivate.photovideovault.LockscreenSettingsActivity;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.lanvolia.hide.lock.aprivate.photovideovault.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldersActivityTest {

    /**
     * Runs the full create, start and resume lifecycle, then calls idle so that work posted during
     * setup can run before a test looks up tiles.
     */
    private FoldersActivity launch() {
        FoldersActivity activity = Robolectric.buildActivity(FoldersActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Returns the first attached grid child whose name text equals the given name exactly. Only
     * children currently attached to the RecyclerView are searched, so a tile that is not laid out
     * ends in the AssertionError.
     */
    private View tile(FoldersActivity activity, String name) {
        RecyclerView grid = activity.folderrecyclerview;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.textview_foldername);
            if (title.getText().toString().equals(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Builds one "name:count" string per attached tile in child order, such as "Photos:1 file", so
     * a whole grid can be compared as one list string.
     */
    private List<String> tiles(FoldersActivity activity) {
        List<String> shown = new ArrayList<>();
        RecyclerView grid = activity.folderrecyclerview;
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.textview_foldername)).getText()
                    + ":" + ((TextView) grid.getChildAt(i).findViewById(R.id.textview_filecount)).getText());
        }
        return shown;
    }

    /** Picks an entry of the long-press menu, then answers the confirmation with the given button. */
    private void folderOption(FoldersActivity activity, String folder, String entry, int button) {
        longPress(tile(activity, folder));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Stays -1 when no entry matches. The loop does not stop at a match, so if labels were
        // duplicated the last one would be picked.
        int position = -1;
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (entry.equals(menu.getListView().getItemAtPosition(i))) {
                position = i;
            }
        }
        // The click reaches the list's item-click listener even with a null view. The confirmation
        // it opens then becomes the latest dialog, whose button is pressed after idle.
        menu.getListView().performItemClick(null, position, position);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Five folders exist: the two built-in ones plus the three created here. The tiles show Photos
     * and Videos first, then the rest in name order (Album, beach, zoo). Counts read "1 file" for
     * the single hidden photo and "0 files" everywhere else.
     */
    @Test
    public void gridShowsPhotosAndVideosFirstThenFoldersByNameWithCounts() throws Exception {
        db().createFolderTable("zoo");
        db().createFolderTable("Album");
        db().createFolderTable("beach");
        hide("Photos", "DCIM/a.jpg", "photo", "a");
        FoldersActivity activity = launch();
        assertEquals(5, activity.folderlist.size());
        assertEquals("[Photos:1 file, Videos:0 files, Album:0 files, beach:0 files, zoo:0 files]", tiles(activity).toString());
    }

    @Test
    public void createFolderKeepsLettersAndDigitsAndIgnoresAnEmptyName() {
        FoldersActivity activity = launch();
        activity.findViewById(R.id.createfolder).performClick();
        idle();
        // The first pass presses positive with the name field untouched, and the map still holds
        // only the two built-in folders, so an empty name adds nothing.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, db().foldersmap.size());

        activity.findViewById(R.id.createfolder).performClick();
        idle();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The name field is the second child of the dialog's custom LinearLayout.
        EditText name = (EditText) ((LinearLayout) dialog.getCustomView()).getChildAt(1);
        // Characters are appended one at a time so the field's input filtering sees each one. The
        // space and the exclamation mark are dropped, turning "Trip 2024!" into "Trip2024".
        for (char c : "Trip 2024!".toCharArray()) {
            name.getText().append(c);
        }
        assertEquals("Trip2024", name.getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(db().foldersmap.containsKey("Trip2024"));
        assertTrue(tiles(activity).contains("Trip2024:0 files"));
    }

    @Test
    public void tapOpensTheFolder() {
        FoldersActivity activity = launch();
        tap(tile(activity, "Videos"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HiddenFilesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Videos", next.getStringExtra("FolderName"));
    }

    @Test
    public void longPressRenamesAFolder() {
        db().createFolderTable("Trip");
        FoldersActivity activity = launch();
        longPress(tile(activity, "Trip"));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // A user folder's menu has three entries, and position 0 is rename. The built-in Photos
        // folder gets only two entries, as checked in defaultFoldersRestoreAllOrDeleteAllAndStay.
        assertEquals(3, menu.getListView().getCount());
        menu.getListView().performItemClick(null, 0, 0);
        idle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename input is located by a depth-first search of the dialog's whole view tree.
        EditText input = findEditText(rename.getWindow().getDecorView());
        input.setText("Holiday");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Renaming replaces the map key: the old name must be gone, and the grid must show the new
        // name with its count.
        assertTrue(db().foldersmap.containsKey("Holiday"));
        assertFalse(db().foldersmap.containsKey("Trip"));
        assertTrue(tiles(activity).contains("Holiday:0 files"));
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when
     * nothing under root is one.
     */
    private static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void restoreAndDeletePutsFilesBackAndDropsTheFolder() throws Exception {
        db().createFolderTable("Trip");
        FileData photo = hide("Trip", "DCIM/a.jpg", "photo", "sun");
        // A zero-length file is hidden next to a non-empty one. After restoring, the empty one
        // must exist again, and the other must keep its "sun" contents.
        FileData empty = hide("Trip", "DCIM/e.jpg", "photo", "");
        FoldersActivity activity = launch();
        folderOption(activity, "Trip", "Restore And Delete", DialogInterface.BUTTON_NEGATIVE);
        // Restore-and-delete ends with the activity finishing, so the checks wait for that first.
        waitFor(activity::isFinishing);
        assertEquals("sun", read(new File(photo.getOriginalpath())));
        assertTrue(new File(empty.getOriginalpath()).exists());
        assertFalse(new File(photo.getHiddenpath()).exists());
        assertFalse(new File(empty.getHiddenpath()).exists());
        assertFalse(db().foldersmap.containsKey("Trip"));
    }

    @Test
    public void aFileThatCannotGoBackKeepsItsFolderAndTheUserIsTold() throws Exception {
        db().createFolderTable("Trip");
        FileData photo = hide("Trip", "DCIM/Old/a.jpg", "photo", "sun");
        // Removing the original's parent directory (DCIM/Old) leaves no place to restore to. The
        // hidden copy must keep its contents, the folder must keep its single entry, and a toast
        // must report the failure.
        new File(photo.getOriginalpath()).getParentFile().delete();
        FoldersActivity activity = launch();
        folderOption(activity, "Trip", "Restore And Delete", DialogInterface.BUTTON_NEGATIVE);
        waitFor(activity::isFinishing);
        assertEquals("sun", read(new File(photo.getHiddenpath())));
        assertEquals(1, db().foldersmap.get("Trip").getFile_list().size());
        assertEquals("Some files could not be restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteLosesTheFilesAndDropsTheFolder() throws Exception {
        db().createFolderTable("Trip");
        FileData photo = hide("Trip", "DCIM/a.jpg", "photo", "sun");
        FoldersActivity activity = launch();
        // Unlike restoring, this leaves neither the original location nor the hidden copy on disk,
        // and the folder is removed from the map.
        folderOption(activity, "Trip", "Delete", DialogInterface.BUTTON_NEGATIVE);
        waitFor(activity::isFinishing);
        assertFalse(new File(photo.getOriginalpath()).exists());
        assertFalse(new File(photo.getHiddenpath()).exists());
        assertFalse(db().foldersmap.containsKey("Trip"));
    }

    @Test
    public void defaultFoldersRestoreAllOrDeleteAllAndStay() throws Exception {
        FileData photo = hide("Photos", "DCIM/a.jpg", "photo", "sun");
        FileData video = hide("Videos", "Movies/v.mp4", "video", "film");
        FoldersActivity activity = launch();
        // The built-in Photos menu has two entries. That menu is dismissed before folderOption
        // opens it again to pick Restore All.
        longPress(tile(activity, "Photos"));
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        folderOption(activity, "Photos", "Restore All", DialogInterface.BUTTON_NEGATIVE);
        waitFor(activity::isFinishing);
        assertEquals("sun", read(new File(photo.getOriginalpath())));

        // The first operation finished the activity, so a fresh one is launched for the Videos
        // step.
        activity = launch();
        folderOption(activity, "Videos", "Delete All", DialogInterface.BUTTON_NEGATIVE);
        waitFor(activity::isFinishing);
        assertFalse(new File(video.getOriginalpath()).exists());
        assertFalse(new File(video.getHiddenpath()).exists());
        // Both built-in folders stay in the map, now empty, whereas a user folder is dropped after
        // restore-and-delete or delete.
        assertTrue(db().foldersmap.get("Photos").getFile_list().isEmpty());
        assertTrue(db().foldersmap.get("Videos").getFile_list().isEmpty());
    }

    @Test
    public void importOpensTheVaultForTheDefaultFolder() {
        FoldersActivity activity = launch();
        // The main screen's import button passes "DefaultFolder" as the folder name, not any
        // tile's name.
        activity.findViewById(R.id.importfiles).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Vault.class.getName(), next.getComponent().getClassName());
        assertEquals("DefaultFolder", next.getStringExtra("FolderName"));
    }

    @Test
    public void backShowsTheRatingDialogWhoseLaterClosesTheApp() {
        FoldersActivity activity = launch();
        // Back does not finish directly. It shows the rating dialog, and that dialog's positive
        // button is what finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.ratingDialog.isShowing());
        activity.ratingDialog.getPositiveButtonTextView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEntriesStartTheirScreensAndIntents() {
        FoldersActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        String[] entries = {"Settings", "About", "Help", "Rate", "Recommend"};
        List<Intent> started = new ArrayList<>();
        for (String entry : entries) {
            View item = findText(root, entry);
            // The label view is climbed until its parent is the drawer's RecyclerView, so the
            // click lands on the list row that owns the listener.
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            item.performClick();
            idle();
            // One started intent is collected per entry, in the order of entries, so indexes 0 to
            // 4 match Settings through Recommend.
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(LockscreenSettingsActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), started.get(1).getComponent().getClassName());
        // Help and Recommend start a wrapping intent, and the mail or share intent itself is
        // carried in EXTRA_INTENT.
        Intent mail = started.get(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The subject must begin with "Help 1.0", which puts the version name after the word Help.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Help 1.0"));
        assertArrayEquals(new String[]{activity.getString(R.string.developer_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Rate opens the store page through a market: URI built from the package name.
        assertEquals("market://details?id=" + activity.getPackageName(), started.get(3).getDataString());
        Intent share = started.get(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    @Test
    public void menuShowsAndHidesTheBlurOverlay() {
        FoldersActivity activity = launch();
        FloatingActionMenu menu = activity.findViewById(R.id.menu);
        View menuButton = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // The menu's own toggle is taken as the FloatingActionButton child that is neither
            // import nor create-folder. If several matched, the last one would be used.
            if (child instanceof FloatingActionButton && child.getId() != R.id.importfiles && child.getId() != R.id.createfolder) {
                menuButton = child;
            }
        }
        menuButton.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.blurLayout.getVisibility());
        assertTrue(menu.isOpened());
        // A tap on the overlay must both hide it and close the menu.
        activity.blurLayout.performClick();
        idle();
        assertEquals(View.GONE, activity.blurLayout.getVisibility());
        assertFalse(menu.isOpened());
    }
}
