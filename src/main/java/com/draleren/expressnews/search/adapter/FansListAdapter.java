/*
 * Lets SearchUserAdapter bind each row first, then handles only the follow button, and only for
 * UserViewHolder rows whose position lies inside data. With the button on, the click handler
 * becomes a FollowClickListener for the row's user, whose callback rebinds the button with
 * bindUser(user, true, false). With it off, the button is hidden.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.android.databinding.ItemSearchUserV2ResultBinding;

import app.model.UserProfile;
import follow.FollowClickListener;

/**
 * A list of users (fans, follows, the blacklist): the rows of SearchUserAdapter, with the follow button
 * following or unfollowing in place, unless it is turned off.
 */
public class FansListAdapter extends SearchUserAdapter {

    private boolean showFollowButton = true;

    public FansListAdapter(Context context, @Nullable LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Only sets the flag; rows already on screen change only when they are bound again.
     */
    public void setShowFollowButton(boolean show) {
        this.showFollowButton = show;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Non-user rows, or positions past the end of data, keep whatever the parent bound.
        if (!(holder instanceof UserViewHolder) || data == null || position >= data.size()) {
            return;
        }
        final UserProfile user = data.get(position);
        final ItemSearchUserV2ResultBinding b = ((UserViewHolder) holder).binding;
        if (showFollowButton) {
            b.follow.setOnClickListener(new FollowClickListener(context, user, () -> b.follow.bindUser(user, true, false)));
        } else {
            b.follow.setVisibility(View.GONE);
        }
    }
}
