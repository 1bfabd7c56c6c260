package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draleren.expressnews.album.model.PhotoItem;
import com.draleren.expressnews.album.utils.ScreenUtils;
import com.mb.library.ui.core.internal.DMAdapterDataChangedCallback;
import com.mb.library.ui.core.internal.ReplyCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo wall grid: each photo with a check box. Checked photos are kept in the order they were
 * checked, up to the pick limit; every change reports the number checked. A tap on a photo itself
 * is handed to the reply callback with its position.
 */
public class PhotoWallAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    private final Context context;
    private final List<PhotoItem> photos;
    private final ReplyCallback replyCallback;
    private final Map<String, Boolean> selectionMap = new LinkedHashMap<>();
    private DMAdapterDataChangedCallback dataChangedCallback;
    private boolean canSelectMore = true;
    private int maxCount = Integer.MAX_VALUE;
    private boolean imagesEnough;

    public PhotoWallAdapter(Context context, List<PhotoItem> photos, ReplyCallback replyCallback) {
        this.context = context;
        this.photos = photos;
        this.replyCallback = replyCallback;
    }

    /** Set when the caller already holds as many images as it takes: nothing more can be checked. */
    public void setActionFrom(boolean imagesEnough) {
        this.imagesEnough = imagesEnough;
    }

    public void setCanSelectMore(boolean canSelectMore, int maxCount) {
        this.canSelectMore = canSelectMore;
        this.maxCount = maxCount > 0 ? maxCount : Integer.MAX_VALUE;
    }

    public void setDataChangedCallback(DMAdapterDataChangedCallback callback) {
        this.dataChangedCallback = callback;
    }

    /** The paths of the checked photos, in the order they were checked. */
    public ArrayList<String> getSelected() {
        ArrayList<String> selected = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : selectionMap.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                selected.add(entry.getKey());
            }
        }
        return selected;
    }

    public void clearSelectionMap() {
        selectionMap.clear();
        notifyCount();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            int width = ScreenUtils.getScreenW() > 0 ? ScreenUtils.getScreenW() : parent.getWidth();
            int size = width > 0 ? width / COLUMNS : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            CheckBox check = new CheckBox(context);
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            holder = new Holder(image, check);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final String path = getItem(position).getPathName();
        Glide.with(context).load(path == null ? null : new File(path)).into(holder.image);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(Boolean.TRUE.equals(selectionMap.get(path)));
        holder.check.setVisibility(canSelectMore ? View.VISIBLE : View.GONE);
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            if (checked && !canCheckAnother()) {
                button.setChecked(false);
                return;
            }
            if (checked) {
                selectionMap.put(path, true);
            } else {
                selectionMap.remove(path);
            }
            notifyCount();
        });
        holder.image.setOnClickListener(v -> {
            if (replyCallback != null) {
                replyCallback.onClick(position);
            }
        });
        return convertView;
    }

    private boolean canCheckAnother() {
        if (imagesEnough || !canSelectMore) {
            return false;
        }
        if (getSelected().size() >= maxCount) {
            Toast.makeText(context, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void notifyCount() {
        if (dataChangedCallback != null) {
            dataChangedCallback.onDataChangedCallback(getSelected().size());
        }
    }

    private static class Holder {
        final ImageView image;
        final CheckBox check;

        Holder(ImageView image, CheckBox check) {
            this.image = image;
            this.check = check;
        }
    }
}
