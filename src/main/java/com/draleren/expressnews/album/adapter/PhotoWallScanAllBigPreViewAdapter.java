package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/**
 * The strip of chosen photos (by content uri) under the album preview; the one on screen is framed, a tap is reported with its position.
 */
public class PhotoWallScanAllBigPreViewAdapter extends RecyclerView.Adapter<PhotoWallScanAllBigPreViewAdapter.Holder> {

    public interface OnClickImageListener {
        void onClickImage(int position);
    }

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private int selectedPosition = -1;
    private OnClickImageListener onClickImageListener;

    public PhotoWallScanAllBigPreViewAdapter(Context context) {
        this.context = context;
    }

    public void setUris(List<Uri> data) {
        setModels(data);
    }

    /** The photos to show, in what loadModel turns into something Glide loads. */
    protected void setModels(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The thumbnail shown framed (the photo on screen); -1 for none. */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnClickImageListener(OnClickImageListener listener) {
        this.onClickImageListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        Glide.with(context).load(loadModel(items.get(position))).into(image);
        int pad = position == selectedPosition ? 4 : 0;
        image.setPadding(pad, pad, pad, pad);
        image.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        image.setOnClickListener(v -> {
            if (onClickImageListener != null) {
                onClickImageListener.onClickImage(holder.getBindingAdapterPosition());
            }
        });
    }

    /** What Glide loads for an item: here the content uri itself. */
    protected Object loadModel(Object item) {
        return item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
