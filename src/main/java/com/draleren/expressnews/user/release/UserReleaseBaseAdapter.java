/*
 * Template for the "my releases" lists: onBindViewHolder asks the subclass hooks titleOf, imageOf
 * and open about each item and adds the review-state label from stateText. The items list is
 * visible to subclasses, which edit it directly. After release the context is null, so taps do
 * nothing and loadImage clears pictures instead of loading them.
 */
package com.draleren.expressnews.user.release;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draleren.expressnews.dataengine.user.model.UserPublishItem;

import java.util.ArrayList;
import java.util.List;

import ca.com.belvonor.android.R;

/**
 * The base of the "my releases" lists: holds the loaded items (setData replaces, addData appends)
 * and binds each one as picture, title and review state; subclasses say what a row shows and opens.
 */
public abstract class UserReleaseBaseAdapter extends RecyclerView.Adapter<UserReleaseBaseAdapter.ReleaseHolder> {
    /**
     * Not final, so that release can drop it.
     */
    protected Context context;
    /**
     * Protected so subclasses can remove rows or choose what to show from it.
     */
    protected final List<UserPublishItem> items = new ArrayList<>();

    protected UserReleaseBaseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserPublishItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<UserPublishItem> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // start is the old size: with 10 items and 5 new ones, rows 10 to 14 are reported as
        // inserted.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Drops the context and the items when the list's view goes away. */
    public void release() {
        // No change is notified here.
        items.clear();
        context = null;
    }

    protected int getLayoutId() {
        return R.layout.item_user_release;
    }

    @NonNull
    @Override
    public ReleaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReleaseHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReleaseHolder holder, int position) {
        UserPublishItem item = items.get(position);
        holder.title.setText(titleOf(item));
        holder.state.setText(stateText(item.getState()));
        // The label is hidden whenever stateText gives nothing to show, including a null state.
        holder.state.setVisibility(TextUtils.isEmpty(holder.state.getText()) ? View.GONE : View.VISIBLE);
        loadImage(imageOf(item), holder.image);
        // The context is checked when tapped, so taps after release never reach open.
        holder.itemView.setOnClickListener(v -> {
            if (context != null) {
                open(item);
            }
        });
    }

    protected abstract String titleOf(UserPublishItem item);

    protected abstract String imageOf(UserPublishItem item);

    protected abstract void open(UserPublishItem item);

    /** The review state of a release, as the author sees it. */
    protected String stateText(String state) {
        // Passed states show no label, blocked ones show "未通过", pending ones show "审核中", and any
        // other state is shown as sent; a null state returns null.
        if ("pass".equals(state) || "index".equals(state)) {
            return "";
        }
        if ("block".equals(state)) {
            return "未通过";
        }
        if ("nonreviewed".equals(state) || "user".equals(state)) {
            return "审核中";
        }
        return state;
    }

    protected void loadImage(String url, ImageView view) {
        // Glide refuses a destroyed Activity, so the load is skipped then; clearing the drawable
        // stops a reused row from showing the previous item's picture.
        if (TextUtils.isEmpty(url) || context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ReleaseHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView state;

        ReleaseHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_release_image);
            title = itemView.findViewById(R.id.tv_release_title);
            state = itemView.findViewById(R.id.tv_release_state);
        }
    }
}
