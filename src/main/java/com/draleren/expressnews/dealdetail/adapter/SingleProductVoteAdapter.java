/*
 * Binds one row per vote group. The state text is chosen from the group's own voted flag and the
 * adapter-wide voteStatus. Each row builds one click listener, and both the row and all its
 * products share it. Each bind also makes a new VoteSpAdapter, which reads voteMap when its
 * product rows bind. setVoteStatus and setVoteMap only store their value and redraw nothing, so
 * the caller must trigger a rebind before the new status or marks appear.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpVoteResponse;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.discover.SpItem;

/**
 * The vote groups of a deal's SP vote: one row per DealSp group, its name and vote state (status 1:
 * "vote" until the group is voted; status 2: ended; a voted group says so) over a horizontal list
 * of its products, where the products the user voted for (the vote map) are marked. A tap on the
 * row or on any of its products goes to the item click listener with the group index. The inner
 * lists share the page's view pool.
 */
public class SingleProductVoteAdapter extends BaseSubAdapter<DealSp> {
    private final RecyclerView.RecycledViewPool viewPool;
    /**
     * 1 shows the group as open for voting; any other value, 0 included, shows it as ended unless
     * the group is already voted.
     */
    private int voteStatus;
    /**
     * Keyed by product id (SpItem.id). It is never null, because setVoteMap turns a null map into
     * an empty one, so the lookup during bind cannot fail on the map itself.
     */
    private HashMap<String, SpVoteResponse.SpGroup.SpItem> voteMap = new HashMap<>();

    public SingleProductVoteAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool viewPool) {
        super(context, layoutHelper);
        this.viewPool = viewPool;
    }

    /**
     * Takes effect only on the next bind of each row.
     */
    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public void setVoteMap(HashMap<String, SpVoteResponse.SpGroup.SpItem> voteMap) {
        this.voteMap = voteMap == null ? new HashMap<>() : voteMap;
    }

    public void setVisible(boolean visible, boolean notify) {
        setHidden(visible, notify);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vote_group, parent, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        DealSp group = data.get(position);
        groupHolder.title.setText(group.name);
        groupHolder.state.setText(stateText(group));
        // The same listener serves the row and every product in it, so a product tap reports the
        // group and its index, never the single product.
        View.OnClickListener open = v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(position, group);
            }
        };
        groupHolder.itemView.setOnClickListener(open);
        // When a pool is given, every group's product list shares it instead of keeping its own.
        if (viewPool != null) {
            groupHolder.list.setRecycledViewPool(viewPool);
        }
        // A new inner adapter per bind, so a reused holder never shows another group's products or
        // marks.
        groupHolder.list.setAdapter(new VoteSpAdapter(group.sps, open));
    }

    /**
     * Returns a string resource id. A voted group wins over any status. For example, isVote false
     * with voteStatus 1 gives the open text, and isVote false with voteStatus 2 gives the ended
     * text.
     */
    private int stateText(DealSp group) {
        if (group.isVote) {
            return R.string.sp_vote_group_voted;
        }
        return voteStatus == 1 ? R.string.sp_vote_group_open : R.string.sp_vote_group_ended;
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView state;
        final RecyclerView list;

        GroupHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.vote_group_title);
            state = itemView.findViewById(R.id.vote_group_state);
            list = itemView.findViewById(R.id.vote_group_list);
            list.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /** The products of one vote group. */
    private class VoteSpAdapter extends RecyclerView.Adapter<SpHolder> {
        private final List<SpItem> items;
        private final View.OnClickListener open;

        VoteSpAdapter(List<SpItem> items, View.OnClickListener open) {
            this.items = items == null ? new ArrayList<>() : items;
            this.open = open;
        }

        @NonNull
        @Override
        public SpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SpHolder(LayoutInflater.from(context).inflate(R.layout.item_vote_sp, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SpHolder holder, int position) {
            SpItem item = items.get(position);
            holder.title.setText(item.getDisplayTitle());
            holder.price.setText(TextUtils.isEmpty(item.discountPrice) ? item.originalPrice : item.discountPrice);
            // A product with no entry in the map, or whose entry says it was not voted, gets its
            // mark hidden. Reused holders need this hiding so they do not keep an earlier mark.
            SpVoteResponse.SpGroup.SpItem vote = voteMap.get(item.id);
            holder.voted.setVisibility(vote != null && vote.isVote() ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(item.imgUrl)) {
                // Clearing the image stops a reused holder from showing the previous product's
                // picture.
                holder.image.setImageDrawable(null);
            } else {
                Glide.with(context).load(item.imgUrl).into(holder.image);
            }
            holder.itemView.setOnClickListener(open);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class SpHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;
        final TextView voted;

        SpHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.vote_sp_image);
            title = itemView.findViewById(R.id.vote_sp_title);
            price = itemView.findViewById(R.id.vote_sp_price);
            voted = itemView.findViewById(R.id.vote_sp_voted);
        }
    }
}
