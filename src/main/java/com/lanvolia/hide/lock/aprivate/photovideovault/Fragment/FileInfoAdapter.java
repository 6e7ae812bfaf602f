/*
 * Builds one grid cell per FileInfo, with a thumbnail and, in pick mode, a mark that shows whether
 * the file is picked. Cells are reused, so every call sets both the thumbnail and the mark's
 * visibility again. The mark reads the pick state from AppContext on every bind, so the grid only
 * shows a change after it has been notified.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvolia.hide.lock.aprivate.photovideovault.R;

import java.util.List;

/**
 * Grid of file thumbnails. While state is 1, each cell also shows whether AppContext holds the
 * file as picked.
 */
public class FileInfoAdapter extends BaseAdapter {

    Context mContext;
    /**
     * The list is kept by reference, so it must not change unless notifyDataSetChanged follows.
     */
    List<FileInfo> mFileInfoList;
    /**
     * A type of 4 means video thumbnails; any other value loads the path as an image.
     */
    int mType;
    /**
     * Callers set this directly; only the value 1 shows the marks.
     */
    public int state = 0;

    public FileInfoAdapter(Context context, List<FileInfo> fileInfoList, int type) {
        mContext = context;
        mFileInfoList = fileInfoList;
        mType = type;
    }

    @Override
    public int getCount() {
        return mFileInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it stays stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no cell to reuse, so a new one is inflated; otherwise
        // the old cell is filled again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file, parent, false);
        }
        FileInfo fileInfo = mFileInfoList.get(position);
        ImageView imageView_thumb = convertView.findViewById(R.id.imageView_thumb);
        ImageView imageView_mark = convertView.findViewById(R.id.imageView_mark);

        if (mType == 4) {
            // The video frame is made here, on the thread that binds the cell, and a null result
            // gives the placeholder.
            Bitmap bitmap = ScreenshotUtils.createVideoThumbnail(fileInfo.getoriginalfilepath());
            if (bitmap != null) {
                imageView_thumb.setImageBitmap(bitmap);
            } else {
                imageView_thumb.setImageResource(R.drawable.image_placeholder);
            }
        } else {
            // Glide shows the placeholder until the image has loaded into the cell.
            Glide.with(mContext).load(fileInfo.getoriginalfilepath()).placeholder(R.drawable.image_placeholder).into(imageView_thumb);
        }

        // The mark is set in both branches because a reused cell still has the visibility from its
        // last bind.
        if (state == 1) {
            imageView_mark.setVisibility(View.VISIBLE);
            if (AppContext.getAppContext().isExist(fileInfo)) {
                imageView_mark.setImageResource(R.drawable.item_selected_dark);
            } else {
                imageView_mark.setImageResource(R.drawable.item_unselected_dark);
            }
        } else {
            imageView_mark.setVisibility(View.GONE);
        }
        return convertView;
    }
}
