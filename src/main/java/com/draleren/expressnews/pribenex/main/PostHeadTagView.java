/*
 * Inflates a horizontally scrolling RecyclerView that shows hashtag-style tags split across two
 * rows. setTags stores the list and attaches a TagAdapter on its first call; later calls only
 * refresh it. The adapter always has a single item whose view holds two LinearLayouts. Binding
 * places each tag in whichever row has the smaller estimated width, which keeps the rows about
 * even in length. Tapping a tag routes its scheme URL through DeepLinkRouter.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import display.DensityUtils;

import tags.SpHeaderBinding;

import java.util.ArrayList;

public class PostHeadTagView {
    private RecyclerView tagRecyclerView;
    private ArrayList<SpHeaderBinding> tags;
    private Context context;
    private TagAdapter adapter;
    private View rootView;

    public PostHeadTagView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the XML root's layout params are not applied until the
        // caller adds getRootView to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_tag, null);
        tagRecyclerView = (RecyclerView) rootView.findViewById(R.id.tag_recycler_view);
        // Vertical scrolling is turned off so the strip scrolls only sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagRecyclerView.setLayoutManager(layoutManager);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The list is kept by reference and the adapter reads the field when binding, so changing the
     * same list and calling setTags again refreshes the view.
     */
    public void setTags(ArrayList<SpHeaderBinding> tags) {
        this.tags = tags;
        if (adapter == null) {
            adapter = new TagAdapter();
            tagRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class TagAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Running pixel totals for each row; they live on the adapter and are reset at the start
         * of every bind.
         */
        private int leftWidth;
        private int rightWidth;

        TagAdapter() {
            paint.setAntiAlias(true);               //消除锯齿
            paint.setTextSize(DensityUtils.dpToPx(13));      //字体大小
        }

        /**
         * Sums per-character widths and truncates the running total to int after each step, so
         * three characters of 7.6 px give 7, 14, 21 rather than 22.8.
         */
        private int measureTextWidth(Paint paint, String str) {
            int width = 0;
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                width = (int) (width + widths[j]);
            }
            return width;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            HeadItemViewHolder itemHolder = (HeadItemViewHolder) holder;
            itemHolder.leftLayout.removeAllViews();
            itemHolder.rightLayout.removeAllViews();
            leftWidth = 0;
            rightWidth = 0;

            // Rows are cleared before this check, so a null or empty tag list leaves both rows
            // blank.
            if (tags == null || tags.size() <= 0) {
                return;
            }

            for (int i = 0; i < tags.size(); i++) {
                SpHeaderBinding item = tags.get(i);
                if (item == null) {
                    continue;
                }

                View tagContentView = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_tag_item, null);
                TextView tagText = tagContentView.findViewById(R.id.text_tag);
                String text = "#" + item.title;
                tagText.setText(text);
                tagContentView.setOnClickListener(v -> onTagClick(item, v));
                // Ties go to the left row. With estimated widths (30dp plus measured text) of 100,
                // 60 and 50 px, the first tag goes left (0 ≤ 0, left 100), the second goes right
                // (100 > 0, right 60), and the third goes right again (100 > 60, right 110).
                if (leftWidth <= rightWidth) {
                    itemHolder.leftLayout.addView(tagContentView);
                    leftWidth += DensityUtils.dpToPx(30) + measureTextWidth(paint, text);
                } else {
                    itemHolder.rightLayout.addView(tagContentView);
                    rightWidth += DensityUtils.dpToPx(30) + measureTextWidth(paint, text);
                }
            }
        }

        /**
         * Tags without a scheme do nothing on tap.
         */
        private void onTagClick(SpHeaderBinding item, View v) {
            String url = item.scheme;
            if (url != null) {
                DeepLinkRouter.routeUrlSimple(context, url);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_guide_post_head_item, parent, false);
            return new HeadItemViewHolder(view);
        }

        /**
         * Exactly one item: the whole tag set is laid out inside one view holder rather than one
         * row per tag.
         */
        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return null;
        }
    }

    private class HeadItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;

        HeadItemViewHolder(View itemView) {
            super(itemView);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.layout_content_1);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.layout_content_2);
        }
    }
}
