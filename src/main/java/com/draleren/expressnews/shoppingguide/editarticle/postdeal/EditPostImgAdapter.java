package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * The editor's image strip. An item whose url is "add" is the add cell: tapping it goes to the
 * click listener (view id R.id.image). In edit mode (setImages(1, ...)) each image shows a delete
 * button; removing one tells the ImageClickListener to rebuild its urls. Images can be moved
 * (moveItem, used by the drag callback).
 */
public class EditPostImgAdapter extends RecyclerView.Adapter<EditPostImgAdapter.Holder> {

    /** Told when the image list changed (an image removed or moved). */
    public interface ImageClickListener {
        void onRefresh();
    }

    /** Told which image was tapped. */
    public interface OnImageClickListener {
        void onImageClick(int index);
    }

    private final Context context;
    private List<PribeNexImage> images;
    /** 1 = edit mode (delete buttons shown). */
    private int mode;
    private ImageClickListener imageListener;
    private View.OnClickListener clickLis;
    private OnImageClickListener onImageClickListener;

    public EditPostImgAdapter(Context context, List<PribeNexImage> images) {
        this.context = context;
        this.images = images != null ? images : new ArrayList<>();
    }

    public void setImages(int mode, List<PribeNexImage> images) {
        this.mode = mode;
        this.images = images != null ? images : new ArrayList<>();
    }

    public List<PribeNexImage> getImages() {
        return images;
    }

    public void setImageListener(ImageClickListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setClickLis(View.OnClickListener clickLis) {
        this.clickLis = clickLis;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /** Whether the row at position is the add cell. */
    public boolean isAddCell(int position) {
        return position >= 0 && position < images.size() && "add".equals(images.get(position).getUrl());
    }

    /** Moves an image (never the add cell); returns whether it moved. */
    public boolean moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= images.size() || to >= images.size() || isAddCell(from) || isAddCell(to)) {
            return false;
        }
        Collections.swap(images, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    /** Removes the image at position and tells the listener. */
    public void removeItem(int position) {
        if (position < 0 || position >= images.size() || isAddCell(position)) {
            return;
        }
        images.remove(position);
        notifyDataSetChanged();
        if (imageListener != null) {
            imageListener.onRefresh();
        }
    }

    /** After a drag has ended. */
    public void onMoveFinished() {
        if (imageListener != null) {
            imageListener.onRefresh();
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_edit_post_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PribeNexImage image = images.get(position);
        if (isAddCell(position)) {
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(v -> {
                if (clickLis != null) {
                    clickLis.onClick(v);
                }
            });
            return;
        }
        String url = image.getUrl();
        Object source = url != null && !url.startsWith("http") ? new File(url) : url;
        Glide.with(context).load(source).into(holder.image);
        holder.delete.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(v -> removeItem(holder.getBindingAdapterPosition()));
        holder.image.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick(holder.getBindingAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
