/*
 * Binds UserProfile rows that show an avatar, a name, the first KOL category, a summary of counts
 * and a follow button. A row click notifies the inherited trackerListener with the position, then
 * itemClickListener with the position and the user stored in the row's tag. A follow click runs
 * FollowClickListener, whose completion callback re-binds the follow widget, and then reports the
 * position to followTrackerListener.
 */
package com.draleren.expressnews.kol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import app.model.UserProfile;

import usermodel.KolCategory;
import usermodel.UserCounts;

import follow.FollowClickListener;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;
import listener.OnItemClickListener;

public class KolTopListAdapter extends BaseRecyclerAdapter<UserProfile> {
    private OnItemClickListener followTrackerListener;
    private ItemClickListener itemClickListener;

    public KolTopListAdapter(Context context, ArrayList<UserProfile> items) {
        super(context, items);
    }

    private void onItemClick(int position, KolTopListItemHolder holder, View view) {
        // trackerListener comes from BaseRecyclerAdapter and is told before itemClickListener.
        if (null != this.trackerListener) {
            this.trackerListener.onItemClick(position);
        }
        if (null != this.itemClickListener) {
            // bindItemViewHolder sets the tag to the bound user, so the listener receives that
            // UserProfile.
            this.itemClickListener.onItemClick(position, holder.itemView.getTag());
        }
    }

    private static void refreshFollowState(KolTopListItemHolder holder, final UserProfile user) {
        holder.followView.bind(user, true);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final KolTopListItemHolder holder = (KolTopListItemHolder) viewHolder;
        final UserProfile user = this.items.get(position);
        // A null item returns before any view of the holder is touched.
        if (null == user) {
            return;
        }

        holder.avatarView.setUser(user);
        holder.nameView.setText(user.getName());

        // The default of GONE is applied on every bind. A recycled row that showed a category
        // therefore hides it when the user is not a KOL or has no categories. Only the first
        // category is shown.
        int categoryVisibility = View.GONE;
        if (user.isKol()) {
            List<KolCategory> kolCategories  = user.getKolAllInfo().getKolCategories();
            if (kolCategories != null && kolCategories.size() > 0) {
                KolCategory category = kolCategories.get(0);
                holder.categoryView.setText(category.getName());
                categoryVisibility = View.VISIBLE;
            }
        }

        holder.categoryView.setVisibility(categoryVisibility);

        // Only counts above zero are added, with " · " placed only between parts that are present.
        // For example, posts 3, guides 0 and fans 12 give "3篇晒货 · 12个粉丝". If no part is present,
        // the view is hidden.
        StringBuilder builder = new StringBuilder();
        UserCounts counts = user.getCounts();
        if (counts != null) {
            if (counts.getPostNum() > 0) {
                builder.append(counts.getPostNum()).append("篇晒货");
            }
            if (counts.getGuideNum() > 0) {
                if (builder.length() > 0) {
                    builder.append(" · ");
                }
                builder.append(counts.getGuideNum()).append("篇文章");
            }
            if (counts.getFansNum() > 0) {
                if (builder.length() > 0) {
                    builder.append(" · ");
                }
                builder.append(counts.getFansNum()).append("个粉丝");
            }
        }
        holder.countsView.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
        holder.countsView.setText(builder.toString());

        holder.itemView.setTag(user);
        // The lambda captures the position at bind time, and onItemClick reads the user back from
        // the tag.
        holder.itemView.setOnClickListener((v) -> onItemClick(position, holder, v));
        holder.followView.bind(user, true);
        // FollowClickListener is given the refresh callback that re-binds the widget. The tracker
        // runs only after super.onClick has handled the follow action.
        holder.followView.setOnClickListener(new FollowClickListener(context, user, () -> refreshFollowState(holder, user)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (null != KolTopListAdapter.this.followTrackerListener) {
                    KolTopListAdapter.this.followTrackerListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new KolTopListItemHolder(view);
    }

    public void setFollowTrackerListener(OnItemClickListener followTrackerListener) {
        this.followTrackerListener = followTrackerListener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.kol_list_item_layout;
    }

    /*
     * View holder
     */
    private static class KolTopListItemHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per holder and reused across binds.
         */
        public AvatarWidget avatarView;
        public TextView nameView;
        public TextView categoryView;
        public TextView countsView;
        public View dividerView;
        public UserFollowWidget followView;

        public KolTopListItemHolder(View view) {
            super(view);
            avatarView = (AvatarWidget) view.findViewById(R.id.user_icon);
            nameView = (TextView) view.findViewById(R.id.user_name);
            categoryView = (TextView) view.findViewById(R.id.category);
            countsView = (TextView) view.findViewById(R.id.user_counts);
            dividerView = view.findViewById(R.id.divider);
            followView = (UserFollowWidget) view.findViewById(R.id.follow);
        }
    }
}
