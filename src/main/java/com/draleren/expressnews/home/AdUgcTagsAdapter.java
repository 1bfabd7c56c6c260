/*
 * Keeps its own copy of the tag list. setData clears and refills it, then redraws. Each chip shows
 * "#" plus the tag's title. A tap looks up the chip's current adapter position, reports it to the
 * optional track listener, and then opens that tag's scheme through DeepLinkRouter.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import com.mb.library.ui.core.internal.OnDmItemClickListener;

import java.util.ArrayList;

import tags.SpHeaderBinding;

/**
 * The UGC tag chips of a home-list ad ("#title"): a tap reports its position to the track listener and opens the tag's link.
 */
public class AdUgcTagsAdapter extends RecyclerView.Adapter<AdUgcTagsAdapter.TagHolder> {

    private final Context context;
    /**
     * Holds its own list. A later change to the list passed to setData does not show here until
     * setData is called again.
     */
    private final ArrayList<SpHeaderBinding> tags = new ArrayList<>();
    private OnDmItemClickListener trackListener;

    public AdUgcTagsAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<SpHeaderBinding> list) {
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setTrackListener(OnDmItemClickListener listener) {
        this.trackListener = listener;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_dislike_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        SpHeaderBinding tag = tags.get(position);
        // With a null title, string concatenation shows "#null".
        holder.name.setText("#" + tag.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, so a tap after the
            // list changes still resolves to the tag under the finger. NO_POSITION means the
            // holder is being removed or is waiting for a layout, so the tap is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (trackListener != null) {
                trackListener.onDmItemClick(pos);
            }
            // The link opens whether or not a track listener is set. Tracking, when present,
            // always runs first.
            DeepLinkRouter.openSchemeUrlSimple(context, tags.get(pos).getScheme());
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_dislike_tag);
        }
    }
}
