/*
 * Puts one title position in front of the data. getItemCount adds one whenever there is at least
 * one word, position 0 is always the title type, and word positions are shifted back by one when
 * reading data. Both row types are built in code, with sizes converted by dp(). Title text, icon,
 * refresh visibility and the refresh handler come from fields that must be set before binding.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import model.HistoryTagItem;

/**
 * The hot search words shown when a deal search finds nothing: a title row (with a "change a batch"
 * button when refreshing is enabled) spanning the grid, then one cell per word. A tap on a word
 * reports its position in the data and the word.
 */
public class HotRecommendSubAdapter extends BaseSubAdapter<RecommendWord> {

    /** The title row; the fragment's span lookup makes it span the whole row. */
    public static final int TYPE_TITLE = 20;
    /**
     * View type of every position after the title.
     */
    public static final int TYPE_WORD = 21;

    /**
     * When null, the title falls back to the fixed default text and shows no icon.
     */
    private HistoryTagItem titleItem;
    /**
     * Defaults to false, which hides the refresh button.
     */
    private boolean refreshEnabled;
    /**
     * Attached to the refresh button on each title bind; null leaves the button without a handler.
     */
    private View.OnClickListener refreshListener;

    public HotRecommendSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setTitleItem(HistoryTagItem titleItem) {
        this.titleItem = titleItem;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setOnRefreshListener(View.OnClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getItemCount() {
        // Example: 6 words give 7 positions. With no words the count is 0, so the title never
        // shows alone.
        int count = super.getItemCount();
        return count > 0 ? count + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title whenever anything is shown, because the count is 0 otherwise.
        return position == 0 ? TYPE_TITLE : TYPE_WORD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 12 dp padding shared by the title row's left, right and top edges and the word cells'
        // sides.
        int pad = dp(12);
        if (viewType == TYPE_TITLE) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, dp(6));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView icon = new ImageView(parent.getContext());
            row.addView(icon, new LinearLayout.LayoutParams(dp(16), dp(16)));
            TextView title = new TextView(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.parseColor("#333333"));
            title.setPadding(dp(6), 0, 0, 0);
            // Zero width with weight 1 lets the title take the leftover width, pushing the refresh
            // label to the right end.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView refresh = new TextView(parent.getContext());
            // A fixed label, not a string resource; its visibility is decided in onBindViewHolder.
            refresh.setText("换一批");
            refresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            refresh.setTextColor(Color.parseColor("#999999"));
            row.addView(refresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TitleHolder(row, icon, title, refresh);
        }
        TextView word = new TextView(parent.getContext());
        word.setSingleLine(true);
        word.setEllipsize(TextUtils.TruncateAt.END);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        word.setTextColor(Color.parseColor("#333333"));
        word.setBackgroundColor(Color.parseColor("#F6F5F4"));
        word.setGravity(Gravity.CENTER);
        word.setPadding(pad, dp(8), pad, dp(8));
        // Full width, so each word cell fills the grid column it is placed in.
        word.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WordHolder(word);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder title = (TitleHolder) holder;
            // The default title is used when there is no titleItem or its text is null.
            title.title.setText(titleItem != null && titleItem.text != null ? titleItem.text : "大家都在搜");
            // A resId of 0 means no icon, and the icon view is hidden.
            if (titleItem != null && titleItem.resId != 0) {
                title.icon.setImageResource(titleItem.resId);
                title.icon.setVisibility(View.VISIBLE);
            } else {
                title.icon.setVisibility(View.GONE);
            }
            // Visibility is set on every bind, because a recycled title row may still carry the
            // previous state.
            title.refresh.setVisibility(refreshEnabled ? View.VISIBLE : View.GONE);
            title.refresh.setOnClickListener(refreshListener);
        } else if (holder instanceof WordHolder) {
            // Shifts past the title: position 1 reads data[0].
            int index = position - 1;
            RecommendWord word = data.get(index);
            ((WordHolder) holder).word.setText(word.getName());
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The index reported is the data index, not the adapter position.
                    onItemClickListener.onSubItemClick(index, word);
                }
            });
        }
    }

    private int dp(float value) {
        // Example: at a density of 2.0, dp(12) gives 24 px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView refresh;

        TitleHolder(View itemView, ImageView icon, TextView title, TextView refresh) {
            super(itemView);
            this.icon = icon;
            this.title = title;
            this.refresh = refresh;
        }
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final TextView word;

        WordHolder(TextView word) {
            super(word);
            this.word = word;
        }
    }
}
