/*
 * Binds a list of Coupon items owned by the caller to item_prize rows, and keeps the edit-mode
 * selection as a LinkedHashSet of coupon id strings. Taps go through onItemTapped. In edit mode it
 * toggles the selection; otherwise it opens a link when the status allows. For a valid position it
 * then passes the tap on to the item click listener, if one is set. getSelectedCoupons turns the
 * selected ids into integers for the caller. hasMore and the load-more listener are set from
 * outside, and binding the last row is what asks for the next page.
 */
package com.draleren.expressnews.push.prizeadd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mb.library.utils.time.DateTimeUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.deeplink.DeepLinkRouter;
import app.model.reward.Coupon;
import ca.com.belvonor.android.R;
import footer.LoadMoreListener;

/**
 * The coupons of one status. In edit mode a tap selects or unselects a coupon (the ids of the
 * selected ones go to the batch delete); otherwise a tap opens the coupon's scheme or url. Binding
 * the last row asks the load-more listener for the next page while there is more.
 */
public class PrizeRecycleAdapter extends RecyclerView.Adapter<PrizeRecycleAdapter.CouponHolder> {
    private final Activity activity;
    private final List<Coupon> coupons;
    /**
     * Compared with "Expired" and "Deleted" in isUsable; any other value, null included, counts as
     * usable.
     */
    private final String couponStatus;
    /**
     * Keeps insertion order, so getSelectedCoupons returns ids in the order they were picked; as a
     * set, it never holds one coupon twice.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();
    private boolean editMode;
    private boolean hasMore;
    private View.OnClickListener onItemClickListener;
    private LoadMoreListener loadMoreListener;

    public PrizeRecycleAdapter(Activity activity, List<Coupon> coupons, String couponStatus) {
        this.activity = activity;
        this.coupons = coupons;
        this.couponStatus = couponStatus;
    }

    /**
     * Leaving edit mode drops the selection. No rows are notified here, so the caller refreshes
     * them for the checkboxes to appear or hide.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedIds.clear();
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Told when the last row is bound and another page can be loaded. */
    public void setSelectionListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void clearSelection() {
        selectedIds.clear();
        // A full refresh, so every visible checkbox is unchecked.
        notifyDataSetChanged();
    }

    public boolean hasSelectedCoupons() {
        return !selectedIds.isEmpty();
    }

    /** The numeric ids of the selected coupons, in the order they were picked. */
    public ArrayList<Integer> getSelectedCoupons() {
        // Ids that are not numbers are logged and skipped, so the result can be shorter than the
        // selection; {"12","ab","7"} gives [12, 7].
        ArrayList<Integer> ids = new ArrayList<>();
        for (String id : selectedIds) {
            try {
                ids.add(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    @NonNull
    @Override
    public CouponHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CouponHolder holder, int position) {
        Coupon coupon = coupons.get(position);
        holder.title.setText(coupon.getTitle());
        holder.subTitle.setText(coupon.getSubTitle());
        holder.storeName.setText(coupon.getStoreName());
        // The expiry is in seconds. A value of 0 or less gives empty text, so a recycled row does
        // not keep an old date.
        holder.expire.setText(coupon.getExpireTime() > 0
                ? "有效期至 " + DateTimeUtil.fromatTime(coupon.getExpireTime() * 1000L, "yyyy-MM-dd") : "");
        // Glide is used only while the activity is not finishing. With no URL the drawable is set
        // to null either way, so no old picture remains.
        if (!TextUtils.isEmpty(coupon.getImageUrl()) && !activity.isFinishing()) {
            Glide.with(activity).load(coupon.getImageUrl()).into(holder.image);
        } else {
            if (!activity.isFinishing()) {
                Glide.with(activity).clear(holder.image);
            }
            holder.image.setImageDrawable(null);
        }
        holder.select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The checkbox is set from the set on every bind, because a recycled holder keeps the
        // previous row's state.
        holder.select.setChecked(selectedIds.contains(coupon.getId()));
        holder.itemView.setOnClickListener(v -> onItemTapped(holder, v));
        // This fires on every bind of the last row while hasMore is true, so a rebind can call the
        // listener again. The caller should clear hasMore or ignore a load that is already
        // running.
        if (position == coupons.size() - 1 && hasMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void onItemTapped(CouponHolder holder, View v) {
        // The position is read at tap time, since the row may have moved after binding;
        // NO_POSITION (-1) or an index past the list ends the tap.
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= coupons.size()) {
            return;
        }
        Coupon coupon = coupons.get(position);
        if (editMode) {
            // remove returns false when the id was not selected, so this one step toggles it: a
            // selected id is removed, any other is added.
            if (!selectedIds.remove(coupon.getId())) {
                selectedIds.add(coupon.getId());
            }
            // Only this row is rebound, which updates its checkbox.
            notifyItemChanged(position);
        } else if (isUsable() && !TextUtils.isEmpty(coupon.getScheme())) {
            DeepLinkRouter.openSchemeUrlSimple(activity, coupon.getScheme());
        } else if (isUsable() && !TextUtils.isEmpty(coupon.getUrl())) {
            DeepLinkRouter.openSchemeUrlSimple(activity, coupon.getUrl());
        }
        if (onItemClickListener != null) {
            onItemClickListener.onClick(v);
        }
    }

    /** Expired and deleted coupons are listed only; they don't open. */
    private boolean isUsable() {
        return !TextUtils.equals(couponStatus, "Expired") && !TextUtils.equals(couponStatus, "Deleted");
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return coupons == null ? 0 : coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final ImageView image;
        final TextView title;
        final TextView subTitle;
        final TextView storeName;
        final TextView expire;

        CouponHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.cb_select);
            image = itemView.findViewById(R.id.iv_coupon);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            storeName = itemView.findViewById(R.id.tv_store);
            expire = itemView.findViewById(R.id.tv_expire);
        }
    }
}
