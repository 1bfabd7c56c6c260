/*
 * Shows a venue's article list in one of two modes set by setMode: mode 1 binds venue.specialList,
 * and any other value binds venue.reportList. bindVenue picks the section, which fills the title,
 * shows or hides the see-all link and builds a new BizDealReportAdapter on a RecyclerView that
 * does not scroll on its own. setMode and setCategoryId must be called before bindVenue and before
 * a see-all tap, since both fields are read then. Item taps and the see-all link each log a click
 * event with the venue.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

import java.util.ArrayList;

import bus.EventBus;
import deal.venue.widget.BaseVenueView;
import deal.venue.widget.TrackingUtils;
import events.CommentInputEvent;

public class VenueDealListView extends BaseVenueView {
    private RecyclerView recyclerView;
    private TextView textTotalNum;
    private TextView titleText;
    private ImageView tipsImage;

    private int mode = 0; // 0:探店报告 1: 专栏
    /**
     * Used only as the payload of the CommentInputEvent posted from the report see-all link.
     */
    private int categoryId;

    VenueDealListView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Vertical scrolling is turned off, so the list does not scroll by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        textTotalNum = rootView.findViewById(R.id.text_total_num);

        titleText = rootView.findViewById(R.id.text_tips);

        tipsImage = rootView.findViewById(R.id.image_tips);
    }

    /**
     * The position is unused. Only ShoppingGuideItem taps are logged, with the item id and page
     * name, under the column event in mode 1 and the deal event otherwise.
     */
    private void onItemClicked(int position, Object item) {
        if (item instanceof ShoppingGuideItem) {
            if (mode == 1) {
                TrackingUtils.trackClick(context, "click-biz-column", this.venue, ((ShoppingGuideItem) item).getId(), "Local Biz Detail");
            } else {
                TrackingUtils.trackClick(context, "click-biz-deal", this.venue, ((ShoppingGuideItem) item).getId(), "Local Biz Detail");
            }
        }
    }

    /**
     * A new adapter is built on every bind, and context is cast to Activity, so this view must be
     * created with an Activity context.
     */
    private void bindList(ArrayList<ShoppingGuideItem> data, boolean isShowMore) {
        BizDealReportAdapter adapter = new BizDealReportAdapter((Activity) context, data);
        adapter.setOnItemClickListener((position, item) -> VenueDealListView.this.onItemClicked(position, item));
        adapter.setShowMore(isShowMore);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requires a non-empty reportList, otherwise the whole view hides. In this mode the tips image
     * is shown and the text title hidden, though its text is still set.
     */
    private void bindReportSection(DealVenue venue) {
        if (venue != null && venue.reportList != null && venue.reportList.data != null && venue.reportList.data.size() > 0) {
            this.venue = venue;
            setContentVisible(true);

            titleText.setVisibility(View.GONE);
            tipsImage.setVisibility(View.VISIBLE);

            String title = "探店报告";
            if (!TextUtils.isEmpty(venue.reportList.title)) {
                title = venue.reportList.title;
            }

            titleText.setText(title);

            // More than 6 reports shows the see-all link with the title and total, so a total of 8
            // shows it and 5 does not. The adapter's show-more flag uses a lower bar of more than
            // 3, so totals of 4 to 6 get show-more without the link.
            if (venue.reportList.total > 6) {
                textTotalNum.setVisibility(View.VISIBLE);
                textTotalNum.setText(String.format("查看全部%s %s", title, String.valueOf(venue.reportList.total)));
                textTotalNum.setOnClickListener(this);
            } else {
                textTotalNum.setVisibility(View.GONE);
            }

            bindList(venue.reportList.data, venue.reportList.total > 3);
        } else {
            setContentVisible(false);
        }
    }

    /**
     * Column mode shows the text title instead of the image, never shows the see-all link and
     * passes false for show-more.
     */
    private void bindSpecialSection(DealVenue venue) {
        if (venue != null && venue.specialList != null && venue.specialList.data != null && venue.specialList.data.size() > 0) {
            this.venue = venue;
            setContentVisible(true);
            titleText.setVisibility(View.VISIBLE);
            tipsImage.setVisibility(View.GONE);

            String title = "专栏";
            if (!TextUtils.isEmpty(venue.specialList.title)) {
                title = venue.specialList.title;
            }

            titleText.setText(title);

            textTotalNum.setVisibility(View.GONE);
            bindList(venue.specialList.data, false);
        } else {
            setContentVisible(false);
        }
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // Each section stores the venue only when its list has data.
        super.bindVenue(venue);
        if (mode == 1) {
            bindSpecialSection(venue);
        } else {
            bindReportSection(venue);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the see-all link is handled. Mode 1 opens BizReportListActivity with the venue id
        // and mode; otherwise a CommentInputEvent with categoryId and "report" is posted on the
        // EventBus. Both log the same entry-all event.
        if (view == textTotalNum) {
            if (venue == null) {
                return;
            }
            if (mode == 1) {
                BizReportListActivity.start((Activity) context, venue.getId(), mode);
            } else {
                EventBus.getInstance().post(new CommentInputEvent(categoryId, "report"));
            }
            TrackingUtils.trackClick(context, "click-biz-deal-entry-all", this.venue, "");
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_local_deal_layout;
    }
}
