/*
 * Shows explore entries in a horizontal list inside a NestedScrollableHost. It owns the backing
 * list and shares it with an ExploreEntranceAdapter created in every constructor. setData swaps
 * the contents of that shared list and then refreshes the adapter, so the adapter never needs a
 * new list object. setTrackListener passes the click listener through to the adapter.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import entrance.ExploreEntry;

import com.mb.library.ui.slideback.NestedScrollableHost;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

import display.DensityUtils;

/**
 * 横向入口列表布局
 */
public class ExploreEntranceLayout extends NestedScrollableHost {

    private ExploreEntranceAdapter adapter;
    /**
     * Final and shared with the adapter, so it is only ever cleared and refilled, never replaced.
     */
    private final ArrayList<ExploreEntry> items = new ArrayList<>();

    public ExploreEntranceLayout(Context context) {
        super(context);
        initView(context);
    }

    public ExploreEntranceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExploreEntranceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // One 14dp value is used for all insets. Example: every cell gets 14dp right, top and
        // bottom, and the first cell also gets 14dp left.
        int spaceSpace = DensityUtils.dp2px(14.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = spaceSpace;
                outRect.top = spaceSpace;
                outRect.bottom = spaceSpace;
                if (pos == 0) {
                    outRect.left = spaceSpace;
                }
            }
        });
        adapter = new ExploreEntranceAdapter(context, items);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The entries are copied, so later edits to the caller's list have no effect until the next
     * setData. A null argument leaves the list empty.
     */
    public void setData(List<ExploreEntry> entries) {
        items.clear();
        if (entries != null) {
            items.addAll(entries);
        }
        adapter.notifyDataSetChanged();
    }

    public void setTrackListener(ItemClickListener trackListener) {
        adapter.setTrackListener(trackListener);
    }
}
