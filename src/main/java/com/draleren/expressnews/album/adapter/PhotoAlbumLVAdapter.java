package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleren.expressnews.album.model.PhotoAlbumLVItem;

import java.io.File;
import java.util.List;

/**
 * The album list of the photo wall: each album's cover, its folder name and its photo count.
 */
public class PhotoAlbumLVAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoAlbumLVItem> albums;

    public PhotoAlbumLVAdapter(Context context, List<PhotoAlbumLVItem> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public PhotoAlbumLVItem getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(size / 4, 0, size / 4, 0);
            row.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PhotoAlbumLVItem album = getItem(position);
        ImageView cover = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        String coverPath = album.getFirstImagePath();
        Glide.with(context).load(coverPath == null ? null : new File(coverPath)).into(cover);
        name.setText(folderName(album.getPathName()) + " (" + album.getFileCount() + ")");
        return row;
    }

    /** The last path segment of a folder path; a label that is no path stays as it is. */
    private static String folderName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf(File.separatorChar);
        return slash >= 0 && slash < path.length() - 1 ? path.substring(slash + 1) : path;
    }
}
