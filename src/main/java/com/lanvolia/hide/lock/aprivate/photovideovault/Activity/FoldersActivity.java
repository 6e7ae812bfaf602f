/*
 * Shows the folders kept by the database manager in a two-column grid and runs the folder actions:
 * opening, creating, renaming, and restoring or deleting contents. onCreate sets up the toolbar,
 * navigation drawer, interstitial ad and rating dialog, then fills folderlist from foldersmap
 * through UpdateFolderList; the adapter reads that same list. A tap opens HiddenFilesActivity for
 * the folder, after the ad if one has loaded, and a long press opens folderoptions, which leads to
 * showEditFolderNameDialouge or restoreAndDelete. restoreAndDelete starts RestoreFiles, which
 * copies files back when asked, removes them from storage and the database, then restarts this
 * activity so the grid is rebuilt.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.github.clans.fab.FloatingActionMenu;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.lanvolia.hide.lock.aprivate.photovideovault.AboutActivity;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.AppContext;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.ToastUtils;
import com.lanvolia.hide.lock.aprivate.photovideovault.LockscreenSettingsActivity;
import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.Folder;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;
import com.lanvolia.hide.lock.aprivate.photovideovault.adapter.FolderAdapter;
import com.lanvolia.hide.lock.aprivate.photovideovault.utils.NewFileUtils;
import com.lanvolia.hide.lock.aprivate.photovideovault.utils.RecyclerTouchListener;
import com.wonderkiln.blurkit.BlurLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the vault folders in a grid
 */
public class FoldersActivity extends AppCompatActivity {


    /**
     * Created in onCreate around folderlist; UpdateFolderList calls notifyDataSetChanged on it, so
     * it must exist before the first UpdateFolderList call.
     */
    public FolderAdapter folderadapter;

    /**
     * Shared by the RestoreFiles callbacks: created and shown in onPreExecute, updated in
     * onProgressUpdate, dismissed in onPostExecute.
     */
    ProgressDialog pDialog;

    DatabaseSqlLiteManager databaseSqlLiteManager;
    FloatingActionMenu menubutton;
    InterstitialAd mInterstitialAd;
    RatingDialog ratingDialog;
    /**
     * The same list instance is handed to the adapter, so UpdateFolderList refills it in place
     * rather than assigning a new list; positions passed to the click and option handlers index
     * into it.
     */
    List<Folder> folderlist = new ArrayList<Folder>();
    @BindView(R.id.recyclerview_folders)
    public RecyclerView folderrecyclerview;
    @BindView(R.id.blurLayout)
    public BlurLayout blurLayout;


    /**
     * setContentView runs before ButterKnife.bind because the bound views are looked up in the
     * inflated layout; the database manager and adapter are set up before UpdateFolderList, which
     * uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        // Creates mInterstitialAd and starts loading it; in this class it is called only here, so
        // the click and back handlers use this one ad object for the activity's whole life.
        requestNewInterstitial();
        ButterKnife.bind(this);
        // onFormSubmitted closes the activity once feedback is sent from the dialog, which is one
        // of the two ways the back path in onBackPressed ends.
        ratingDialog = new RatingDialog.Builder(FoldersActivity.this)
                .threshold(3)
                .ratingBarColor(R.color.bs_divider_color).playstoreUrl("https://play.google.com/store/apps/details?id=" + getPackageName()).positiveButtonText("Later")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                        finish();
                    }
                }).build();
        // Handle Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
// Create the AccountHeader
        final IProfile<?> profile = new ProfileDrawerItem().withName(getString(R.string.app_name)).withIcon(R.drawable.drawericon).withIdentifier(100);
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(R.drawable.drawer_bg)
                .withAlternativeProfileHeaderSwitching(false)
                .withSelectionListEnabledForSingleProfile(false)
                .addProfiles(
                        profile
                ).withSavedInstance(savedInstanceState)
                .build();
        // Create the drawer
        new DrawerBuilder().withActivity(this).withHasStableIds(true).withSelectedItem(-1)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.navigation_setting).withIcon(R.drawable.new_settings).withIdentifier(1).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.navigation_help).withIcon(R.drawable.feedback_icon).withIdentifier(3).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.navigation_rate).withIcon(R.drawable.new_rate_us).withIdentifier(4).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.navigation_recommend).withIcon(R.drawable.new_sidemenu_share).withIdentifier(5).withSelectable(false),
                        new PrimaryDrawerItem().withName(R.string.navigation_about).withIcon(R.drawable.new_about_icon).withIdentifier(2).withSelectable(false)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Items are matched by the identifiers given above: 1 settings, 2 about, 3
                    // help email, 4 rate, 5 share; the order on screen differs from the identifier
                    // order.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem != null) {
                            if (drawerItem.getIdentifier() == 1) {
                                Intent intent = new Intent(getApplicationContext(), LockscreenSettingsActivity.class);
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 2) {
                                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                                startActivity(intent);
                            } else if (drawerItem.getIdentifier() == 3) {

                                // The help email carries the app's versionName in its subject and
                                // body, plus getDeviceName and the SDK level, so replies can be
                                // matched to a build and device.
                                PackageManager packageManager = FoldersActivity.this.getApplicationContext().getPackageManager();
                                PackageInfo packageInfo = null;
                                try {
                                    packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String version = packageInfo.versionName;
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("message/rfc822");
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.developer_email)});
                                i.putExtra(Intent.EXTRA_SUBJECT, "Help " + version);
                                i.putExtra(Intent.EXTRA_TEXT, "Application Version : " + version + "\nDevice : " + getDeviceName() + "\nSystemVersion : " +
                                        Build.VERSION.SDK_INT + "\n\nHow can we help you?\n\n");
                                startActivity(Intent.createChooser(i, "Send Email"));
                            } else if (drawerItem.getIdentifier() == 4) {


                                // The market: scheme opens the store app; when no activity handles
                                // it, ActivityNotFoundException falls back to the web store page
                                // for the same package.
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }
                            } else if (drawerItem.getIdentifier() == 5) {
                                // Shares a plain-text message through the system chooser, built
                                // from the app name and a store link for this package.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + getResources().getString(R.string.app_name) + ", the free app for hide you photo,video and files. https://play.google.com/store/apps/details?id=" + FoldersActivity.this.getPackageName());
                                Intent intent = Intent.createChooser(sendIntent, "Share " + FoldersActivity.this.getResources().getString(R.string.app_name));
                                startActivity(intent);

                            }

                        }
                        // Returning false leaves the click for the drawer library to finish
                        // handling as usual.
                        return false;
                    }
                }).withAccountHeader(headerResult)// add the header here
                .withToolbar(toolbar)
                .build();
        // The manager comes from a static getter given the application context; its foldersmap is
        // what UpdateFolderList and restoreAndDelete read.
        databaseSqlLiteManager = DatabaseSqlLiteManager.getDatabaseInstance(getApplicationContext());

        // Two columns; each folder is one cell in the order UpdateFolderList leaves folderlist.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        folderrecyclerview.setLayoutManager(mLayoutManager);
        folderrecyclerview.setItemAnimator(new DefaultItemAnimator());
        folderadapter = new FolderAdapter(folderlist, getApplicationContext(), databaseSqlLiteManager);


        folderrecyclerview.setAdapter(folderadapter);
        // Fills folderlist and refreshes the adapter before touch handling is added, so the first
        // tap already sees the sorted order.
        UpdateFolderList();
        folderrecyclerview.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), folderrecyclerview, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // With an ad loaded, the folder opens only after the ad closes, through the
                // listener set just below; without one it opens at once and this activity
                // finishes.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();


                } else {
                    Intent intent = new Intent(FoldersActivity.this, HiddenFilesActivity.class);
                    intent.putExtra("FolderName", folderlist.get(position).getName());

                    startActivity(intent);
                    finish();
                }
                // The listener is replaced on every tap, so its captured position is always that
                // of the latest tap; it opens the folder and finishes exactly like the no-ad
                // branch.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                        Intent intent = new Intent(FoldersActivity.this, HiddenFilesActivity.class);
                        intent.putExtra("FolderName", folderlist.get(position).getName());

                        startActivity(intent);
                        finish();
                    }

                });

            }

            @Override
            public void onLongClick(View view, int position) {
                folderoptions(position);
            }
        }));
        // Tapping the menu button shows or hides the blur overlay along with the menu; tapping the
        // overlay closes both, so the two stay in step.
        menubutton = findViewById(R.id.menu);
        menubutton.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurLayout.setVisibility(blurLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                menubutton.toggle(true);
            }
        });
        blurLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menubutton.toggle(true);
                blurLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the device label for the help email; the model alone is used when it already starts
     * with the manufacturer, checked case-sensitively.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "Acme" and model "Acme X1" give "ACME X1"; manufacturer "acme" and
        // model "x1" give "ACME x1", since only the manufacturer is upper-cased in the second
        // branch.
        if (model.startsWith(manufacturer)) {
            return model.toUpperCase();
        } else {
            return manufacturer.toUpperCase() + " " + model;
        }
    }

    /**
     * Builds a new ad object for the unit id and starts an asynchronous load; isLoaded stays false
     * until that load finishes.
     */
    private void requestNewInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Rebuilds folderlist from foldersmap, sorted by name ignoring case, then moves Photos to
     * position 0 and Videos to position 1, and redraws the grid.
     */
    public void UpdateFolderList() {
        HashMap<String, Folder> tempmap = new HashMap<String, Folder>();
        // Copies the entries into a local map before iterating, so the loop does not walk
        // foldersmap itself.
        tempmap.putAll(databaseSqlLiteManager.foldersmap);

        folderlist.clear();


        for (Map.Entry<String, Folder> entry : tempmap.entrySet()) {
            folderlist.add(entry.getValue());
        }
        // Example: folders Work, photos, Videos and art sort to art, photos, Videos, Work; the
        // moves below turn that into photos, Videos, art, Work.
        Collections.sort(folderlist, new Comparator<Folder>() {
            @Override
            public int compare(Folder lhs, Folder rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        // Photos and Videos always come first, in that order
        int photosIndex = 0;
        // The match ignores case, and the first match in sorted order wins; if no folder matches,
        // photosIndex stays 0 and the first folder is moved onto itself.
        for (int i = 0; i < folderlist.size(); i++) {
            if (folderlist.get(i).getName().equalsIgnoreCase("Photos")) {
                photosIndex = i;
                break;
            }
        }

        // Remove then insert at 0 shifts every folder that came before Photos one place down.
        Folder photos = folderlist.get(photosIndex);
        folderlist.remove(photosIndex);
        folderlist.add(0, photos);
        // The Videos search runs after Photos has been moved, so its index is taken from the
        // reordered list.
        int videosIndex = 0;
        for (int i = 0; i < folderlist.size(); i++) {
            if (folderlist.get(i).getName().equalsIgnoreCase("Videos")) {
                videosIndex = i;
                break;
            }
        }
        Folder videos = folderlist.get(videosIndex);
        folderlist.remove(videosIndex);
        // Inserting at 1 puts Videos right after Photos; folderoptions and its handlers rely on
        // these two holding positions 0 and 1.
        folderlist.add(1, videos);
        folderadapter.notifyDataSetChanged();
    }

    /**
     * Matches only ASCII letters, one or more, so an accented letter or an empty string returns
     * false.
     */
    public boolean isAlpha(String name) {
        return name.matches("[a-zA-Z]+");
    }

    /**
     * Matches only the ASCII digits 0 to 9, one or more; an empty string returns false.
     */
    public boolean isDigit(String name) {
        return name.matches("[0-9]+");
    }


    @OnClick({R.id.importfiles, R.id.createfolder})
    public void OnClick(View v) {
        // Importing opens Vault with the folder name "DefaultFolder" in the "FolderName" extra.
        if (v.getId() == R.id.importfiles) {
            Intent intent = new Intent(FoldersActivity.this, Vault.class);
            intent.putExtra("FolderName", "DefaultFolder");
            startActivity(intent);
        }

        if (v.getId() == R.id.createfolder) {

            final EditText editText = new EditText(getApplicationContext());
            editText.setTextColor(Color.BLACK);
            editText.setHint("Enter folder name");
            // Only letters and digits are accepted in folder names
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Each inserted chunk is checked one character at a time; one character that
                    // is neither letter nor digit rejects the whole chunk, so pasting "ab-c" adds
                    // nothing.
                    for (int i = start; i < end; i++) {
                        if (!isAlpha("" + source.charAt(i)) && !isDigit("" + source.charAt(i))) {
                            return "";
                        }
                    }
                    // Null accepts the inserted text unchanged, as InputFilter defines.
                    return null;
                }
            }
            });
            new MaterialStyledDialog.Builder(FoldersActivity.this)
                    .setTitle("Create Folder!")
                    .setDescription("Enter folder name.")
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderDrawable(R.drawable.main_gradient_background)
                    .setCustomView(editText, 20, 0, 20, 0)
                    .setPositiveText("Create")
                    .setNegativeText("Cancle")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // An empty name does nothing; on success the new folder table is
                            // created, the list rebuilt, and the overlay and menu closed.
                            if (!editText.getText().toString().isEmpty()) {
                                databaseSqlLiteManager.createFolderTable(editText.getText().toString().replace(" ", ""));
                                UpdateFolderList();
                                blurLayout.setVisibility(View.GONE);
                                menubutton.close(true);
                            }
                        }
                    })

                    .show();
        }


    }

    /**
     * Picks the option list by position: positions 0 and 1 get the restore-all and delete-all
     * choices, other folders get rename, restore-and-delete and delete.
     */
    public void folderoptions(final int position) {
        String[] items = {"Edit Name", "Restore And Delete", "Delete"};
        // The first two folders are the default ones and cannot be renamed or removed
        if (position <= 1) {
            items = new String[]{"Restore All", "Delete All"};
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        View title = View.inflate(getApplicationContext(), R.layout.folder_options_title, null);
        TextView tv = title.findViewById(R.id.textview_title);
        // The dialog title is the folder's name in upper case, read from folderlist at the
        // long-pressed position.
        tv.setText(folderlist.get(position).getName().toUpperCase());
        tv.setTextSize(20);
        alert.setCustomTitle(title);

        alert.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the items array chosen above, so the same index means different
                // actions for default and other folders.
                if (which == 0) {
                    if (position <= 1)
                        restoreAndDelete(position, true, true);
                    else
                        showEditFolderNameDialouge(position);
                }
                // Index 1 is "Delete All" for default folders (no restore, keep folder) and
                // "Restore And Delete" for others (restore, then drop folder).
                if (which == 1) {
                    if (position <= 1)
                        restoreAndDelete(position, false, true);
                    else
                        restoreAndDelete(position, true, false);

                }
                // Index 2 exists only in the three-item list, so this branch is reached only for
                // folders past position 1.
                if (which == 2) {
                    restoreAndDelete(position, false, false);
                }

            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Asks for a new name and passes the current and new names to ChangeTableName, then rebuilds
     * the list; this input has no character filter.
     */
    public void showEditFolderNameDialouge(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View title = View.inflate(getApplicationContext(), R.layout.folder_options_title, null);
        TextView tv = title.findViewById(R.id.textview_title);
        tv.setText(folderlist.get(position).getName().toUpperCase());
        tv.setTextSize(20);
        alert.setCustomTitle(title);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv2 = new TextView(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parms.setMargins(30, 30, 30, 30);
        tv2.setLayoutParams(parms);
        tv2.setText("Enter new folder name.");
        tv2.setTextSize(16);
        layout.addView(tv2);
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parms2.setMargins(30, 30, 30, 30);
        input.setLayoutParams(parms2);
        input.setTextColor(Color.BLACK);
        layout.addView(input);
        alert.setView(layout); // Again this is a set method, not add


        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The current name is read from folderlist at save time, using the position
                // captured when the dialog opened.
                databaseSqlLiteManager.ChangeTableName(folderlist.get(position).getName(), input.getText().toString());
                UpdateFolderList();
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * isrestore chooses whether files are copied back before removal; isdefaultfolder chooses
     * whether the folder itself is dropped afterwards, which onPostExecute does only when it is
     * false.
     */
    public void restoreAndDelete(final int position, final boolean isrestore, final boolean isdefaultfolder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View title = View.inflate(getApplicationContext(), R.layout.folder_options_title, null);
        TextView tv = title.findViewById(R.id.textview_title);
        tv.setText(folderlist.get(position).getName().toUpperCase());
        tv.setTextSize(20);
        alert.setCustomTitle(title);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);


        TextView tv2 = new TextView(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parms.setMargins(30, 30, 30, 30);
        tv2.setLayoutParams(parms);
        // The message follows the four flag combinations: restore all, restore then delete folder,
        // empty the folder, or delete folder and lose its files.
        if (isrestore) {
            if(isdefaultfolder)
            tv2.setText("Do you want to restore all data?");
            else
                tv2.setText("Do you want to delete this folder? \nContent will be restored before delete.");
        } else {
            if (isdefaultfolder)
                tv2.setText("Do you want to empty this folder? \n All data will be lost.");
            else
                tv2.setText("Do you want to delete this folder? \nAll data hidden wil be lost.");
        }
        tv2.setTextSize(16);
        layout.addView(tv2);
        alert.setView(layout); // Again this is a set method, not add
        // The "Yes" label sits on the negative button slot and is what starts RestoreFiles; "No"
        // on the positive slot only dismisses.
        alert.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // foldersmap is keyed by folder name, the same name folderlist shows at this
                // position.
                Folder f = databaseSqlLiteManager.foldersmap.get(folderlist.get(position).getName());
                // The task gets a copy of the folder's file list, as onPostExecute clears _files
                // and a folder whose files failed to go back keeps its list.
                new RestoreFiles(new ArrayList<FileData>(f.getFile_list()), folderlist.get(position).getName(), isrestore, isdefaultfolder).execute();
            }
        });

        alert.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }


    /**
     * Optionally copies hidden files back to their original paths, then removes them from the vault.
     */
    private class RestoreFiles extends AsyncTask<String, String, String> {

        /**
         * Set once from the constructor; doInBackground and onPostExecute both read these flags.
         */
        private boolean isrestore = false;
        private boolean isdefaultfolder = false;
        private List<FileData> _files = new ArrayList<FileData>();

        /**
         * Used as the table name for each row delete and for the final table drop.
         */
        private String foldername = "";

        public RestoreFiles(List<FileData> _files, String foldername, boolean isrestore, boolean isdefaultfolder) {
            this._files = _files;

            this.foldername = foldername;
            this.isrestore = isrestore;
            this.isdefaultfolder = isdefaultfolder;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A horizontal bar with max 100 matches the whole-number percentages published from
            // doInBackground.
            pDialog = new ProgressDialog(FoldersActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle("Hide files");
            pDialog.setMessage("Hiding files. Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {

            // Files are handled one by one; an exception on one file is caught inside the loop, so
            // the rest are still tried.
            int size = _files.size();
            // Stays null unless some file fails; onPostExecute reads null as full success.
            String message = null;
            for (int i = 0; i < size; i++) {

                String inputPath = _files.get(i).getHiddenpath();
                String outputPath = _files.get(i).getOriginalpath();
                Log.d("MyMessage", "INPUT PATH : " + inputPath);
                Log.d("MyMessage", "OUTPUT PATH : " + outputPath);
                try {

                    // Only restore mode copies bytes back to the original path; otherwise the
                    // hidden file is just deleted below.
                    if (isrestore) {
                        File _outputFile = new File(inputPath);
                        // The length is taken up front to turn bytes read into a percentage.
                        long totalSize = _outputFile.length();
                        try (InputStream in = new FileInputStream(inputPath);
                             OutputStream out = new FileOutputStream(outputPath)) {


                            // The hidden file is copied in small pieces, so progress rises as it
                            // goes; an empty file ends at once without a division.
                            byte[] buffer = new byte[8192];
                            long myprogress = 0;

                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                myprogress += read;
                                // The long multiply keeps large files from overflowing; example:
                                // with a 20000-byte file, reads of 8192 bytes give 40, then 81,
                                // then 100.
                                int percentage = (int) (myprogress * 100 / totalSize);
                                publishProgress("" + percentage);
                                out.write(buffer, 0, read);
                            }

                            out.flush();
                            out.close();
                            in.close();
                        }
                    }
                    // The hidden copy is removed in both modes, after any copy has finished
                    // writing.
                    NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(inputPath)));
                    // The original path is passed to the media scanner in both modes, so a
                    // restored file can show up in the device's media listings.
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, null);
                    // The database row is removed only after the file steps; any exception skips
                    // the delete and leaves the row and the folder, and the loop moves on to the
                    // next file.
                    databaseSqlLiteManager.deleteFile(foldername, _files.get(i).getHiddenpath());

                } catch (FileNotFoundException e) {
                    // Both catch blocks log and set the same message, so one failure anywhere is
                    // reported once at the end.
                    Log.e("MyMessage", "ERROR 1 : " + e.getMessage());
                    message = "Some files could not be restored";
                } catch (Exception e) {
                    Log.e("MyMessage", "ERROR 2 : " + e.getMessage());
                    message = "Some files could not be restored";
                }
            }

            // Handed to onPostExecute as its argument.
            return message;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Values arrive as strings from publishProgress and are parsed back to the bar's 0 to
            // 100 range.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }


        @Override
        protected void onPostExecute(String file_url) {

            // Only non-default folders have their table dropped, and only when every file left
            // it; default folders are emptied but kept.
            if (file_url != null)
                ToastUtils.show(getApplicationContext(), file_url);
            else if (!isdefaultfolder)
                databaseSqlLiteManager.deleteTable(foldername);
            // Runs after the optional toast and table drop, before the dialog and lists are
            // cleared.
            super.onPostExecute(file_url);

            pDialog.dismiss();

            // Clears the task's own copy, not the list held in foldersmap, as the comment at the
            // task's creation explains.
            _files.clear();
            // Also clears the file info list kept by AppContext.
            AppContext.getAppContext().clearFileInfoList();
            // A showing rating dialog is closed before this activity is replaced.
            if (ratingDialog != null && ratingDialog.isShowing())
                ratingDialog.dismiss();
            // Starts a fresh FoldersActivity and finishes this one, so the grid is rebuilt from
            // the database instead of patched.
            Intent intent = new Intent(FoldersActivity.this, FoldersActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity directly: it shows the ad if loaded, otherwise the
        // rating dialog, whose buttons decide whether the activity finishes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showRating();
        }
        // The listener is set on every back press, so closing the ad leads to the rating dialog.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showRating();
            }

        });


    }


    /**
     * Shows the rating dialog and makes its positive button, labelled "Later", finish the
     * activity.
     */
    public void showRating() {
        ratingDialog.show();
        ratingDialog.getPositiveButtonTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The feedback field is looked up by id after show, and only recoloured when it is
        // present.
        EditText ets = ratingDialog.findViewById(R.id.dialog_rating_feedback);
        if (ets != null)
            ets.setTextColor(Color.BLACK);
    }
}
