/*
 * Loads the files of one kind (APK, JPEG image, MP3 or MP4) stored for a folder and shows them in
 * a grid, with a selection mode. onCreate restores the kind and folder from the arguments, and
 * onCreateView binds the views, sets the column count and calls init. init starts
 * GetFileInfoListTask and installs the click listeners. The task fills mFileInfoList and then
 * either builds the adapter or shows the empty panel. Selection lives in the shared AppContext
 * set, and each change is reported to a HiddenFilesActivity host.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvolia.hide.lock.aprivate.photovideovault.Activity.HiddenFilesActivity;
import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import java.util.Arrays;
import java.util.List;

public class HiddenFilesFragment extends Fragment {

    /**
     * Set by the background task. The click listeners and selectAll index into it by grid
     * position, which matches because the adapter is built from the same list.
     */
    public List<FileInfo> mFileInfoList;
    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.emptylist_warningdialouge)
    RelativeLayout emptylist_warningdialouge;
    @BindView(R.id.textView_emptylist)
    TextView textView_emptylist;

    public FileInfoAdapter mFileInfoAdapter;
    /**
     * 0 is normal mode and 1 is selection mode. A long press sets it to 1; item taps and
     * changevisiblestate read it.
     */
    public int State = 0;
    /**
     * Kind code from 1 to 4 (APK, image, music, video). It chooses the column count, the extension
     * filter and the adapter mode.
     */
    private int mType = 1;

    /**
     * Flipped at the start of each selectAll call, so repeated calls alternate between selecting
     * everything and clearing everything.
     */
    public boolean isallselected = false;
    String foldername;
    DatabaseSqlLiteManager databaseSqlLiteManager;

    @SuppressLint("ValidFragment")
    public HiddenFilesFragment() {

    }

    // 通过这个方法可以传参
    @SuppressLint("ValidFragment")
    public HiddenFilesFragment(int type, String foldername, DatabaseSqlLiteManager databaseSqlLiteManager) {
        mType = type;
        this.foldername = foldername;
        this.databaseSqlLiteManager = databaseSqlLiteManager;
    }

    /**
     * The type and folder go into the arguments so that onCreate can read them back after the
     * system recreates the fragment. The database manager is not put in the bundle; onCreate
     * replaces it with the shared instance.
     */
    public static HiddenFilesFragment newInstance(int type, String foldername, DatabaseSqlLiteManager databaseSqlLiteManager) {
        HiddenFilesFragment fragment = new HiddenFilesFragment(type, foldername, databaseSqlLiteManager);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("foldername", foldername);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates a fragment through the empty constructor, so type and folder come
        // back from the arguments, and the database manager is the app's one instance.
        mType = getArguments().getInt("type");
        foldername = getArguments().getString("foldername");
        databaseSqlLiteManager = DatabaseSqlLiteManager.getDatabaseInstance(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apk, container, false);
        ButterKnife.bind(this, view);

        // Column count follows the kind: 4 per row for APKs, 3 for images, and 1 for music and
        // video. Any other type keeps the layout's default.
        if (mType == 1) {
            gv.setNumColumns(4);
        } else if (mType == 2) {
            gv.setNumColumns(3);
        } else if (mType == 3) {
            gv.setNumColumns(1);
        } else if (mType == 4) {
            gv.setNumColumns(1);
        }

        init();
        return view;
    }

    /**
     * The task receives the same code as mType. A type outside 1 to 4 starts no task, so the list
     * stays unset and the grid stays empty.
     */
    private void init() {
        if (mType == 1) { // 程序
            GetFileInfoListTask task = new GetFileInfoListTask(getContext(), 1);
            task.executeOnExecutor(AppContext.MAIN_EXECUTOR);
        } else if (mType == 2) { // 图片
            GetFileInfoListTask task = new GetFileInfoListTask(getContext(), 2);
            task.executeOnExecutor(AppContext.MAIN_EXECUTOR);
        } else if (mType == 3) { // 音乐
            GetFileInfoListTask task = new GetFileInfoListTask(getContext(), 3);
            task.executeOnExecutor(AppContext.MAIN_EXECUTOR);
        } else if (mType == 4) { // video
            GetFileInfoListTask task = new GetFileInfoListTask(getContext(), 4);
            task.executeOnExecutor(AppContext.MAIN_EXECUTOR);
        }

        // A tap toggles the item in the shared selection only in selection mode. In either mode
        // the host activity is told the current state and the position.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("MyMessage", "ITEM CLICK : " + State);
                if (State == 1) {
                    FileInfo fileInfo = mFileInfoList.get(position);
                    if (AppContext.getAppContext().isExist(fileInfo)) {
                        AppContext.getAppContext().delFileInfo(fileInfo);
                    } else {
                        AppContext.getAppContext().addFileInfo(fileInfo);
                    }

                    mFileInfoAdapter.notifyDataSetChanged();
                }
                updateSelectedView(State, position);
            }
        });

        // A long press enters selection mode and toggles the pressed item. Returning true consumes
        // the event, so the tap listener does not also fire and toggle the item back.
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                State = 1;
                FileInfo fileInfo = mFileInfoList.get(position);
                if (AppContext.getAppContext().isExist(fileInfo)) {
                    AppContext.getAppContext().delFileInfo(fileInfo);
                } else {
                    AppContext.getAppContext().addFileInfo(fileInfo);
                }

                mFileInfoAdapter.notifyDataSetChanged();

                updateSelectedView(State, position);

                // Runs after State is set to 1, so the adapter switches to its selection display.
                changevisiblestate();
                return true;
            }
        });
    }


    /**
     * Copies State into the adapter: 1 stays 1 and any other value becomes 0, then the grid
     * redraws. It does nothing until the task has created the adapter.
     */
    public void changevisiblestate() {
        if (mFileInfoAdapter == null)
            return;
        if (State == 1) {
            Log.d("MyMessage", "CHANGE STATE 1");
            mFileInfoAdapter.state = 1;
        } else {
            Log.d("MyMessage", "CHANGE STATE 0");
            mFileInfoAdapter.state = 0;
        }
        mFileInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Redraws from the current adapter data so that the grid matches the shared selection on
        // return.
        updateFileInfoAdapter();
        super.onResume();
    }

    public void updateFileInfoAdapter() {
        if (null != mFileInfoAdapter) {
            mFileInfoAdapter.notifyDataSetChanged();
        }
    }

    private void updateSelectedView(int state, int index) {
        // Only a HiddenFilesActivity host is told about selection changes; any other host is
        // ignored.
        if (null != getActivity() && getActivity() instanceof HiddenFilesActivity) {
            ((HiddenFilesActivity) getActivity()).updateSelectedView(state, index);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void showProgressBar() {
        // pb is null until the views are bound, so the task's callbacks can call this method
        // without failing.
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (pb != null && pb.isShown()) {
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Moves every item to the new flag value. It adds only items that are missing and removes only
     * items that are present, so no item is toggled twice. Example: with 3 items, 1 of them
     * selected, and the flag going from false to true, the other 2 are added. It returns the new
     * flag.
     */
    public boolean selectAll() {
        isallselected = !isallselected;
        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInfo fileInfo = mFileInfoList.get(i);

            if (isallselected) { // 选中
                if (!AppContext.getAppContext().isExist(fileInfo)) {
                    AppContext.getAppContext().addFileInfo(fileInfo);
                }
            } else {
                if (AppContext.getAppContext().isExist(fileInfo)) {
                    AppContext.getAppContext().delFileInfo(fileInfo);
                }
            }
        }
        mFileInfoAdapter.notifyDataSetChanged();

        // Keeps the adapter mode in step with State. It does not change State itself.
        changevisiblestate();

        return isallselected;
    }

    /**
     * 获取本地文件信息列表
     */
    class GetFileInfoListTask extends AsyncTask<String, Integer, List<FileInfo>> {

        /**
         * The context captured when init ran. It is used both for the detail lookup and for
         * building the adapter.
         */
        Context sContext = null;
        int sType = 1;
        List<FileInfo> sFileInfoList = null;

        public GetFileInfoListTask(Context context, int type) {
            sContext = context;
            sType = type;
        }

        @Override
        protected void onPreExecute() {
            showProgressBar();
            super.onPreExecute();
        }

        @Override
        protected List<FileInfo> doInBackground(String... params) {

            // Each kind first lists the folder's files matching its extensions, then enriches them
            // with getDetailFileInfos under the same type code. Images match both .jpg and .jpeg.
            if (sType == 1) {
                // 获取APK文件信息列表
                String[] extFilter = new String[]{".apk"};
                sFileInfoList = HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(extFilter), foldername, databaseSqlLiteManager);
                sFileInfoList = HiddenFileUtilsImagePicker.getDetailFileInfos(sContext, sFileInfoList, 1);
            } else if (sType == 2) {
                // 获取image文件信息列表
                String[] extFilter = new String[]{".jpg", ".jpeg"};
                sFileInfoList = HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(extFilter), foldername, databaseSqlLiteManager);
                sFileInfoList = HiddenFileUtilsImagePicker.getDetailFileInfos(sContext, sFileInfoList, 2);

            } else if (sType == 3) {
                // 获取Music文件信息列表
                String[] extFilter = new String[]{".mp3"};
                sFileInfoList = HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(extFilter), foldername, databaseSqlLiteManager);
                sFileInfoList = HiddenFileUtilsImagePicker.getDetailFileInfos(sContext, sFileInfoList, 3);

            } else if (sType == 4) {
                String[] extFilter = new String[]{".mp4"};
                sFileInfoList = HiddenFileUtilsImagePicker.getSpecificTypeFiles(Arrays.asList(extFilter), foldername, databaseSqlLiteManager);
                sFileInfoList = HiddenFileUtilsImagePicker.getDetailFileInfos(sContext, sFileInfoList, 4);
            }
            // Published to the fragment from the worker thread, before onPostExecute builds the
            // grid.
            mFileInfoList = sFileInfoList;
            return sFileInfoList;
        }

        @Override
        protected void onPostExecute(List<FileInfo> fileInfoList) {
            hideProgressBar();

            // A null or empty result shows the warning panel instead of a grid. Only the image and
            // video kinds set its text; the other kinds leave the text view as it was.
            if (sFileInfoList != null && sFileInfoList.size() > 0) {
                if (mType == 1) { // 程序
                    mFileInfoAdapter = new FileInfoAdapter(sContext, sFileInfoList, 1);
                    gv.setAdapter(mFileInfoAdapter);
                } else if (mType == 2) { // 图片
                    mFileInfoAdapter = new FileInfoAdapter(sContext, sFileInfoList, 2);
                    gv.setAdapter(mFileInfoAdapter);
                } else if (mType == 3) { // 音乐
                    mFileInfoAdapter = new FileInfoAdapter(sContext, sFileInfoList, 3);
                    gv.setAdapter(mFileInfoAdapter);
                } else if (mType == 4) { // video
                    mFileInfoAdapter = new FileInfoAdapter(sContext, sFileInfoList, 4);
                    gv.setAdapter(mFileInfoAdapter);
                }

                // Hides a warning panel that an earlier empty load may have shown.
                emptylist_warningdialouge.setVisibility(View.GONE);

            } else {
                emptylist_warningdialouge.setVisibility(View.VISIBLE);
                if (mType == 2) { // 图片
                    textView_emptylist.setText("No images in vault. \nImport images to see here.");
                } else if (mType == 4) { // video
                    textView_emptylist.setText("No videos in vault. \nImport videos to see here.");
                }
            }
        }
    }

}
