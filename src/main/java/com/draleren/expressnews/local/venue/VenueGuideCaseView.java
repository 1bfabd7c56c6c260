/*
 * Shows either a guide list (mode 0, from venue.guideList) or a case list (mode 1, from
 * venue.caseList) under a title and an optional see-all link. bindVenue dispatches on mode, and
 * the chosen section fills the views and rebuilds a SearchGuideV2Adapter on a RecyclerView that
 * does not scroll on its own. A see-all tap opens the matching list activity for the venue id.
 * setMode must be called before bindVenue; any mode other than 0 or 1 binds nothing and leaves the
 * view as it was.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;

import java.util.ArrayList;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.TrackingUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class VenueGuideCaseView extends BaseVenueView {
    private RecyclerView recyclerView;
    private TextView textTotalNum;
    private TextView tipsText;

    private int mode = 0; //0:攻略 1: 案例

    VenueGuideCaseView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        textTotalNum = rootView.findViewById(R.id.text_total_num);

        tipsText = rootView.findViewById(R.id.text_tips);
    }

    /**
     * The position is unused. Only ShoppingGuideItem taps are logged, with the item id and page
     * name, and the event name follows the mode.
     */
    private void onItemClicked(int position, Object item) {
        if (item instanceof ShoppingGuideItem) {
            if (mode == 0) {
                TrackingUtils.trackClick(context, "click-biz-guide", venue, ((ShoppingGuideItem) item).getId(), "Local Biz Detail");
            } else if (mode == 1) {
                TrackingUtils.trackClick(context, "click-biz-case", venue, ((ShoppingGuideItem) item).getId(), "Local Biz Detail");
            }
        }
    }
    /**
     * A non-empty caseList stores the venue and shows the block; otherwise the block hides. The
     * see-all link appears for totals above 3, so a total of 4 shows it with 4 and a total of 3
     * hides it.
     */
    private void bindCaseSection(DealVenue venue) {
        if (venue != null && venue.caseList != null && venue.caseList.data != null && venue.caseList.data.size() > 0) {
            this.venue = venue;

            setContentVisible(true);

            String title = "案例";
            if (!TextUtils.isEmpty(venue.caseList.title)) {
                title = venue.caseList.title;
            }

            tipsText.setText(title);

            if (venue.caseList.total > 3) {
                textTotalNum.setVisibility(View.VISIBLE);

                textTotalNum.setText(String.format("查看全部%s %s", title, String.valueOf(venue.caseList.total)));
                textTotalNum.setOnClickListener(this);
            } else {
                textTotalNum.setVisibility(View.GONE);
            }

            setListData(venue.caseList.data);

        } else {
            setContentVisible(false);
        }
    }
    /**
     * A new adapter is built on each bind. The LinearLayoutHelper is handed only to the adapter's
     * constructor, while the RecyclerView keeps the layout manager set in initViews.
     */
    private void setListData(ArrayList<ShoppingGuideItem> data) {

        LinearLayoutHelper style = new LinearLayoutHelper();
        BaseSubAdapter adapter = new SearchGuideV2Adapter(context, style);
        adapter.setData(data);
        adapter.setOnItemClickListener((position, item) -> VenueGuideCaseView.this.onItemClicked(position, item));

        recyclerView.setAdapter(adapter);
    }

    /**
     * Same rules as the case section, using guideList and its own default title.
     */
    private void bindGuideSection(DealVenue venue) {
        if (venue != null && venue.guideList != null && venue.guideList.data != null && venue.guideList.data.size() > 0) {
            this.venue = venue;

            setContentVisible(true);

            String title = "相关攻略";
            if (!TextUtils.isEmpty(venue.guideList.title)) {
                title = venue.guideList.title;
            }

            tipsText.setText(title);

            if (venue.guideList.total > 3) {
                textTotalNum.setVisibility(View.VISIBLE);

                textTotalNum.setText(String.format("查看全部%s %s", title, String.valueOf(venue.guideList.total)));
                textTotalNum.setOnClickListener(this);
            } else {
                textTotalNum.setVisibility(View.GONE);
            }

            setListData(venue.guideList.data);

        } else {
            setContentVisible(false);
        }
    }

    @Override
    public void bindVenue(DealVenue venue) {
        if (mode == 0) {
            bindGuideSection(venue);
        } else if (mode == 1) {
            bindCaseSection(venue);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignored until a section with data has stored a venue. Mode 0 opens
        // BizStrategyListActivity and mode 1 opens BizCaseListActivity, each with the venue id and
        // its own entry-all event.
        if (view == textTotalNum) {
            if (venue == null) {
                return;
            }
            if (mode == 0) {
                BizStrategyListActivity.start(context, venue.getId());
                TrackingUtils.trackClick(context, "click-biz-guide-entry-all", this.venue, "");
            } else if (mode == 1) {
                BizCaseListActivity.start(context, venue.getId());
                TrackingUtils.trackClick(context, "click-biz-case-entry-all", this.venue, "");
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_strategy;
    }



}
