/*
 * Shows the hidden files of one folder, named by the "FolderName" extra, in a pager of
 * HiddenFilesFragment pages. "Photos" or "Videos" gets a single page; any other folder gets a
 * photo page and a video page under tabs. The current selection lives in the shared AppContext
 * map, and this activity reads it to show counts, set the select-all tick and feed the background
 * restore task. A preview pager, opened through updateSelectedView with a mode other than 1, shows
 * one file at a time with close, share, restore and delete actions. Back presses may first show an
 * interstitial ad and then run backOptions.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.AppContext;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.FileInfo;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.HiddenFilesFragment;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.ToastUtils;
import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;
import com.lanvolia.hide.lock.aprivate.photovideovault.utils.NewFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fields are filled in two phases: views and database in onCreate, then fragments and pager in
 * initData once storage permission is granted.
 */
public class HiddenFilesActivity extends AppCompatActivity {

    /**
     * Shared database handle passed to each fragment. It is used here to drop a file's row, keyed
     * by foldername and original path, once the file is restored or deleted.
     */
    DatabaseSqlLiteManager databaseSqlLiteManager;
    /**
     * Progress dialog of the running RestoreFiles task; created in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog pDialog;
    /**
     * Compared case-insensitively with "Photos" and "Videos" to choose one or two pages, and
     * passed to the fragments and the database as the folder key.
     */
    String foldername;
    /**
     * Besides feeding view_pager, its getItem is called to reach the fragment of the visible page,
     * which also moves mCurrentFragment to it.
     */
    ResPagerAdapter pageradapter;
    /**
     * Photo page (file type 2) and video page (file type 4). Either stays null when the folder
     * shows only the other kind, and both stay null until permission is granted.
     */
    HiddenFilesFragment mPhotoFragment;
    HiddenFilesFragment mVideoFragment;
    /**
     * Fragment last returned or instantiated by ResPagerAdapter. backOptions treats null as "no
     * pages built", and preview restore and delete edit its list.
     */
    HiddenFilesFragment mCurrentFragment;

    /**
     * True only when the folder is neither "Photos" nor "Videos", so both a photo and a video
     * fragment exist. It is set after the permission check, so initData() decides from foldername
     * directly and does not rely on this flag.
     */
    boolean bothtabs = false;
    /**
     * Rebuilt each time the preview opens or its list loses an item.
     */
    CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Loaded in onCreate and shown on a back press once it is ready.
     */
    InterstitialAd mInterstitialAd;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.tab_layout_parent)
    RelativeLayout tab_layout_parent;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    /**
     * Full-screen preview; its parent view is what gets shown and hidden, and that parent's
     * visibility is how back handling knows a preview is open.
     */
    @BindView(R.id.preview_view_pager)
    ViewPager preview_view_pager;

    /**
     * Shows the selected icon when the selection covers every item of the page in view, and the
     * unselected icon otherwise.
     */
    @BindView(R.id.iv_ok_tick)
    ImageView iv_ok_tick;
    /**
     * Kept as "Restore(n)", where n is the size of the shared selection.
     */
    @BindView(R.id.restore_textview)
    TextView restore_textview;
    @BindView(R.id.import_textview)
    TextView import_textview;

    /**
     * Its LinearLayout weight is 9 with one page, 8 with one page plus the select-all bar or with
     * two pages, and 7 with two pages plus the bar. The pager gives up room to whichever bars
     * show.
     */
    @BindView(R.id.pager_layout)
    RelativeLayout pager_layout;
    /**
     * Holds the restore button; visible only while the selection count is above zero.
     */
    @BindView(R.id.restore_linearylayout)
    LinearLayout restore_linearylayout;
    /**
     * Shown while selection mode is on. Its visibility is checked before weights change, so each
     * weight change happens only once per switch.
     */
    @BindView(R.id.selectall_layout)
    RelativeLayout selectall_layout;

    /**
     * Page last selected in view_pager. 0 is photos, or videos for the "Videos" folder; 1 is
     * always videos and exists only with two pages.
     */
    int selectedpage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hidden_files);



        // set ad
        requestNewInterstitial();

        // Drops any selection left in the shared map, so counts start at zero for this folder.
        AppContext.getAppContext().clearFileInfoList();
        // Must run before any bound view is touched, including from initData, which may run inside
        // Permissions.check.
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        databaseSqlLiteManager = DatabaseSqlLiteManager.getDatabaseInstance(getApplicationContext());

        // The extra must be present, since foldername is dereferenced on the next lines without a
        // check.
        foldername = getIntent().getStringExtra("FolderName");

        actionBar.setTitle(foldername.toUpperCase());

        // The fragments and pager are built only once storage permission is granted. Until then
        // the fragment fields stay null, and back only returns to the folders.
        Permissions.check(this/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                initData();
            }
        });

        // Example: "Photos" or "videos" gives false; "Trips" gives true.
        if (foldername.equalsIgnoreCase("Photos") || foldername.equalsIgnoreCase("Videos")) {
            bothtabs = false;
        } else {
            bothtabs = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so it gets the same ad and back steps.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh interstitial and starts loading it. isLoaded stays false until the load
     * finishes, so back presses before then skip the ad.
     */
    private void requestNewInterstitial() {
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Back handling, tried in order: go to FoldersActivity if no fragment was built; leave
     * selection mode if any fragment has State 1; otherwise close an open preview; otherwise go to
     * FoldersActivity.
     */
    public void backOptions() {

        // Happens when permission was never granted, so no page exists to reset.
        if (mCurrentFragment == null) {
            startActivity(new Intent(HiddenFilesActivity.this, FoldersActivity.class));
            finish();
            return;
        }
        // With two pages both fragments share selection mode, so both are reset together.
        if (bothtabs) {
            Log.d("MyMessage", "CHECK STATE : " + mPhotoFragment.State + "  : " + mVideoFragment.State);

            if (mPhotoFragment.State == 1 || mVideoFragment.State == 1) {
                // Clears the selection before refreshing the adapters, so the fragments redraw
                // with nothing checked.
                AppContext.getAppContext().clearFileInfoList();
                mPhotoFragment.State = 0;
                mVideoFragment.State = 0;
                mPhotoFragment.updateFileInfoAdapter();
                mVideoFragment.updateFileInfoAdapter();

                mPhotoFragment.changevisiblestate();
                mVideoFragment.changevisiblestate();

                // The selection is now empty, so this hides the restore bar and relabels the
                // button. The select-all bar is still visible, so its weight block is left to the
                // code below.
                updateSelectedView(1, 0);

                // Hides the select-all bar and gives its room back to the pager: weight 8 with
                // tabs, 9 without.
                if (selectall_layout.getVisibility() == View.VISIBLE) {
                    selectall_layout.setVisibility(View.GONE);

                    if (bothtabs) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
                        params.weight = 8.0f;
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
                        params.weight = 9.0f;
                    }
                }

            } else {
                Log.d("MyMessage", "ONBACK VISIBILITY : " + preview_view_pager.getVisibility() + " : " + View.VISIBLE + " : " + View.GONE);
                // With no selection, back first closes an open preview and only leaves the screen
                // on a later press.
                if (((ViewGroup) preview_view_pager.getParent()).getVisibility() == View.VISIBLE) {
                    ((ViewGroup) preview_view_pager.getParent()).setVisibility(View.GONE);

                } else {
                    Intent i = new Intent(HiddenFilesActivity.this, FoldersActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        } else {
            // Single page: mCurrentFragment is the only fragment built, so it alone is reset.
            if (mCurrentFragment.State == 1) {
                mCurrentFragment.State = 0;
                AppContext.getAppContext().clearFileInfoList();
                mCurrentFragment.updateFileInfoAdapter();
                mCurrentFragment.changevisiblestate();

                updateSelectedView(1, 0);

                if (selectall_layout.getVisibility() == View.VISIBLE) {
                    selectall_layout.setVisibility(View.GONE);
                    if (bothtabs) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
                        params.weight = 8.0f;
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
                        params.weight = 9.0f;
                    }
                }

            } else {

                Log.d("MyMessage", "ONBACK VISIBILITY : " + preview_view_pager.getVisibility() + " : " + View.VISIBLE + " : " + View.GONE);
                if (((ViewGroup) preview_view_pager.getParent()).getVisibility() == View.VISIBLE) {
                    ((ViewGroup) preview_view_pager.getParent()).setVisibility(View.GONE);

                } else {
                    Intent i = new Intent(HiddenFilesActivity.this, FoldersActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the ad is ready it is shown, and back handling waits for it to close; otherwise
        // back handling runs at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            backOptions();
        }



        // Set on every back press, replacing the last listener. onAdClosed is what runs
        // backOptions after a shown ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                backOptions();
            }
        });
    }

    private void initData() {

        Log.d("MyMessage", "FOLDERNAME :" + foldername + ":");
        // Tab titles. The two ifs below leave one title for a single-kind folder, and the else
        // further down puts both back.
        String[] mResArray1 = new String[]{"Photo", "Video"};

        // Example: "Photos" skips this branch and takes the next, giving ["Photo"]. "Videos" takes
        // only this one, giving ["Video"]. Any other name takes both, and mCurrentFragment ends as
        // the photo fragment.
        if (!foldername.equalsIgnoreCase("Photos")) {
            mResArray1 = new String[]{"Video"};
            mVideoFragment = HiddenFilesFragment.newInstance(4, foldername, databaseSqlLiteManager);
            mCurrentFragment = mVideoFragment;
        }
        if (!foldername.equalsIgnoreCase("Videos")) {
            mResArray1 = new String[]{"Photo"};
            mPhotoFragment = HiddenFilesFragment.newInstance(2, foldername, databaseSqlLiteManager);
            mCurrentFragment = mPhotoFragment;
        }

        if (foldername.equalsIgnoreCase("Photos") || foldername.equalsIgnoreCase("Videos")) {
            // The limit covers every other page, so no page fragment is destroyed while swiping
            // between them.
            view_pager.setOffscreenPageLimit(1);
            Log.d("MyMessage", "AFTER PAGE LIMIT 1");
        } else {
            view_pager.setOffscreenPageLimit(2);
            mResArray1 = new String[]{"Photo", "Video"};
            Log.d("MyMessage", "AFTER PAGE LIMIT 2");
        }

        // Built after the fragment fields are set, since getItem returns those fields rather than
        // creating fragments.
        pageradapter = new ResPagerAdapter(getSupportFragmentManager(), mResArray1);
        view_pager.setAdapter(pageradapter);

        if (foldername.equalsIgnoreCase("Photos") || foldername.equalsIgnoreCase("Videos")) {
            // One page: the tab bar is hidden and the pager gets weight 9.
            tab_layout_parent.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
            params.weight = 9.0f;
        } else {
            // setupWithViewPager makes one tab per page title, so tabs 0 and 1 exist here and can
            // take the custom icon views.
            tab_layout.setupWithViewPager(view_pager);

            View tabOne = getLayoutInflater().inflate(R.layout.custom_tab, null);
            ImageView imageView_tabicon1 = tabOne.findViewById(R.id.imageView_tabicon);
            imageView_tabicon1.setImageResource(R.drawable.import_photos);
            tab_layout.getTabAt(0).setCustomView(tabOne);

            View tabTwo = getLayoutInflater().inflate(R.layout.custom_tab, null);
            ImageView imageView_tabicon2 = tabTwo.findViewById(R.id.imageView_tabicon);
            imageView_tabicon2.setImageResource(R.drawable.import_videos);
            tab_layout.getTabAt(1).setCustomView(tabTwo);

            // The indicator is drawn transparent, so only the custom tab views show.
            tab_layout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
            params.weight = 8.0f;
        }

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page so updateselecallbutton compares the selection with the right
                // list, then refreshes the tick for the new page.
                selectedpage = position;
                Log.d("MyMessage", "SELECTED PAGE : "+selectall_layout);
                updateselecallbutton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Sets the tick from the AppContext photo and video counts against the list size of the page
     * in view, then refreshes the restore label. Example: 3 of 5 photos selected gives unselected,
     * and 5 of 5 gives selected. An empty page with nothing selected compares 0 >= 0 and shows
     * selected.
     */
    public void updateselecallbutton() {
        int getphotoSize = AppContext.getAppContext().getphotoSize();
        int getVideoSize = AppContext.getAppContext().getVideoSize();
        Log.d("MyMessage", "SELECTED PAGE : "+selectedpage);
        if (selectedpage == 0) {
            int size = 0;
            // Page 0 of the "Videos" folder holds videos, so the video count and video list are
            // used there.
            if (foldername.equalsIgnoreCase("Videos")) {
                size = mVideoFragment.mFileInfoList.size();
                getphotoSize = getVideoSize;
            } else {
                size = mPhotoFragment.mFileInfoList.size();
            }

            if (getphotoSize >= size) {
                iv_ok_tick.setImageResource(R.drawable.item_selected_dark);
            } else {
                iv_ok_tick.setImageResource(R.drawable.item_unselected_dark);
            }
        }

        // Page 1 exists only with two pages, where it is always the video fragment.
        if (selectedpage == 1) {
            Log.d("MyMessage", getVideoSize + " : " + mVideoFragment.mFileInfoList.size());
            if (getVideoSize >= mVideoFragment.mFileInfoList.size()) {
                iv_ok_tick.setImageResource(R.drawable.item_selected_dark);
            } else {
                iv_ok_tick.setImageResource(R.drawable.item_unselected_dark);
            }
        }

        updaterestorebuttontext();

    }

    /**
     * Sets the label only; updateSelectedView decides whether the restore bar is shown.
     */
    public void updaterestorebuttontext() {
        int getsize = AppContext.getAppContext().getsize();

        restore_textview.setText("Restore" + "(" + getsize + ")");
    }


    /**
     * Mode 1 enters or refreshes selection mode: it shows the restore bar only while the count is
     * above zero, shows the select-all bar once, and updates the tick. Any other mode opens the
     * preview at position over the current page's list.
     */
    public void updateSelectedView(int mode, int position) {
        if (mode == 1) {
            int getsize = AppContext.getAppContext().getsize();

            if (getsize > 0) {
                restore_textview.setText("Restore" + "(" + getsize + ")");
                restore_linearylayout.setVisibility(View.VISIBLE);
            } else {
                restore_linearylayout.setVisibility(View.GONE);
                restore_textview.setText("Restore");
            }

            // Runs only when entering selection mode. Later calls see the bar visible and skip the
            // weight and State changes.
            if (selectall_layout.getVisibility() == View.GONE) {
                selectall_layout.setVisibility(View.VISIBLE);

                if (bothtabs) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
                    params.weight = 7.0f;
                    // With two pages both fragments enter selection mode together, so swiping
                    // keeps the same mode on both.
                    mPhotoFragment.State = 1;
                    mVideoFragment.State = 1;
                    mPhotoFragment.changevisiblestate();
                    mVideoFragment.changevisiblestate();
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pager_layout.getLayoutParams();
                    params.weight = 8.0f;
                }
            }

            updateselecallbutton();
        } else {
            ((ViewGroup) preview_view_pager.getParent()).setVisibility(View.VISIBLE);
            // getItem also points mCurrentFragment at this page's fragment, which preview restore
            // and delete later edit. The preview adapter holds that fragment's list.
            mCustomPagerAdapter = new CustomPagerAdapter(this, ((HiddenFilesFragment) pageradapter.getItem(view_pager.getCurrentItem())).mFileInfoList);
            preview_view_pager.setAdapter(mCustomPagerAdapter);
            // position indexes the same list the adapter was just given.
            preview_view_pager.setCurrentItem(position);
        }
    }

    @OnClick({R.id.import_button, R.id.restore_button})
    public void OnClick(View view) {
        // Import opens Vault for this folder and closes this screen. Restore gathers every
        // selected FileInfo from the shared map and restores them in the background.
        if (view.getId() == R.id.import_button) {
            Intent i = new Intent(HiddenFilesActivity.this, Vault.class);
            i.putExtra("FolderName", foldername);
            startActivity(i);
            finish();
        } else if (view.getId() == R.id.restore_button) {
            // The copied list follows the map's iteration order.
            Map<String, FileInfo> gethashs = AppContext.getAppContext().getList();
            List<FileInfo> mFileInfoList = new ArrayList<>();
            Set<Map.Entry<String, FileInfo>> hmSet = gethashs.entrySet();
            Iterator<Map.Entry<String, FileInfo>> entrySetIt = hmSet.iterator();

            while (entrySetIt.hasNext()) {
                mFileInfoList.add(entrySetIt.next().getValue());

            }

            new RestoreFiles(mFileInfoList).execute();
        }
    }

    /**
     * Copies the file at getoriginalfilepath() to gethiddenfilepath(), then deletes the source,
     * rescans the destination, and removes the database row. The three steps after the copy run
     * only if the copy throws nothing; on an error the source and the row are kept. Returns
     * whether the file was restored.
     */
    public boolean restorefile(FileInfo obj) {

        String inputPath = obj.getoriginalfilepath();
        String outputPath = obj.gethiddenfilepath();

        Log.d("MyMessage", "INPUT PATH : " + inputPath);
        Log.d("MyMessage", "OUTPUT PATH : " + outputPath);


        try (InputStream inputStream = new FileInputStream(inputPath);
             OutputStream outputStream = new FileOutputStream(outputPath)) {
            int read = 0;
            // Copies in 8192-byte chunks and writes only the count read each time, so the last
            // short chunk is not padded.
            byte[] bytes = new byte[8192];
            // write the inputStream to a FileOutputStream

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);

            }

            // Closed before the source is deleted, so the copy is complete on disk. The later
            // close by try-with-resources has no effect on streams already closed.
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(inputPath)));//delete original file
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, null);//refresh in gallery
            databaseSqlLiteManager.deleteFile(foldername, obj.getoriginalfilepath());
            return true;
        } catch (FileNotFoundException ex) {
            Log.e("MyMessage", "ERROR 1 : " + ex.getMessage());
        } catch (Exception e) {
            Log.e("MyMessage", "ERROR 2 : " + e.getMessage());
        }
        return false;

    }

    /**
     * Restores the given files off the main thread, then returns to FoldersActivity. A file that
     * fails is logged and skipped, the loop continues with the next one, and the user is told at
     * the end.
     */
    private class RestoreFiles extends AsyncTask<String, String, String> {

        /**
         * The list handed in by OnClick; cleared once the task ends.
         */
        private List<FileInfo> _files = new ArrayList<>();

        public RestoreFiles(List<FileInfo> filesList) {
            this._files = filesList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Horizontal 0 to 100 dialog. It is not cancelable, so back cannot dismiss it while
            // files are copied.
            pDialog = new ProgressDialog(HiddenFilesActivity.this);
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle("Hide files");
            pDialog.setMessage("Hiding files. Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Files are restored one after another, and progress restarts from 0 for each one.
            int _filesSize = _files.size();
            String message = null;
            for (int i = 0; i < _filesSize; i++) {

                String inputPath = _files.get(i).getoriginalfilepath();
                String outputPath = _files.get(i).gethiddenfilepath();

                Log.d("MyMessage", "INPUT PATH : " + inputPath);
                Log.d("MyMessage", "OUTPUT PATH : " + outputPath);

                // A missing file has length 0, but FileInputStream then throws first. An existing
                // empty file never enters the loop, so the division below never sees zero.
                long fileSize = new File(inputPath).length();
                try (InputStream inputStream = new FileInputStream(inputPath);
                     OutputStream outputStream = new FileOutputStream(outputPath)) {
                    long total = 0;
                    int read = 0;
                    byte[] bytes = new byte[8192];
                    // write the inputStream to a FileOutputStream

                    while ((read = inputStream.read(bytes)) != -1) {
                        total += read;
                        // Percent of the current file. Example: fileSize 20000, after the first
                        // 8192 bytes 819200 / 20000 = 40. total is a long, so total * 100 does not
                        // overflow for large files.
                        publishProgress("" + (int) ((total * 100) / fileSize));
                        outputStream.write(bytes, 0, read);

                    }

                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();

                    NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(inputPath)));//delete original file
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, null);//refresh in gallery
                    databaseSqlLiteManager.deleteFile(foldername, _files.get(i).getoriginalfilepath());
                    // Success skips the failure message below; only a caught exception reaches it.
                    continue;
                } catch (FileNotFoundException ex) {
                    Log.e("MyMessage", "ERROR 1 : " + ex.getMessage());
                } catch (Exception e) {
                    Log.e("MyMessage", "ERROR 2 : " + e.getMessage());
                }
                // Set on any failure and never cleared, so one failure among many still shows the
                // toast.
                message = "Some files could not be restored";
            }


            // null means every file was restored.
            return message;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread, turning the percent string sent by publishProgress back
            // into a number.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog.dismiss();


            // Clears the task's list and the shared selection, then returns to FoldersActivity
            // whatever the outcome.
            _files.clear();
            AppContext.getAppContext().clearFileInfoList();
            if (s != null)
                ToastUtils.show(getApplicationContext(), s);
            Intent intent = new Intent(HiddenFilesActivity.this, FoldersActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Rebuilds the preview over mCurrentFragment's list after an item is removed, so each page's
     * captured position again matches its item.
     */
    private void refreshPreviewAdapter() {
        mCustomPagerAdapter = new CustomPagerAdapter(this, mCurrentFragment.mFileInfoList);
        preview_view_pager.setAdapter(mCustomPagerAdapter);
        mCustomPagerAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.selectall)
    public void selectAll(View view) {
        // getItem also moves mCurrentFragment to this fragment. After the fragment selects
        // everything, the tick and restore label are redrawn from the new counts.
        HiddenFilesFragment hiddenFilesFragment = (HiddenFilesFragment) pageradapter.getItem(view_pager.getCurrentItem());
        hiddenFilesFragment.selectAll();
        updateselecallbutton();
    }

    /**
     * Serves the fragments held in the activity fields instead of creating new ones; the page
     * count is the number of titles.
     */
    class ResPagerAdapter extends FragmentPagerAdapter {
        String[] sTitleArray;

        public ResPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ResPagerAdapter(FragmentManager fm, String[] sTitleArray) {
            this(fm);
            this.sTitleArray = sTitleArray;

        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the video fragment only for the "Videos" folder, and position 1 is
            // always the video fragment. Any other position returns the last mCurrentFragment
            // unchanged.
            if (position == 0) {
                Log.d("MyMessage", "SELECTED PAGE 0");
                if (foldername.equalsIgnoreCase("Videos")) {
                    mCurrentFragment = mVideoFragment;
                } else {
                    mCurrentFragment = mPhotoFragment;
                }
            } else if (position == 1) {
                Log.d("MyMessage", "SELECTED PAGE 1");
                mCurrentFragment = mVideoFragment;
            }
            return mCurrentFragment;
        }

        /**
         * After a restart the pager hands back the fragment that the system restored for a page,
         * not the one getItem holds, so the page's field is pointed at it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            HiddenFilesFragment fragment = (HiddenFilesFragment) super.instantiateItem(container, position);
            // Same mapping as getItem: page 1, or page 0 of "Videos", is the video page.
            if (position == 1 || foldername.equalsIgnoreCase("Videos")) {
                mVideoFragment = fragment;
            } else {
                mPhotoFragment = fragment;
            }
            mCurrentFragment = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // 1 or 2, as set in initData.
            return sTitleArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sTitleArray[position];
        }
    }


    /**
     * One preview page per FileInfo in the list it was given. Each page is inflated from
     * preview_layout with close, share, restore and delete icons.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        List<FileInfo> file_info_list;

        public CustomPagerAdapter(Context context, List<FileInfo> list) {
            file_info_list = list;
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return file_info_list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Relies on the root of preview_layout being a LinearLayout, as does the cast in
            // destroyItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.preview_layout, container, false);
            Log.d("MyMessage", "FILETYPE : " + file_info_list.get(position).getFileType() + " : " + file_info_list.get(position).getoriginalfilepath());
            final VideoView videoView = itemView.findViewById(R.id.videoView);
            final PhotoView imageView = itemView.findViewById(R.id.imageView);
            // The video view's parent is shown or hidden as a whole rather than the VideoView
            // alone.
            final RelativeLayout relativeLayout = (RelativeLayout) videoView.getParent();

            // Type 2 is the photo type given to the photo fragment. The photo loads through Glide
            // from its path, with the placeholder shown while loading and on error.
            if (file_info_list.get(position).getFileType() == 2) {
                imageView.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                Glide.with(HiddenFilesActivity.this)
                        .load(file_info_list.get(position).getoriginalfilepath())
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .into(imageView);
                ImageView shareimage = itemView.findViewById(R.id.imageView_share);
                shareimage.setVisibility(View.VISIBLE);
            } else if (file_info_list.get(position).getFileType() == 4) {

                // Video: the URI is parsed from the stored path, and playback starts only when the
                // play button is tapped, which then hides the button.
                final ImageView playbutton = itemView.findViewById(R.id.imageView_playvideo);
                relativeLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(file_info_list.get(position).getoriginalfilepath()));
                videoView.setMediaController(new MediaController(HiddenFilesActivity.this));
                playbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoView.start();
                        playbutton.setVisibility(View.GONE);
                    }
                });
                ImageView shareimage = itemView.findViewById(R.id.imageView_share);
                // INVISIBLE keeps the icon's space in the layout while it takes no touches for
                // videos.
                shareimage.setVisibility(View.INVISIBLE);
            }

            // The added view is also the object returned, which isViewFromObject compares against.
            container.addView(itemView);

            ImageView imageView_close = itemView.findViewById(R.id.imageView_close);
            // Each icon passes the position captured at inflate time. refreshPreviewAdapter
            // rebuilds the pages after a removal, so these positions stay in step with the list.
            imageView_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClick(view, position);
                }
            });

            ImageView imageView_share = itemView.findViewById(R.id.imageView_share);
            imageView_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClick(view, position);
                }
            });

            ImageView imageView_restore = itemView.findViewById(R.id.imageView_restore);
            imageView_restore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClick(view, position);
                }
            });

            ImageView imageView_delete = itemView.findViewById(R.id.imageView_delete);
            imageView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImageClick(view, position);
                }
            });

            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        public void onImageClick(View view, final int position) {
            // Every action goes by the id of the tapped icon.
            switch (view.getId()) {
                // Hides the preview's parent, the same view that backOptions checks.
                case R.id.imageView_close:
                    ((ViewGroup) preview_view_pager.getParent()).setVisibility(View.GONE);
                    break;
                case R.id.imageView_share:

                    if (file_info_list.get(position).getFileType() == 2) {
                        // Photo share: the decoded bitmap is written as a new JPEG at quality 100
                        // into a fresh MediaStore image row, and that content URI is shared. On a
                        // write failure a toast shows, and break skips the share.
                        Bitmap icon = BitmapFactory.decodeFile(file_info_list.get(position).getoriginalfilepath());
                        final Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "title");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
                            icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                            outstream.close();
                        } catch (Exception e) {
                            System.err.println(e.toString());
                            ToastUtils.show(getApplicationContext(), "Photo could not be shared");
                            break;
                        }

                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(share, "Share Image"));
                    }

                    // Video share: a FileProvider URI with the "<package>.fileprovider" authority
                    // and a read grant, so the receiving app can open the file.
                    if (file_info_list.get(position).getFileType() == 4) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/mp4");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Video");
                        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(HiddenFilesActivity.this,
                                getPackageName() + ".fileprovider", new File(file_info_list.get(position).getoriginalfilepath())));
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(android.content.Intent.EXTRA_TEXT, "photo video hide");
                        startActivity(Intent.createChooser(share, "Share video"));
                    }
                    break;
                case R.id.imageView_restore:
                    // Restores the file; only once it is back, drops it from the shared selection,
                    // the fragment list and the preview, in that order.
                    if (!restorefile(file_info_list.get(position))) {
                        ToastUtils.show(getApplicationContext(), "File could not be restored");
                        break;
                    }
                    AppContext.getAppContext().getList().remove(file_info_list.get(position).getoriginalfilepath());
                    mCurrentFragment.mFileInfoList.remove(position);
                    mCurrentFragment.mFileInfoAdapter.notifyDataSetChanged();
                    refreshPreviewAdapter();
                    break;
                case R.id.imageView_delete:
                    Log.d("MyMessage", "PATH : " + file_info_list.get(position).getoriginalfilepath() + " : " + position);
                    // Asks first; only "Yes" deletes the file, its database row, its selection
                    // entry and its list item, then rebuilds the preview. file_info_list is read
                    // before the fragment list loses the item, because the preview was built over
                    // that list.
                    new MaterialStyledDialog.Builder(HiddenFilesActivity.this)
                            .setTitle("Delete File!")
                            .setDescription("File will be deleted and cannot restore.")
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .setHeaderDrawable(R.drawable.main_gradient_background)
                            .setPositiveText("Yes")
                            .setNegativeText("No")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    NewFileUtils.deleteFile(getApplicationContext(),
                                            Uri.fromFile(new File(file_info_list.get(position).getoriginalfilepath())));
                                    databaseSqlLiteManager.deleteFile(foldername, file_info_list.get(position).getoriginalfilepath());
                                    AppContext.getAppContext().getList().remove(file_info_list.get(position).getoriginalfilepath());
                                    mCurrentFragment.mFileInfoList.remove(position);
                                    mCurrentFragment.mFileInfoAdapter.notifyDataSetChanged();
                                    refreshPreviewAdapter();
                                }
                            })
                            .show();
                    break;
            }
        }
    }
}
