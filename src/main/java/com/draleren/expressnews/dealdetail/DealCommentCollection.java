/*
 * Builds a block of comment tab groups and exposes it as a single-view sub-adapter. getSubAdapter
 * must run first: it wraps the inflated root in the sub-adapter, which setData and hasItems then
 * use. setData rebuilds the block with one row for each group that has comments and tabs. Each row
 * is a caption plus a horizontal list of tabs, and the sub-adapter is shown only if at least one
 * row was added.
 */
package com.draleren.expressnews.dealdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.belvonor.android.databinding.LayoutCommentMeasureBinding;
import com.belvonor.android.databinding.LayoutDealCommentCollectionBinding;
import com.draleren.expressnews.comment.CommentMeasureAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import comment.CommentTabGroup;

import java.util.ArrayList;

public class DealCommentCollection {

    private final Context context;
    /**
     * Null until getSubAdapter runs; hasItems and setData both dereference it.
     */
    private SingleViewSubAdapter subAdapter;

    private final LayoutDealCommentCollectionBinding binding;

    public DealCommentCollection(Context context) {
        this.context = context;
        binding = LayoutDealCommentCollectionBinding.inflate(LayoutInflater.from(context));
    }

    /**
     * The lint warning is suppressed because the String.format below uses the default locale. Each
     * call inflates a new row. Its caption joins the group name and total, such as "Reviews 12",
     * and its horizontal list gets the group's store, collection type and tabs.
     */
    @SuppressLint("DefaultLocale")
    private View createTabView(CommentTabGroup commentTabGroup, String pageSource) {
        LayoutCommentMeasureBinding measureBinding = LayoutCommentMeasureBinding.inflate(LayoutInflater.from(context));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        measureBinding.recycleView.setLayoutManager(layoutManager);
        measureBinding.recycleView.addItemDecoration(new CommentSpacingDecoration(context));

        CommentMeasureAdapter measureAdapter = new CommentMeasureAdapter(context);
        measureBinding.recycleView.setAdapter(measureAdapter);
        measureBinding.txtCollection.setText(String.format("%s %d", commentTabGroup.getName(), commentTabGroup.getTotalNum()));
        measureAdapter.setDealInfo(commentTabGroup.getStoreId(), pageSource, commentTabGroup.getCollectionType(), commentTabGroup.getStoreName());
        measureAdapter.setItems(commentTabGroup.getTabs());
        return measureBinding.getRoot();
    }

    /**
     * Creates the sub-adapter once, with a full-width, wrap-height root, but hides it on every
     * call. Only setData makes it visible again.
     */
    public SingleViewSubAdapter getSubAdapter() {
        if (subAdapter == null) {
            subAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 212);
            binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            subAdapter.setContentView(binding.getRoot());
        }
        subAdapter.hide();
        return subAdapter;
    }

    /**
     * True only after setData has added at least one row; getSubAdapter must have run first.
     */
    public boolean hasItems() {
        return !subAdapter.isHidden();
    }

    /**
     * Old rows are removed and the block hidden first, so an empty list, or one with no qualifying
     * group, leaves the block hidden. A group qualifies with a positive total and a non-empty tab
     * list. Given totals 0, 5 with two tabs and 3 with null tabs, only the second group becomes a
     * row.
     */
    public void setData(ArrayList<CommentTabGroup> items, String pageSource) {
        binding.getRoot().removeAllViews();
        subAdapter.hide();
        for (CommentTabGroup commentTabGroup : items) {
            if (commentTabGroup.getTotalNum() > 0 &&
                    commentTabGroup.getTabs() != null &&
                    commentTabGroup.getTabs().size() > 0) {
                binding.getRoot().addView(createTabView(commentTabGroup, pageSource));
                subAdapter.show();
            }
        }
        subAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the spacing between tabs in a row's horizontal list.
     */
    static class CommentSpacingDecoration extends RecyclerView.ItemDecoration {
        private final Context context;

        public CommentSpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // All four offsets start at zero, and then only the left and right edges are set.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            // This check comes first, so a lone tab gets 15dp on the left and only 4dp on the
            // right, not the 15dp trailing margin.
            if (position == 0) {
                // first - 15dp
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip4);
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                // last - 15dp
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            } else {
                // sub - 4dp
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip4);
            }
        }
    }
}
