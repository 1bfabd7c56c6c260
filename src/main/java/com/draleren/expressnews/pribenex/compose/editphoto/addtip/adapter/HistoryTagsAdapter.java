/*
 * Keeps its own list of objects of any type and shows each one as a rounded chip built in code. A
 * chip's text comes from labelOf, which knows four types and falls back to String.valueOf for
 * anything else. setData replaces the whole list and redraws every chip. A tap sends the holder's
 * current position, the item and the chip to the one listener, if it is set.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model.UserInfo;
import ca.com.belvonor.android.R;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagHeaderView;
import topic.TopicTag;
import tags.TagBase;

/**
 * Chips of picked tags (history entries, prices, users …): one rounded text per item. A tap goes
 * to the click listener with the position and the item.
 */
public class HistoryTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Items are typed Object so history entries, topic tags, base tags and users can be mixed in
     * one list. setData copies the caller's entries into this list, so later changes to the
     * caller's list show only after another setData.
     */
    private final List<Object> items = new ArrayList<>();
    private BaseSubAdapter.OnSubItemClick2Listener onItemClick2Listener;

    public HistoryTagsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClick2Listener(BaseSubAdapter.OnSubItemClick2Listener listener) {
        this.onItemClick2Listener = listener;
    }

    /** The text of a chip: the title of a tag, the name of a user, else the item's own text. */
    public static String labelOf(Object item) {
        // The first matching check wins. An item of none of these types, null included, falls
        // through to String.valueOf, so a null item shows as the text "null".
        if (item instanceof TagHeaderView) {
            return ((TagHeaderView) item).getTitle();
        }
        if (item instanceof TopicTag) {
            return ((TopicTag) item).getTitle();
        }
        if (item instanceof TagBase) {
            return ((TagBase) item).title;
        }
        if (item instanceof UserInfo) {
            return ((UserInfo) item).getName();
        }
        return String.valueOf(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padH = Math.round(10 * density);
        int padV = Math.round(4 * density);
        chip.setPadding(padH, padV, padH, padV);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Chips are spaced 8dp apart on the right and use the vertical padding as their top and
        // bottom margin. At density 3, padH is 30 px, padV is 12 px and the right margin is 24 px.
        params.setMargins(0, padV, Math.round(8 * density), padV);
        chip.setLayoutParams(new RecyclerView.LayoutParams(params));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(context.getResources().getColor(R.color.text_color_33));
        chip.setBackgroundResource(R.drawable.bg_radius_dm_main_15dp);
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        ((TextView) holder.itemView).setText(labelOf(item));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick2Listener != null) {
                // The position is read when the chip is tapped, not when it was bound, so the
                // index stays right after items move. It is RecyclerView.NO_POSITION if the holder
                // is no longer bound.
                onItemClick2Listener.onSubItemViewClick(holder.getBindingAdapterPosition(), item, v);
            }
        });
    }
}
