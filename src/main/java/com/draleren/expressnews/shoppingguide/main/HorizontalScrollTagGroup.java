package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A strip of tags that scrolls sideways: a RecyclerView the owner gives an adapter and a layout
 * manager (getRecyclerView for item decorations).
 */
public class HorizontalScrollTagGroup extends FrameLayout {

    private final RecyclerView recyclerView;

    public HorizontalScrollTagGroup(Context context) {
        this(context, null);
    }

    public HorizontalScrollTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }
}
