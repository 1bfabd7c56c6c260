/*
 * RecyclerView adapter that shows each IdNamePair as a name and value row and copies the value to
 * the clipboard when the row is tapped. It holds the caller's list by reference, so the caller
 * changes rows by editing that list and notifying.
 */
package com.draleren.expressnews.more.debug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ClipboardHelper;
import com.draleren.expressnews.user.IdNamePair;

import java.util.List;

public class DebugModeIdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IdNamePair> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public DebugModeIdAdapter(Context context, List<IdNamePair> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    class IdViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView valueText;

        public IdViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            valueText = (TextView) itemView.findViewById(R.id.tv_id);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only IdViewHolder.
        IdViewHolder mholder = (IdViewHolder) holder;

        IdNamePair item = items.get(position);
        // A null item leaves the recycled view with its earlier text and click listener.
        if (item != null) {
            mholder.nameText.setText(item.getIdName());
            mholder.valueText.setText(item.getId());
            mholder.itemView.setOnClickListener(v -> copyId(item, v));
        }

    }

    private void copyId(IdNamePair item, View v) {
        // Copies the row's ID with a "copied" toast.
        ClipboardHelper.copyText(context, item.getId(), "复制成功");

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself, while the parent's
        // layout params still apply.
        View itemView = inflater.inflate(R.layout.item_debug_mode_id, parent, false);
        return new DebugModeIdAdapter.IdViewHolder(itemView);
    }
}
