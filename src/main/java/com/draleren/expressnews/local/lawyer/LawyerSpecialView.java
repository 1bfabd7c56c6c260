/*
 * Shows a vertical list of featured lawyers from specialList, plus an apply link. bind keeps the
 * HomeData in pageData, creates the adapter once, and afterwards only swaps its items. Both the
 * item-tap tracking and the apply handler read pageData for the channel, the city and the apply
 * details. Tapping the apply text passes an address and subject to TrackingUtils.sendEmail with an
 * empty body, then logs an event.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;

import java.util.ArrayList;

import model.SpecialLawyerInfo;

import section.BaseSection;

import deal.venue.widget.TrackingUtils;

public class LawyerSpecialView extends BaseSection {
    private TextView applyText;
    /**
     * Created on the first non-empty bind and reused after that.
     */
    private LawyerSpecialAdapter adapter;
    /**
     * Set only by a non-empty bind. While it is null, the handlers fall back to their defaults.
     */
    private HomeData pageData;

    LawyerSpecialView(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_special;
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
        tipsText = rootView.findViewById(R.id.text_tips);
        totalNumText = rootView.findViewById(R.id.text_total_num);
        applyText = rootView.findViewById(R.id.text_right);
        // The view itself is the listener, so taps land in onClick below, which reacts only to
        // applyText.
        applyText.setOnClickListener(this);
    }

    private void onItemClick(int position, Object item) {
        if (item instanceof SpecialLawyerInfo) {
            trackSpecialClick((SpecialLawyerInfo) item);
        }
    }

    /**
     * Sends cid, cname, bid and bname pairs. When bizInfo is null, the bid and bname pairs are
     * still added but their values stay unassigned. bname joins getName and getNameEn with a
     * hyphen, so names A and B give "A-B".
     */
    private void trackSpecialClick(SpecialLawyerInfo item) {
        ArrayList<KeyValuePair> bdList = new ArrayList<>();
        KeyValuePair staffKey = new KeyValuePair();
        staffKey.key = "cid";
        staffKey.value = item.id;
        bdList.add(staffKey);

        staffKey = new KeyValuePair();
        staffKey.key = "cname";
        staffKey.value = TrackingUtils.safeText(item.name);
        bdList.add(staffKey);

        staffKey = new KeyValuePair();
        staffKey.key = "bid";
        if (item.bizInfo != null) {
            staffKey.value = item.bizInfo.getId();
        }
        bdList.add(staffKey);

        staffKey = new KeyValuePair();
        staffKey.key = "bname";
        if (item.bizInfo != null) {
            staffKey.value = TrackingUtils.safeText(item.bizInfo.getName()) + "-" + TrackingUtils.safeText(item.bizInfo.getNameEn());
        }
        bdList.add(staffKey);

        String channelStr = "";
        String city = "";
        if (pageData != null && pageData.channel != null) {
            channelStr = pageData.channel.type;
        }
        if (pageData != null && pageData.city != null) {
            city = pageData.city.getName();
        }

        TrackingUtils.trackEvent(context, "click-columnist-channel-" + TrackingUtils.channelSlug(channelStr), city, bdList);
    }

    @Override
    public void onClick(View v) {
        if (v == applyText) {
            String email = "localsupport@shop.example";
            String title = "ExampleShop周边优惠-商家专栏申请";
            // Each server field replaces its default only when non-empty, so the email and the
            // subject can be overridden independently.
            if (pageData != null && pageData.specialList != null
                    && pageData.specialList.specialApplyInfo != null) {
                if (!TextUtils.isEmpty(pageData.specialList.specialApplyInfo.email)) {
                    email = pageData.specialList.specialApplyInfo.email;
                }
                if (!TextUtils.isEmpty(pageData.specialList.specialApplyInfo.title)) {
                    title = pageData.specialList.specialApplyInfo.title;
                }
            }
            TrackingUtils.sendEmail(context, email, title, "");

            String channelStr = "";
            String city = "";
            if (pageData != null && pageData.channel != null) {
                channelStr = pageData.channel.type;
            }

            if (pageData != null && pageData.city != null) {
                city = pageData.city.getName();
            }
            // Sent after the email call and with no extra pairs. Channel and city fall back to
            // empty strings.
            TrackingUtils.trackEvent(context, "click-columnist-apply-channel-" + TrackingUtils.channelSlug(channelStr), city, null);
        }
    }

    public void bind(HomeData item) {
        if (item != null && item.specialList != null
                && item.specialList.data != null && item.specialList.data.size() > 0) {
            setContentVisible(true);

            this.pageData = item;
            setTitle(!TextUtils.isEmpty(item.specialList.title) ? item.specialList.title : "专栏");

            // Reusing the adapter keeps the click listener from the first bind. Later binds only
            // replace the items and trigger a full refresh.
            if (adapter == null) {
                adapter = new LawyerSpecialAdapter(context);
                adapter.setOnItemClickListener((position, item1) -> onItemClick(position, item1));
                adapter.setItems(item.specialList.data);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(item.specialList.data);
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty or missing list keeps the old pageData and adapter.
            setContentVisible(false);
        }
    }
}
