/*
 * Scans external storage in the background for files of one type, then shows them in a grid where
 * a tap or a long press picks or unpicks a file. Picks live in AppContext and not in the fragment,
 * and each change refreshes the grid and tells the Vault activity. Until the scan finishes,
 * mFileInfoList and mFileInfoAdapter are null, and if nothing is found the adapter is never made.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvolia.hide.lock.aprivate.photovideovault.Activity.Vault;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's files of one type found under external storage, for picking: 2 is
 * .jpg/.jpeg, 4 is .mp4. A tap or a long press picks or unpicks a file in AppContext.
 */
public class FileInfoFragment extends Fragment {

    /**
     * This is the same list the adapter holds, so a grid position maps directly to a file here.
     */
    List<FileInfo> mFileInfoList;
    FileInfoAdapter mFileInfoAdapter;
    GridView gv;
    ProgressBar pb;
    RelativeLayout emptylist_warningdialouge;
    TextView textView_emptylist;
    int mType;

    public static FileInfoFragment newInstance(int type) {
        FileInfoFragment fragment = new FileInfoFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apk, container, false);
        // The fragment must be made through newInstance, because the type is read from the
        // arguments with no check.
        mType = getArguments().getInt("type");
        gv = view.findViewById(R.id.gv);
        pb = view.findViewById(R.id.pb);
        emptylist_warningdialouge = view.findViewById(R.id.emptylist_warningdialouge);
        textView_emptylist = view.findViewById(R.id.textView_emptylist);

        // The long-press listener below calls this same handler, so both gestures do the same
        // thing.
        AdapterView.OnItemClickListener toggle = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FileInfo fileInfo = mFileInfoList.get(position);
                // Picking works as a toggle: a file already held by AppContext is removed, and any
                // other file is added.
                if (AppContext.getAppContext().isExist(fileInfo)) {
                    AppContext.getAppContext().delFileInfo(fileInfo);
                } else {
                    AppContext.getAppContext().addFileInfo(fileInfo);
                }
                // The grid is redrawn so the mark on the tapped cell shows the new state.
                mFileInfoAdapter.notifyDataSetChanged();
                ((Vault) getActivity()).updateSelectedView();
            }
        };
        gv.setOnItemClickListener(toggle);
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Returning true uses up the long press, so a plain click does not also fire after
                // it.
                toggle.onItemClick(parent, v, position, id);
                return true;
            }
        });

        // The scan runs off the main thread, and the grid and the empty message are set up when it
        // finishes.
        new GetFileInfoListTask(getContext()).executeOnExecutor(AppContext.MAIN_EXECUTOR);
        return view;
    }

    /**
     * Collects the files under dir, at any depth, whose names end with one of the extensions.
     */
    static void findFiles(File dir, String[] extensions, List<FileInfo> found) {
        // listFiles gives null for a folder that cannot be read or is not a folder, and such a
        // branch is just skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findFiles(file, extensions, found);
            } else {
                // The name is lowercased only for the match; for example "IMG.JPEG" matches
                // ".jpeg", but the entry still keeps the name as it is on disk.
                String name = file.getName().toLowerCase();
                for (String extension : extensions) {
                    if (name.endsWith(extension)) {
                        // A device file has no hidden path yet, so that slot is null.
                        found.add(new FileInfo(file.getName(), file.getPath(), null));
                        // The loop stops at the first match, so a file is added at most once.
                        break;
                    }
                }
            }
        }
    }

    class GetFileInfoListTask extends AsyncTask<String, Integer, List<FileInfo>> {

        Context sContext;

        public GetFileInfoListTask(Context context) {
            sContext = context;
        }

        @Override
        protected List<FileInfo> doInBackground(String... params) {
            // Only 2 picks images; any other type, such as 4, looks for .mp4.
            String[] extensions = mType == 2 ? new String[]{".jpg", ".jpeg"} : new String[]{".mp4"};
            List<FileInfo> fileInfoList = new ArrayList<>();
            findFiles(Environment.getExternalStorageDirectory(), extensions, fileInfoList);
            // Each FileInfo gets the fragment's type set on it, and the same list comes back.
            return HiddenFileUtilsImagePicker.getDetailFileInfos(sContext, fileInfoList, mType);
        }

        @Override
        protected void onPostExecute(List<FileInfo> fileInfoList) {
            pb.setVisibility(View.GONE);
            // The list is stored before the adapter is set, because the click handler reads it by
            // position.
            mFileInfoList = fileInfoList;
            if (fileInfoList.size() > 0) {
                mFileInfoAdapter = new FileInfoAdapter(sContext, fileInfoList, mType);
                // State 1 turns the pick marks on for every cell.
                mFileInfoAdapter.state = 1;
                gv.setAdapter(mFileInfoAdapter);
                emptylist_warningdialouge.setVisibility(View.GONE);
            } else {
                // When nothing is found no adapter is set, so the grid stays empty and cannot be
                // tapped.
                emptylist_warningdialouge.setVisibility(View.VISIBLE);
                textView_emptylist.setText(mType == 2 ? "No images found." : "No videos found.");
            }
        }
    }
}
