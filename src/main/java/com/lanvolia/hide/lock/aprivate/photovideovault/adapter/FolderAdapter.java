/*
 * Binds one tile per Folder in a list that the caller owns, showing the name and a file count. The
 * list is kept by reference and read on every bind, so the caller must notify the adapter after
 * changing it. Each holder looks up its two text views once, and every bind after that reuses
 * them.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses.DatabaseSqlLiteManager;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.Folder;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import java.util.List;

/**
 * Folder tiles over the caller's live list: each shows the folder's name and its file count.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Not copied, so a change made by the caller shows up here once the adapter is notified.
     */
    private List<Folder> folderlist;
    private Context context;

    public FolderAdapter(List<Folder> folderlist, Context context, DatabaseSqlLiteManager databaseSqlLiteManager) {
        this.folderlist = folderlist;
        this.context = context;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        Folder folder = folderlist.get(position);
        // The count is the size of the folder's file list at bind time, so a list changed later
        // needs a new bind.
        int count = folder.getFile_list().size();
        holder.name.setText(folder.getName());
        // Singular only for exactly one: 1 gives "1 file", and both 0 and 2 give "0 files" and "2
        // files".
        holder.count.setText(count + (count == 1 ? " file" : " files"));
    }

    @Override
    public int getItemCount() {
        return folderlist.size();
    }

    /**
     * Caches the two text views so that a bind does not search the layout again.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;

        FolderViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textview_foldername);
            count = view.findViewById(R.id.textview_filecount);
        }
    }
}
