/*
 * Builds the home of a city channel out of six section views stacked in the given vertical layout.
 * addSections creates the sections and adds their root views, and bindSections hands the loaded
 * HomeData to each of them. The two LawyerMessageView sections share one class and differ only by
 * the index passed to bind.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeData;
import com.draleren.expressnews.local.channel.ChannelHomeActivity;

/**
 * The home of a real-estate / legal channel in a city (extras "cityId", "type"): the tags, recommended lawyers,
 * special columns, green-card schedule, business news and offline events, each hiding itself when empty.
 */
public class LawyerEstateChannelActivity extends ChannelHomeActivity {

    /**
     * These fields are set in addSections and read in bindSections, so addSections has to run
     * first or bindSections meets null views.
     */
    private LawyerEstateTagView tagView;
    private RecommendLawyerView recommendLawyerView;
    private LawyerSpecialView specialView;
    private LawyerMessageView greenCardView;
    private LawyerMessageView newsView;
    private LawyerEventView eventView;

    /**
     * Opens the channel for a city and a channel type through the parent's startChannel, naming
     * this class as the screen to start.
     */
    public static void startChannel(Context context, String cityId, String type) {
        startChannel(context, LawyerEstateChannelActivity.class, cityId, type);
    }

    @Override
    protected void addSections(LinearLayout content) {
        tagView = new LawyerEstateTagView(this);
        recommendLawyerView = new RecommendLawyerView(this);
        specialView = new LawyerSpecialView(this);
        greenCardView = new LawyerMessageView(this);
        newsView = new LawyerMessageView(this);
        eventView = new LawyerEventView(this);
        // The order of these addView calls is the on-screen order, top to bottom: tags,
        // recommended lawyers, special columns, green-card view, news view, events.
        content.addView(tagView.getRootView());
        content.addView(recommendLawyerView.getRootView());
        content.addView(specialView.getRootView());
        content.addView(greenCardView.getRootView());
        content.addView(newsView.getRootView());
        content.addView(eventView.getRootView());
    }

    @Override
    protected void bindSections(HomeData data) {
        tagView.bind(data);
        recommendLawyerView.bind(data);
        specialView.bind(data);
        // The second argument is what tells the two LawyerMessageView sections apart: 0 for the
        // one kept as greenCardView, 1 for the one kept as newsView.
        greenCardView.bind(data, 0);
        newsView.bind(data, 1);
        eventView.bind(data);
    }
}
