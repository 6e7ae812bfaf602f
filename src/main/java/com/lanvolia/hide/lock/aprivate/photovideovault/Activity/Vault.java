/*
 * Lets the user import selected photos and videos into one vault folder by copying them to hidden
 * paths. onCreate reads the folder name and gets the database, and builds the pager only once
 * storage write permission is granted. The folder name decides whether the pager holds a photo
 * page, a video page or both. The selection lives in the shared AppContext map: the import button
 * turns each entry into a FileData row in the database, then MoveHidePhoto copies each original
 * off the main thread, deletes it and reports progress through the activity's dialog. Both back
 * navigation and the end of an import start FoldersActivity and finish this activity.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.AppContext;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.FileInfo;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.FileInfoFragment;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.ToastUtils;
import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;
import com.lanvolia.hide.lock.aprivate.photovideovault.utils.NewFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Vault extends AppCompatActivity {
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.import_textview)
    TextView import_textview;
    @BindView(R.id.tab_layout_parent)
    RelativeLayout tab_layout_parent;

    /**
     * Name of the vault folder from the "FolderName" extra. "Photos" and "Videos" (in any letter
     * case) limit the screen to one kind of file, and any other name shows both. The same name is
     * the key under which imported rows are added to and removed from the database.
     */
    String foldername;
    /**
     * Built in initData: a "Photos" folder leaves mVideoFragment null and a "Videos" folder leaves
     * mPhotoFragment null, and mCurrentFragment holds whichever fragment was assigned or returned
     * last.
     */
    FileInfoFragment mPhotoFragment, mVideoFragment;
    FileInfoFragment mCurrentFragment;
    DatabaseSqlLiteManager databaseSqlLiteManager;
    /**
     * Created in each MoveHidePhoto run's onPreExecute, then updated and dismissed from that run's
     * progress and finish callbacks.
     */
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vault2);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // This extra must be present, because initData calls equalsIgnoreCase on it without a null
        // check.
        foldername = getIntent().getStringExtra("FolderName");
        databaseSqlLiteManager = DatabaseSqlLiteManager.getDatabaseInstance(getApplicationContext());
        // initData runs only from onGranted, so without write access to external storage nothing
        // in this class sets up the pager.
        Permissions.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                initData();


            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this explicitly starts FoldersActivity and finishes
        // this activity.
        Intent intent = new Intent(Vault.this, FoldersActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Trace of the two tests: "Photos" passes only the first, so names becomes {"Photo"}. "Videos"
     * passes only the second, so names becomes {"Video"}. Any other name passes both, which leaves
     * the video fragment current and names {"Video"}, and the else branch below then resets names
     * to both titles.
     */
    private void initData() {

        String names[] = {"Photo", "Video"};

        if (!foldername.equalsIgnoreCase("Videos")) {
            // Codes 2 and 4 are the same values that OnClick maps to the "photo" and "video"
            // types.
            mPhotoFragment = FileInfoFragment.newInstance(2);
            mCurrentFragment = mPhotoFragment;
            names = new String[]{"Photo"};
        }
        if (!foldername.equalsIgnoreCase("Photos")) {
            mVideoFragment = FileInfoFragment.newInstance(4);
            mCurrentFragment = mVideoFragment;
            names = new String[]{"Video"};
        }
        if (foldername.equalsIgnoreCase("Photos") || foldername.equalsIgnoreCase("Videos"))
            view_pager.setOffscreenPageLimit(1);

        else {
            view_pager.setOffscreenPageLimit(2);
            names = new String[]{"Photo", "Video"};
        }

        view_pager.setAdapter(new ResPagerAdapter(getSupportFragmentManager(), names));
        view_pager.setOffscreenPageLimit(2);

        // With a single page the tab row is hidden and the pager's weight is set to 9. With two
        // pages the tabs are tied to the pager, and each tab gets an icon view, tab 0 for photos
        // and tab 1 for videos, weight 8; getTabAt(1) exists only in this branch.
        if (foldername.equalsIgnoreCase("Photos") || foldername.equalsIgnoreCase("Videos")) {
            tab_layout_parent.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)view_pager.getLayoutParams()).weight = 9;

        }
        else{
            tab_layout .setupWithViewPager(view_pager);
            View v = getLayoutInflater().inflate(R.layout.custom_tab, null);
            ImageView imageView = v.findViewById(R.id.imageView_tabicon);

            imageView.setImageResource(R.drawable.import_photos);
            tab_layout .getTabAt(0).setCustomView(v);

            View v1 = getLayoutInflater().inflate(R.layout.custom_tab, null);
            ImageView imageView1 = v1.findViewById(R.id.imageView_tabicon);

            imageView1.setImageResource(R.drawable.import_videos);
            tab_layout .getTabAt(1).setCustomView(v1);
            // The underline is made transparent, so the selected tab is not marked by it.
            tab_layout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            ((LinearLayout.LayoutParams)view_pager.getLayoutParams()).weight = 8;


        }
    }

    /**
     * Puts the size of the shared selection on the import label: 3 selected files give
     * "Import(3)", and none gives plain "Import".
     */
    public void updateSelectedView() {
        int listsize = AppContext.getAppContext().getsize();
        if (listsize > 0) {
            String importtext = "Import(" + listsize + ")";
            import_textview.setText(importtext);
        } else {
            import_textview.setText("Import");
        }
    }

    /**
     * Each selected entry becomes a FileData with its name and original path, typed "photo" for
     * code 2 and "video" for code 4; any other code leaves the type unset. Every row is added to
     * the database before any copying starts. The copy task then reads each record's hidden path
     * and deletes that row again if its file fails.
     */
    @OnClick(R.id.import_button)
    public void OnClick(View view) {
        Map<String, FileInfo> fileInfos = AppContext.getAppContext().getList();
        Set<Map.Entry<String, FileInfo>> set = fileInfos.entrySet();
        List<FileData> files = new ArrayList<>();
        for (Map.Entry<String, FileInfo> me : set) {
            FileInfo fileinfo = me.getValue();
            FileData fileData = new FileData();
            fileData.setName(fileinfo.getName());
            fileData.setOriginalpath(fileinfo.getoriginalfilepath());
            if (fileinfo.getFileType() == 2) {
                fileData.setType("photo");

            }

            if (fileinfo.getFileType() == 4) {
                fileData.setType("video");

            }

            databaseSqlLiteManager.addFile(foldername, fileData);
            files.add(fileData);
        }

        new MoveHidePhoto(files).execute();

    }

    /**
     * Page count and titles both come from the title array, so only the two-argument constructor
     * gives the adapter something to count. The pages themselves are the fragments that initData
     * already built.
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

        /**
         * Position 0 is the video fragment in a "Videos" folder and the photo fragment otherwise.
         * Position 1 exists only when there are two titles and is the video fragment. Each call
         * also stores the returned fragment in mCurrentFragment.
         */
        @Override
        public Fragment getItem(int pos) {

            if (pos == 0) {
                if (foldername.equalsIgnoreCase("Videos")) {
                    mCurrentFragment = mVideoFragment;
                } else {
                    mCurrentFragment = mPhotoFragment;
                }
            } else if (pos == 1) {
                mCurrentFragment = mVideoFragment;
            }
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            return sTitleArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sTitleArray[position];
        }
    }

    /**
     * Copies each recorded file to its hidden path on a background thread while a modal progress
     * dialog is shown, then returns to FoldersActivity. The String result is null when no file
     * failed.
     */
    private class MoveHidePhoto extends AsyncTask<String, String, String> {

        private List<FileData> _files = new ArrayList<>();

        public MoveHidePhoto(List<FileData> alFiles) {
            _files = alFiles;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Vault.this);
            pDialog.setIndeterminate(false);
            // The maximum of 100 matches the per-file percentage published below, and because the
            // dialog cannot be cancelled the user waits for the whole run.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.setTitle("Hide files");
            pDialog.setMessage("Hiding files. Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            int pos = 0;
            int total = _files.size();
            String message = null;
            // Files are handled one at a time. A file that fails loses the row recorded for it,
            // the loop moves on to the next file, and the message tells the user at the end.
            while (pos < total) {
                String originalpath = _files.get(pos).getOriginalpath();
                String hiddenpath = _files.get(pos).getHiddenpath();

                File file = new File(originalpath);
                // The length is read before copying so progress can be shown as a percentage of
                // this one file, which makes the bar restart for each file.
                long filelenght = file.length();
                try (InputStream in = new FileInputStream(originalpath);
                     OutputStream out = new FileOutputStream(hiddenpath)) {

                    // Transfer bytes from in to out
                    byte[] buf = new byte[8192];
                    int len;
                    long tot = 0;
                    while ((len = in.read(buf)) != -1) {
                        tot += len;
                        // Percent of this file copied so far, computed in long before the cast: a
                        // 20000-byte file reports 40, 81, then 100 after its three reads of up to
                        // 8192 bytes.
                        publishProgress("" + (int) ((tot * 100) / filelenght));
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    out.close();
                    in.close();
                    // The original is removed only after the whole copy has succeeded, and the
                    // media scanner is then asked to rescan its old path.
                    NewFileUtils.deleteFile(getApplicationContext(), Uri.fromFile(new File(originalpath)));
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{originalpath}, null, null);
                } catch (FileNotFoundException ex) {
                    Log.e("tag", "" + ex.getMessage());
                    databaseSqlLiteManager.deleteFile(foldername, hiddenpath);
                    message = "Some files could not be hidden";
                } catch (Exception ex) {
                    Log.e("tag", "" + ex.getMessage());
                    databaseSqlLiteManager.deleteFile(foldername, hiddenpath);
                    message = "Some files could not be hidden";
                }
                pos++;
            }
            return message;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each value is the decimal percentage string published in doInBackground.
            pDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            pDialog.dismiss();
            _files.clear();
            AppContext.getAppContext().clearFileInfoList();
            if (message != null)
                ToastUtils.show(getApplicationContext(), message);

            Intent intent = new Intent(Vault.this, FoldersActivity.class);
            startActivity(intent);
            finish();


            pDialog.dismiss();
        }
    }
}
