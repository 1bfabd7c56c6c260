package com.draleren.expressnews.comment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of a comment being written: the picked images plus an "add" cell while fewer
 * than maxCount are picked. Taps go to whichever of the two listener forms the host implements.
 */
public class CommentImageAdapter extends ImageGridAdapter {

    /** Listener form of the comment input view. */
    public interface OnImageClickListener {
        void onAddClick();

        void onDeleteClick(int position, Object obj);

        void onImageClick(int position, Object obj);
    }

    /** Listener form of the older detail screen. */
    public interface CommentImageItemClickedListener {
        void onImageAdd();

        void onImageItemClicked(int position, Object obj);

        void onImageItemDelete(int position, Object obj);
    }

    public CommentImageAdapter(Context context, int resource, int maxCount, ArrayList<String> images) {
        super(context, resource, maxCount, images);
    }

    /**
     * The older screen's form, which also passes the number of grid rows it lays out (always one);
     * the grid itself only depends on maxCount.
     */
    public CommentImageAdapter(Context context, int resource, int rows, int maxCount, ArrayList<String> images) {
        this(context, resource, maxCount, images);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        setListener(listener == null ? null : new ImageActionListener() {
            @Override
            public void onAdd() {
                listener.onAddClick();
            }

            @Override
            public void onDelete(int position, Object data) {
                listener.onDeleteClick(position, data);
            }

            @Override
            public void onPreview(int position, Object data) {
                listener.onImageClick(position, data);
            }
        });
    }

    public void setOnImageItemClickedListener(CommentImageItemClickedListener listener) {
        setListener(listener == null ? null : new ImageActionListener() {
            @Override
            public void onAdd() {
                listener.onImageAdd();
            }

            @Override
            public void onDelete(int position, Object data) {
                listener.onImageItemDelete(position, data);
            }

            @Override
            public void onPreview(int position, Object data) {
                listener.onImageItemClicked(position, data);
            }
        });
    }

    public void setDatas(ArrayList<String> images) {
        setImages(images);
        notifyDataSetChanged();
    }

    public List<String> getDatas() {
        return getImages();
    }
}
