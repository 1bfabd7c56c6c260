/*
 * Binds each UserProfile in data into an ItemSearchUserV2ResultBinding that the holder keeps, so
 * views are reached through the binding rather than findViewById. The LayoutHelper from the
 * constructor places the section in the vlayout list. Each bind sets every field and replaces the
 * click listener, so reused holders show only the current user.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.android.databinding.ItemSearchUserV2ResultBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import app.deeplink.DeepLinkRouter;
import app.model.UserProfile;

/**
 * The user results of a search as a section of a vlayout list: avatar, name, level, post and
 * follower counts and the follow button. A tap opens the user's profile, then tells the item click
 * listener (position, user).
 */
public class SearchUserAdapter extends BaseSubAdapter<UserProfile> {

    public SearchUserAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    static class UserViewHolder extends BaseSubViewHolder {
        final ItemSearchUserV2ResultBinding binding;

        UserViewHolder(ItemSearchUserV2ResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, and RecyclerView attaches it
        // itself.
        return new UserViewHolder(ItemSearchUserV2ResultBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof UserViewHolder) || data == null || position >= data.size()) {
            return;
        }
        final UserProfile user = data.get(position);
        final ItemSearchUserV2ResultBinding b = ((UserViewHolder) holder).binding;
        b.avatar.setUser(user);
        b.tvUsername.setText(user.getName());
        b.tvIntegral.setText(String.valueOf(user.getLevel()));
        // For example, postNum 3 and followNum 12 give "3个晒货 · 12人关注".
        b.userCounts.setText(user.getPostNum() + "个晒货 · " + user.getFollowNum() + "人关注");
        b.follow.bindUser(user, true, false);
        final int index = position;
        holder.itemView.setOnClickListener(v -> {
            // The profile opens on every tap, whether or not a listener is set. The listener is
            // told afterwards with the bound index and user.
            DeepLinkRouter.openUserProfileById(context, user.getId());
            if (onItemClickListener != null) {
                onItemClickListener.onSubItemClick(index, user);
            }
        });
    }
}
