/*
 * Shows CollectionEntry rows that each hold a guide or a post; when both are set the guide is
 * used, and when neither is set the row is blanked and not clickable. setData replaces and redraws
 * everything, addData appends and notifies only the new range, for paging. For posts the like and
 * share buttons call the PribeNexActionListener; for guides the like button is hidden and share
 * goes to onShoppingGuideClicked. Row taps open the content through DeepLinkRouter.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.dataengine.user.model.CollectionEntry;
import com.draleren.expressnews.user.PribeNexActionListener;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkRouter;

/**
 * The posts and guides of another user's album: title, author, likes; a tap opens the post or guide, the like
 * button and the share button are handed to the page's listener.
 */
public class OtherCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final PribeNexActionListener listener;
    /**
     * The adapter's own copy; setData and addData copy entries in, so the caller's list can change
     * freely afterwards.
     */
    private final List<CollectionEntry> items = new ArrayList<>();

    public OtherCollectionAdapter(Context context, PribeNexActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CollectionEntry> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Full redraw because the old and new lists need not share positions.
        notifyDataSetChanged();
    }

    public void addData(List<CollectionEntry> data) {
        // Null or empty input changes nothing and sends no notification.
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        // Only the appended range is notified, e.g. 20 existing plus 10 new notifies positions 20
        // to 29, so rows already shown keep their state and the scroll position holds.
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_other_collection_entry, parent, false);
        // Anonymous subclass because RecyclerView.ViewHolder is abstract; views are looked up
        // again on every bind rather than cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CollectionEntry entry = items.get(position);
        PribeNex post = entry.getGuide() != null ? entry.getGuide() : entry.getPost();
        View item = holder.itemView;
        TextView title = item.findViewById(R.id.other_entry_title);
        TextView author = item.findViewById(R.id.other_entry_author);
        TextView like = item.findViewById(R.id.other_entry_like);
        TextView share = item.findViewById(R.id.other_entry_share);
        // Every view the normal branch touches is reset here too, since the holder may have shown
        // another entry before.
        if (post == null) {
            title.setText("");
            author.setText("");
            like.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            item.setOnClickListener(null);
            return;
        }
        // Falls back to the description when the title is null or empty.
        title.setText(!TextUtils.isEmpty(post.getTitle()) ? post.getTitle() : post.getDescription());
        author.setText(post.getAuthor() != null ? post.getAuthor().getName() : "");
        // Uses the same guide check as post above, so true means post came from getPost.
        boolean isPost = entry.getGuide() == null;
        like.setVisibility(isPost ? View.VISIBLE : View.GONE);
        // E.g. a liked post with 12 likes shows "已赞 12", otherwise "赞 12".
        like.setText((post.getIsLike() ? "已赞 " : "赞 ") + post.getLikeNum());
        // The listener is called without a null check, so the constructor's listener must be
        // non-null.
        like.setOnClickListener(v -> listener.onPribeNexSelected(post));
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(v -> {
            if (isPost) {
                listener.onPribeNexClicked(post, v);
            } else {
                listener.onShoppingGuideClicked(entry.getGuide(), v);
            }
        });
        item.setOnClickListener(v -> {
            if (isPost) {
                DeepLinkRouter.openPribeNex(context, post, entry.getDataType());
            } else {
                // Guides open by id only, while posts are passed whole together with the entry's
                // data type.
                DeepLinkRouter.openGuideDetail(context, post.getId());
            }
        });
    }
}
