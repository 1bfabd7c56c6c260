/*
 * Binds shop-visit reports to rows of the item_biz_deal_report layout and routes taps: a row tap
 * goes to the first listener and then the report's URL, a business-card tap to the second listener
 * and then the business detail screen. The item list is held as passed in, so the caller's later
 * changes show up once the adapter is notified. Display flags from the setters are read at bind
 * time, so they apply to rows bound after the call. getItemCount caps the rows when show-more is
 * on, and the divider rule counts from that capped number.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

/**
 * Shop-visit reports (articles) of a business or a channel: title, author, date and the business the report is
 * about. Tapping a report opens it, tapping its business card opens the business. The list is also a vlayout
 * section, so it can sit in a DelegateAdapter as well as on a plain RecyclerView. With show-more on, only the
 * first three reports are shown (the section's "view all" link leads to the rest).
 */
public class BizDealReportAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /** Told which report (or which report's business card) was tapped. */
    public interface OnItemClickListener {
        /**
         * item is the row's ShoppingGuideItem, for both listeners.
         */
        void onItemClick(int position, Object item);
    }

    /**
     * Rows shown while show-more is on.
     */
    private static final int PREVIEW_COUNT = 3;

    private final Activity activity;
    private final ArrayList<ShoppingGuideItem> items;
    private OnItemClickListener onItemClickListener;
    /**
     * Hears business-card taps; the first listener hears row taps.
     */
    private OnItemClickListener onItemClickListener2;
    private boolean showDivider = true;
    /**
     * Whether the last shown row keeps its divider, consulted only while showDivider is on.
     */
    private boolean showLastDivider = true;
    private boolean showMore;
    private boolean channelStyle;
    private int bizVisibility = View.VISIBLE;
    /**
     * Dates stay hidden unless a caller turns them on.
     */
    private int dateVisibility = View.GONE;

    public BizDealReportAdapter(Activity activity, ArrayList<ShoppingGuideItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Told when a report's business card is tapped. */
    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.onItemClickListener2 = listener;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /** Channel pages show the rows on a white card, without side padding of their own. */
    public void setChannelStyle(boolean channelStyle) {
        this.channelStyle = channelStyle;
    }

    /** View.VISIBLE / GONE for the business card of each report. */
    public void setBizVisibility(int visibility) {
        this.bizVisibility = visibility;
    }

    /** View.VISIBLE / GONE for the publish date of each report. */
    public void setDateVisibility(int visibility) {
        this.dateVisibility = visibility;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-column linear layout, so inside a DelegateAdapter the section stacks its rows
        // like a plain list.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        int count = items != null ? items.size() : 0;
        // With show-more on, 5 reports give 3 rows and 2 reports give 2.
        return showMore ? Math.min(count, PREVIEW_COUNT) : count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_biz_deal_report, parent, false);
        return new ReportHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportHolder h = (ReportHolder) holder;
        ShoppingGuideItem item = items.get(position);
        if (channelStyle) {
            // Padding is only cleared here, never set, so outside channel style rows keep the
            // layout's own padding.
            h.itemView.setPadding(0, 0, 0, 0);
        }
        h.titleView.setText(item.getTitle());
        String author = item.getAuthor() != null ? item.getAuthor().getName() : null;
        h.authorView.setText(author);
        h.authorView.setVisibility(TextUtils.isEmpty(author) ? View.GONE : View.VISIBLE);
        long time = item.getPublishedTime();
        // A publish time of 0 or less counts as unknown and hides the date even when dates are on.
        if (dateVisibility == View.VISIBLE && time > 0) {
            h.dateView.setVisibility(View.VISIBLE);
            // DateFormat.format reads the long as epoch milliseconds.
            h.dateView.setText(DateFormat.format("yyyy-MM-dd", time));
        } else {
            h.dateView.setVisibility(View.GONE);
        }
        DealVenue biz = item.bizInfo;
        if (biz != null && bizVisibility == View.VISIBLE) {
            h.bizLayout.setVisibility(View.VISIBLE);
            // Falls back to the English name when the name is empty.
            h.bizNameView.setText(!TextUtils.isEmpty(biz.getName()) ? biz.getName() : biz.getNameEn());
            h.bizAddressView.setText(biz.getAddress());
            h.bizLayout.setOnClickListener(v -> onBizClick(position, item, biz));
        } else {
            h.bizLayout.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled row from opening the business of the report
            // it showed before.
            h.bizLayout.setOnClickListener(null);
        }
        // Measured against the shown count: with show-more on and 5 reports, position 2 is the
        // last row.
        boolean last = position == getItemCount() - 1;
        // With showDivider on and showLastDivider off, every row but the last gets a divider; with
        // showDivider off no row does.
        h.divider.setVisibility(showDivider && (!last || showLastDivider) ? View.VISIBLE : View.GONE);
        h.itemView.setOnClickListener(v -> onReportClick(position, item));
    }

    private void onReportClick(int position, ShoppingGuideItem item) {
        // The listener is told first and the report then opens anyway; a report without a URL only
        // notifies.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, item);
        }
        if (!TextUtils.isEmpty(item.getUrl())) {
            DeepLinkRouter.openSchemeUrlSimple(activity, item.getUrl());
        }
    }

    private void onBizClick(int position, ShoppingGuideItem item, DealVenue biz) {
        if (onItemClickListener2 != null) {
            onItemClickListener2.onItemClick(position, item);
        }
        // Opens the business detail screen with the business id whether or not a listener is set.
        Intent intent = new Intent(activity, BusinessDetailActivity.class);
        intent.putExtra("businessId", biz.getId());
        activity.startActivity(intent);
    }

    static class ReportHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView authorView;
        final TextView dateView;
        final View bizLayout;
        final TextView bizNameView;
        final TextView bizAddressView;
        final View divider;

        ReportHolder(View itemView) {
            super(itemView);
            // Each view is looked up once per holder, and onBindViewHolder needs the layout to
            // have all seven ids.
            titleView = itemView.findViewById(R.id.text_title);
            authorView = itemView.findViewById(R.id.text_author);
            dateView = itemView.findViewById(R.id.text_date);
            bizLayout = itemView.findViewById(R.id.layout_biz);
            bizNameView = itemView.findViewById(R.id.text_biz_name);
            bizAddressView = itemView.findViewById(R.id.text_biz_address);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
