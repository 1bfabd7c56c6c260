/*
 * Copies the given places and shows each as a chip, plus one extra chip at the end whose place is
 * null. With no places there are no chips at all, not even the extra one. A chip's text is the
 * place's display name, or its relation name when the display name is empty. A tap gives the
 * listener the chip's current position, the place or null, and the chip view.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * The nearby places offered under the post editor's location row, as chips, with a last "more"
 * chip. A tap reports the index and the place (null for "more", which opens the place search).
 */
public class GeoAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<GeoAddressInfo> addresses = new ArrayList<>();
    private BaseSubAdapter.OnSubItemClick2Listener itemClickListener;

    public GeoAddressAdapter(Context context) {
        this.context = context;
    }

    public void setAddressList(List<GeoAddressInfo> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(BaseSubAdapter.OnSubItemClick2Listener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: 4 places give 5 chips, with positions 0 to 3 for the places and 4 for the extra
        // chip. 0 places give 0 chips.
        return addresses.isEmpty() ? 0 : addresses.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        chip.setPadding(Math.round(10 * density), Math.round(4 * density), Math.round(10 * density), Math.round(4 * density));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chip.setTextColor(context.getResources().getColor(R.color.text_color_33));
        chip.setBackgroundResource(R.drawable.bg_radius_dm_main_15dp);
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the places, which can only be the last one, binds a null place. A null
        // entry in the list would be bound the same way.
        final GeoAddressInfo address = position < addresses.size() ? addresses.get(position) : null;
        String text;
        if (address == null) {
            text = "更多位置";
        } else {
            // An empty display name falls back to the relation name, which is used even when it is
            // empty or null.
            text = !TextUtils.isEmpty(address.getDisplayName()) ? address.getDisplayName() : address.getRelationName();
        }
        ((TextView) holder.itemView).setText(text);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onSubItemViewClick(holder.getBindingAdapterPosition(), address, v);
            }
        });
    }
}
