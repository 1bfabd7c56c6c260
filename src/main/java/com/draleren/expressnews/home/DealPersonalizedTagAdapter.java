/*
 * Lists the dislike tags of a personalized deal as rows of names and reports which row was tapped.
 * The popup that owns this adapter reads the tag at that index itself, because only the position
 * is passed on.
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

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DislikeTag;
import com.mb.library.ui.core.internal.OnDmItemClickListener;

import java.util.ArrayList;

/**
 * The reasons of the "not interested" popup of a personalized deal: one row per tag, a tap reports its position.
 */
public class DealPersonalizedTagAdapter extends RecyclerView.Adapter<DealPersonalizedTagAdapter.TagHolder> {

    private final Context context;
    private final ArrayList<DislikeTag> tags;
    private OnDmItemClickListener onDmItemClickListener;

    public DealPersonalizedTagAdapter(Context context, ArrayList<DislikeTag> tags) {
        this.context = context;
        // A null list becomes empty, so getItemCount and binding never see null. A non-null list
        // is kept as given, not copied.
        this.tags = tags == null ? new ArrayList<>() : tags;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.onDmItemClickListener = listener;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_dislike_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        holder.name.setText(tags.get(position).name);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time. NO_POSITION means the row is no longer bound, for
            // example while it is being removed, so the tap is dropped.
            int pos = holder.getBindingAdapterPosition();
            if (onDmItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onDmItemClickListener.onDmItemClick(pos);
            }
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
