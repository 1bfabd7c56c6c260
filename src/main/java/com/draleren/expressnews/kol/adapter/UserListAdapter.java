/*
 * Binds UserProfile rows with an avatar, a name, the first KOL category and a follow button, using
 * a single view type. Tapping a row opens that user's profile by id through DeepLinkRouter and
 * then notifies the inherited trackerListener. A follow click behaves as in KolTopListAdapter:
 * FollowClickListener re-binds the widget through its callback, then followTrackerListener gets
 * the position.
 */
package com.draleren.expressnews.kol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;

import usermodel.KolCategory;

import follow.FollowClickListener;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

public class UserListAdapter extends BaseRecyclerAdapter<UserProfile> {
    private OnItemClickListener followTrackerListener;

    public UserListAdapter(Context context, ArrayList<UserProfile> arrayList) {
        super(context, arrayList);
        // These assign the base class's context, inflater and items fields from the constructor
        // arguments.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = arrayList;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final UserProfile user = items.get(position);

        // A null item hides its row. Setting VISIBLE below is needed because a recycled holder may
        // have been hidden by an earlier null item.
        if (user == null) {
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        UserListItemHolder itemHolder = (UserListItemHolder) viewHolder;
        itemHolder.itemView.setVisibility(View.VISIBLE);

        itemHolder.avatarView.setUser(user);
        itemHolder.nameView.setText(user.getName());

        // Starting from an empty string clears a recycled row's old category when the user is not
        // a KOL or has no categories. Otherwise the first category's name is used.
        String category = "";
        if (user.isKol()) {
            List<KolCategory> kolCategories = user.getKolAllInfo().getKolCategories();
            if (kolCategories != null && kolCategories.size() > 0) {
                category = kolCategories.get(0).getName();
            }
        }
        itemHolder.categoryView.setText(category);

        itemHolder.followView.bind(user, true);
        // The completion callback re-binds the follow widget. followTrackerListener is notified
        // after super.onClick with the position captured at bind time.
        itemHolder.followView.setOnClickListener(new FollowClickListener(context, user, () -> refreshFollowState(itemHolder, user)) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if(null != UserListAdapter.this.followTrackerListener) {
                    UserListAdapter.this.followTrackerListener.onItemClick(position);
                }
            }
        });

        // onItemClick opens the profile before notifying the tracker.
        itemHolder.itemView.setOnClickListener((view) -> onItemClick(user, position, view));
    }

    private static void refreshFollowState(UserListItemHolder holder, final UserProfile user) {
        holder.followView.bind(user, true);
    }

    private void onItemClick(UserProfile user, int position, View view) {
        DeepLinkRouter.openUserProfileById(context, user.id);
        if (null != this.trackerListener) {
            this.trackerListener.onItemClick(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new UserListItemHolder(v);
    }

    public void setFollowTrackerListener(OnItemClickListener followTrackerListener) {
        this.followTrackerListener = followTrackerListener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.may_youlike_user_item_layout;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns type 1, so all rows share the one holder created by
        // createItemViewHolder.
        return 1;
    }

    /*
     * View holder
     */
    private static class UserListItemHolder extends RecyclerView.ViewHolder {
        public AvatarWidget avatarView;
        public TextView nameView;
        public TextView categoryView;
        public UserFollowWidget followView;

        public UserListItemHolder(View convertView) {
            super(convertView);
            avatarView = (AvatarWidget) convertView.findViewById(R.id.user_icon);
            nameView = (TextView) convertView.findViewById(R.id.user_name);
            categoryView = (TextView) convertView.findViewById(R.id.user_category);
            followView = (UserFollowWidget) convertView.findViewById(R.id.follow);
        }
    }
}
