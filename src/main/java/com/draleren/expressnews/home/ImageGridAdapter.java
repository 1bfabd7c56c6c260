/*
 * Serves the image URLs of an ad as square ImageViews for a grid. Each cell is sized from the
 * grid's width and column count, and the image is loaded by Glide.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The images of an ad in a grid, one square cell each (as wide as the grid's column).
 */
public class ImageGridAdapter extends ArrayAdapter<String> {

    public ImageGridAdapter(@NonNull Context context, int resource, @NonNull List<String> images) {
        super(context, resource, images);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView is reused. Only new views get the crop and bounds settings, because
        // reused ones already have them.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
        }
        // Any parent other than a GridView counts as one column.
        int columns = parent instanceof android.widget.GridView ? ((android.widget.GridView) parent).getNumColumns() : 1;
        // The cell is as wide as one column. For example, a 900 px grid with 3 columns gives
        // 300×300. Before layout the width is 0, and the cell then uses WRAP_CONTENT in both
        // directions.
        int width = parent.getWidth() > 0 && columns > 0 ? parent.getWidth() / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        Glide.with(getContext()).load(getItem(position)).into(imageView);
        return imageView;
    }
}
