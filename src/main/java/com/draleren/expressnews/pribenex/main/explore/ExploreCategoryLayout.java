/*
 * Shows a row of category chips that scrolls sideways, using a horizontal RecyclerView inside a
 * NestedScrollableHost. Every constructor builds the list, its spacing decoration and a
 * PostCategoryAdapter, so the adapter exists before any setter runs. Callers pass categories
 * through setCategoryList and a click listener through setTrackListener, and both are handed
 * straight to the adapter.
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

import app.discover.CategoryItem;
import com.mb.library.ui.slideback.NestedScrollableHost;

import java.util.List;

import listener.ItemClickListener;

import display.DensityUtils;

/**
 * 横向分类列表布局
 */
public class ExploreCategoryLayout extends NestedScrollableHost {

    private PostCategoryAdapter adapter;

    public ExploreCategoryLayout(Context context) {
        super(context);
        initView(context);
    }

    public ExploreCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExploreCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Example: 15dp after each chip plus 15dp before the first one gives equal gaps between
        // chips and at the leading edge. The vertical margin of 14dp goes above and below every
        // chip.
        int spaceSpace = DensityUtils.dp2px(15.0F);
        int bottomSpace = DensityUtils.dp2px(14.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = spaceSpace;
                outRect.top = bottomSpace;
                outRect.bottom = bottomSpace;
                // Only the first adapter position gets a left inset, so the gaps between chips are
                // not doubled.
                if (pos == 0) {
                    outRect.left = spaceSpace;
                }
            }
        });
        adapter = new PostCategoryAdapter(context);
        recyclerView.setAdapter(adapter);
        // The list spans the host's full width and is as tall as its chips plus the 14dp insets.
        addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * The adapter keeps the caller's list by reference, so later changes to that list appear after
     * the next refresh.
     */
    public void setCategoryList(List<?> categoryList) {
        adapter.setCategories(categoryList);
        adapter.notifyDataSetChanged();
    }

    public void setTrackListener(ItemClickListener trackListener) {
        adapter.setTrackListener(trackListener);
    }
}
