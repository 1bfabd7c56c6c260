package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Disclosure.DisclosureRank;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.core.internal.ReplyCallback;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * A row of round avatars (at most maxCount) for a grid: the ranked authors (setRankData). A tap
 * reports the avatar's index to the ReplyCallback.
 */
public class UserHeadAdapter extends BaseAdapter {

    private final Context context;
    private final int maxCount;
    private final ReplyCallback callback;
    private final List<DisclosureRank> ranks = new ArrayList<>();

    /** type and users are the avatar style and a preset list (none yet: null). */
    public UserHeadAdapter(Context context, int type, List<DisclosureRank> users, int maxCount, ReplyCallback callback) {
        this.context = context;
        this.maxCount = maxCount;
        this.callback = callback;
        if (users != null) {
            ranks.addAll(users);
        }
    }

    public void setRankData(List<DisclosureRank> data) {
        ranks.clear();
        if (data != null) {
            ranks.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return maxCount > 0 ? Math.min(ranks.size(), maxCount) : ranks.size();
    }

    @Override
    public DisclosureRank getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatar = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        avatar.setLayoutParams(new AbsListView.LayoutParams(size, size));
        Glide.with(context).load(ranks.get(position).avatar)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.image_placeholder_f6f5f4))
                .into(avatar);
        avatar.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(position);
            }
        });
        return avatar;
    }
}
