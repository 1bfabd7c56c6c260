package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.draleren.expressnews.local.channel.ChannelHomeActivity;

/**
 * The home of a beauty / medical channel in a city (extras "cityId", "type"): the channel card, the discount deals,
 * the free reports and the shop-visit reports, each hiding itself when the channel has none.
 */
public class MedicalChannelActivity extends ChannelHomeActivity {

    private MedicalChannelCard channelCard;
    private MedicalDealSection dealSection;
    private MedicalFreeReportSection freeReportSection;
    private MedicalReportCard reportCard;

    public static void startChannel(Context context, String cityId, String type) {
        startChannel(context, MedicalChannelActivity.class, cityId, type);
    }

    @Override
    protected void addSections(LinearLayout content) {
        channelCard = new MedicalChannelCard(this);
        dealSection = new MedicalDealSection(this);
        freeReportSection = new MedicalFreeReportSection(this);
        reportCard = new MedicalReportCard(this);
        content.addView(channelCard.getRootView());
        content.addView(dealSection.getRootView());
        content.addView(freeReportSection.getRootView());
        content.addView(reportCard.getRootView());
    }

    @Override
    protected void bindSections(HomeData data) {
        channelCard.bindData(data);
        dealSection.bindData(data);
        freeReportSection.bindData(data);
        reportCard.bindData(data);
    }
}
