/*
 * Shows a whole list of keyword strings as one row holding a tag cloud, in one of two layouts
 * chosen by view type 22 or 23. In type 22 the title controls ll_more, tv_clear and tv_close
 * switch among three states. A delayed check after binding picks ll_more or tv_clear, tapping
 * ll_more shows tv_clear, tapping tv_clear shows tv_close, and tapping tv_close clears stored
 * keywords for actionType and returns to ll_more. Type 23 hides all three controls. Tag taps in
 * both layouts pass the data index and string to onItemClickListener, while title actions report
 * -1 or -3 to titleButtonListener.
 */
package com.draleren.expressnews.search.adapter;

import com.alibaba.android.vlayout.LayoutHelper;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.SearchKeywordStore;
import com.draleren.expressnews.viewholder.search.TagCloudViewViewHolder;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import com.ns.developer.tagview.entity.TagItem;
import model.HistoryTagItem;

import java.util.ArrayList;
import java.util.List;

public class TagCloudViewSubAdapter extends BaseSubAdapter<String> {

    /**
     * Used by the type 22 layout only, since type 23 always passes -1 to the tag cloud.
     */
    private int initMaxLines = 1;
    private int actionType = 0;
    /**
     * Returned for every position. A value other than 22 or 23 makes onCreateViewHolder defer to
     * the superclass, and onBindViewHolder then binds nothing.
     */
    private int viewType = 22;
    private boolean showExtra = false;

    private HistoryTagItem item;

    public TagCloudViewSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    /**
     * true stores 1 and false stores -1; the value reaches the tag cloud at the next type 22 bind.
     */
    public void setInitMaxLines(boolean autoExpand) {
        this.initMaxLines = autoExpand ? 1 : -1;
    }

    public void setItem(HistoryTagItem item) {
        this.item = item;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        // The adapter shows a single row holding all tags, so seven keywords give a count of 1;
        // hidden, null or empty data gives 0.
        if (hidden) return 0;
        int count = data != null ? data.size() : 0;
        return count > 0 ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 22) {
            TagCloudViewViewHolder viewHolder = (TagCloudViewViewHolder) holder;

            // A null item leaves the title blank instead of keeping the text from a recycled
            // holder.
            if (item != null) viewHolder.tv_key.setText(item.text);
            else viewHolder.tv_key.setText("");

            // Listeners are set again on every bind so that each lambda refers to the holder now
            // being bound.
            viewHolder.ll_more.setOnClickListener(view -> onCollapseClick(viewHolder, view));

            viewHolder.tv_clear.setOnClickListener(view -> showEmptyState(viewHolder, view));

            viewHolder.tv_close.setOnClickListener(view -> onActionClick(viewHolder, view));

            viewHolder.tagCloud.setInitMaxLines(initMaxLines);
            viewHolder.tagCloud.setShowFirstPadding(false);
            viewHolder.tagCloud.setOnTagSelectListener((view, tag, index) -> onTagSelected(view, tag, index));

            List<TagItem> filterTags = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Each tag id is its list index as a string, such as "0" or "1", and the select
                // callback's index is looked up in data by the same position.
                TagItem filterTag = new TagItem(String.valueOf(i), data.get(i));
                filterTags.add(filterTag);
            }
            viewHolder.tagCloud.setTags(filterTags);
            viewHolder.tagCloud.drawTags();

            // Wait for the tag layout to settle before deciding whether tags were cut off
            viewHolder.itemView.postDelayed(() -> refreshVisibility(viewHolder), 150);

            // rl_bottom is visible only when showExtra is true, in both layouts.
            int byebye = showExtra ? View.VISIBLE : View.GONE;
            viewHolder.rl_bottom.setVisibility(byebye);
        } else if (viewType == 23) {
            TagCloudViewViewHolder viewHolder = (TagCloudViewViewHolder) holder;

            if (item != null) viewHolder.tv_key.setText(item.text);
            else {
                // Compound drawables are cleared only when item is null; with an item present they
                // are left as they are.
                viewHolder.tv_key.setCompoundDrawables(null, null, null, null);
                viewHolder.tv_key.setText("");
            }

            viewHolder.ll_more.setVisibility(View.GONE);
            viewHolder.tv_clear.setVisibility(View.GONE);
            viewHolder.tv_close.setVisibility(View.GONE);

            // Tag taps here go through onTagChosen, which forwards them in the same way as
            // onTagSelected.
            viewHolder.tagCloud.setOnTagSelectListener((view, tag, index) -> onTagChosen(view, tag, index));

            viewHolder.tagCloud.setInitMaxLines(-1);
            viewHolder.tagCloud.setShowFirstPadding(false);

            List<TagItem> filterTags = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                TagItem filterTag = new TagItem(String.valueOf(i), data.get(i));
                filterTags.add(filterTag);
            }
            viewHolder.tagCloud.setTags(filterTags);
            viewHolder.tagCloud.drawTags();

            int byebye = showExtra ? View.VISIBLE : View.GONE;
            viewHolder.rl_bottom.setVisibility(byebye);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 23 || viewType == 22) {
            return new TagCloudViewViewHolder(context, parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private BaseSubAdapter.OnSubItemClickListener titleButtonListener;

    public void setTitleButtonListener(OnSubItemClickListener titleButtonListener) {
        this.titleButtonListener = titleButtonListener;
    }

    private void onActionClick(TagCloudViewViewHolder viewHolder, View view) {
        // Only actionType values 0, 1, 2, 3, 4, 8, 9 and 12 clear stored keywords. For any other
        // value nothing is cleared, but the controls still reset and -3 is still reported.
        if (actionType == 1) {
            SearchKeywordStore.clearKeywords(context, 1);
        } else if (actionType == 2) {
            SearchKeywordStore.clearKeywords(context, 2);
        } else if (actionType == 3) {
            SearchKeywordStore.clearKeywords(context, 3);
        } else if (actionType == 4) {
            SearchKeywordStore.clearKeywords(context, 4);
        } else if (actionType == 8) {
            SearchKeywordStore.clearKeywords(context, 8);
        } else if (actionType == 9) {
            SearchKeywordStore.clearKeywords(context, 9);
        } else if (actionType == 0) {
            SearchKeywordStore.clearKeywords(context, 0);
        } else if (actionType == 12) {
            SearchKeywordStore.clearKeywords(context, 12);
        }

        // Afterwards only ll_more is left visible, which is the same state a truncated tag list
        // produces.
        viewHolder.ll_more.setVisibility(View.VISIBLE);
        viewHolder.tv_clear.setVisibility(View.GONE);
        viewHolder.tv_close.setVisibility(View.GONE);

        if (titleButtonListener != null) {
            titleButtonListener.onSubItemClick(-3, view);
        }
    }

    private void onTagSelected(TagCloudLinkView v, TagItem tag, int pos) {
        // The bounds check stops an index from the tag cloud that lies past the current data from
        // reaching data.get.
        if (onItemClickListener != null && data != null && pos < data.size()) {
            onItemClickListener.onSubItemClick(pos, data.get(pos));
        }
    }

    private void refreshVisibility(TagCloudViewViewHolder viewHolder) {
        int realCount = viewHolder.tagCloud.getChildCount();
        int itemCount = data != null ? data.size() : 0;

        // With 10 keywords and 6 drawn tag views, ll_more is shown; if all 10 are drawn, tv_clear
        // is shown.
        if (realCount < itemCount) {
            viewHolder.ll_more.setVisibility(View.VISIBLE);
            viewHolder.tv_clear.setVisibility(View.GONE);
        } else {
            viewHolder.ll_more.setVisibility(View.GONE);
            viewHolder.tv_clear.setVisibility(View.VISIBLE);
        }

        // tv_close is always hidden here, so a pending confirmation state is dropped after each
        // bind.
        viewHolder.tv_close.setVisibility(View.GONE);
    }

    private void onTagChosen(TagCloudLinkView v, TagItem tag, int pos) {
        if (onItemClickListener != null && data != null && pos < data.size()) {
            onItemClickListener.onSubItemClick(pos, data.get(pos));
        }
    }

    private void onCollapseClick(TagCloudViewViewHolder viewHolder, View view) {
        viewHolder.ll_more.setVisibility(View.GONE);
        viewHolder.tv_clear.setVisibility(View.VISIBLE);
        viewHolder.tv_close.setVisibility(View.GONE);
        if (titleButtonListener != null) {
            // -1 tells the title listener that ll_more was tapped, unlike the -3 sent after
            // keywords are cleared.
            titleButtonListener.onSubItemClick(-1, view);
        }
    }

    /**
     * Static because it changes only the holder's views, with no adapter state and no listener
     * call.
     */
    private static void showEmptyState(TagCloudViewViewHolder viewHolder, View view) {
        viewHolder.ll_more.setVisibility(View.GONE);
        viewHolder.tv_clear.setVisibility(View.GONE);
        viewHolder.tv_close.setVisibility(View.VISIBLE);
    }
}
