/*
 * Lists brand entries grouped by index letter and, for entries whose letter is "#", shows a
 * three-column grid of tags through a nested BrandStoreTagAdapter. getItemViewType picks the row
 * kind from each BrandIndexItem's letter, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from items or from the tag list given to setTags. Taps on a tag or on
 * a letter row both end in openBrandStoreDetail, which logs an analytics event and starts
 * BrandStoreCategoryDetailActivity with the tag's name, id and type. getPositionForLetter lets a
 * caller map an index letter to a list position.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity;

import letterindex.BrandIndexItem;

import java.util.ArrayList;
import java.util.List;

import app.discover.TagGroup.TagItem;

public class BrandStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<BrandIndexItem> items = new ArrayList<>();
    /**
     * Tags for the "#" row, kept apart from items and pushed into the nested adapter each time
     * that row is bound.
     */
    private List<TagItem> tags = new ArrayList<>();

    public BrandStoreAdapter(Context context, List<BrandIndexItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Holder for an ordinary row, which shows only the index letter in storeNameView.
     */
    public class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView storeNameView;
        public LetterViewHolder(View itemView) {
            super(itemView);

            storeNameView = itemView.findViewById(R.id.store_name);
        }
    }

    /**
     * Holder for the "#" row; it is an inner class so its constructor can use the adapter's
     * context. It hides the divider and title block and builds the nested three-column tag grid
     * once, with an empty BrandStoreTagAdapter that onBindViewHolder fills later.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout moonLayout;
        View divider;
        LinearLayout titleLayout;
        TextView titleView;

        RecyclerView tagList;

        public RecycleViewHolder(View itemView) {
            super(itemView);

            moonLayout = (LinearLayout) itemView.findViewById(R.id.llSubjectMoon);

            divider = itemView.findViewById(R.id.view);
            divider.setVisibility(View.GONE);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.relate_post_title);
            titleLayout.setVisibility(View.GONE);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);

            tagList = itemView.findViewById(R.id.mRecyclerViewMooShow);

            GridLayoutManager linearLayoutManager  = new GridLayoutManager(context, 3);
            int pad10Px = context.getResources().getDimensionPixelSize(R.dimen.dip8);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, pad10Px, true);
            itemDecoration.setEdgeSpacingEnabled(true);
            tagList.addItemDecoration(itemDecoration);

            tagList.setLayoutManager(linearLayoutManager);
            BrandStoreTagAdapter adapter = new BrandStoreTagAdapter();

            tagList.setAdapter(adapter);
        }
    }

    private void onTagClicked(int position, Object item) {
        TagItem tagItem = (TagItem) item;
        openBrandStoreDetail(tagItem);
    }
    /**
     * Uses the position captured when the row was bound. The item's getItem() must be a TagItem,
     * as the cast requires.
     */
    private void onLetterClicked(int position, View view) {
        BrandIndexItem brandIndexItem = items.get(position);
        TagItem tagItem = (TagItem) brandIndexItem.getItem();
        openBrandStoreDetail(tagItem);
    }

    private void openBrandStoreDetail(TagItem tagItem) {
        AnalyticsTracker.trackEvent("dm-sp-click","click-dm-sphome-today-hashtag",  "sphome");

        String resId = tagItem.getResId();
        String resName = tagItem.getResName();
        String resType = tagItem.getResType();
        Intent cIntent = new Intent(context, BrandStoreCategoryDetailActivity.class);

        cIntent.putExtra("name", resName);
        cIntent.putExtra("ids", resId);
        cIntent.putExtra("type", resType);

        context.startActivity(cIntent);
    }

    /**
     * Scans in order and returns the first row whose upper-cased name starts with the given
     * character code, or -1 when none does. Example: code 66 ('B') with names "apple" and "banana"
     * returns 1. Every name scanned must be non-empty for charAt(0).
     */
    public int getPositionForLetter(int code) {
        for (int i = 0; i < getItemCount(); i++) {
            BrandIndexItem item = items.get(i);
            String name = item.getName();
            if (name.toUpperCase().charAt(0) == code) {
                return i;
            }
        }
        return -1;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    /**
     * Only swaps the list and does not call notifyDataSetChanged, so the caller must refresh the
     * view.
     */
    public void setItems(List<BrandIndexItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The null-safe equals means a null letter gives the letter-row type 1; only "#" gives the
     * tag-grid type 0.
     */
    @Override
    public int getItemViewType(int position) {
        BrandIndexItem brandIndexItem = items.get(position);
        String letter = brandIndexItem.getLetter();
        if ("#".equals(letter)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            RecycleViewHolder recycleViewHolder = (RecycleViewHolder) holder;

            // With a null or empty tag list, the nested adapter keeps whatever data it already
            // held.
            if (this.tags != null && this.tags.size() > 0) {
                BrandStoreTagAdapter adapter = (BrandStoreTagAdapter) recycleViewHolder.tagList.getAdapter();
                if (adapter != null) {
                    adapter.replaceData(this.tags);
                    // The listener is set again on every bind and forwards the tapped tag to
                    // onTagClicked.
                    adapter.setItemClickListener((pos, item) -> {
                        onTagClicked(pos, item);
                    });
                }
            }

        } else if (itemViewType == 1) {
            LetterViewHolder letterViewHolder = (LetterViewHolder) holder;

            BrandIndexItem brandIndexItem = items.get(position);
            String letter = brandIndexItem.getLetter();

            letterViewHolder.itemView.setOnClickListener(view -> {
                onLetterClicked(position, view);
            });

            // An empty letter leaves the text view as it was, which on a recycled holder is the
            // previous row's letter.
            if (!TextUtils.isEmpty(letter)) {
                letterViewHolder.storeNameView.setText(letter);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for the "#" row; any other type gets the letter
        // layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_sp_recycle_and_more, parent, false);

            RecycleViewHolder holder = new RecycleViewHolder(view);
            return holder;
        } else {
            View view = inflater.inflate(R.layout.item_brand_store, parent, false);

            LetterViewHolder holder = new LetterViewHolder(view);
            return holder;
        }
    }
}
