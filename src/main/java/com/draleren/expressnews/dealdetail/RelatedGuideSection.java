/*
 * Shows related posts and guides for a page as a grid inside a section that stays hidden until
 * setGuides gets at least one item. The adapter is handed this class's own guides list, so
 * setGuides refills that same list in place and notifies the adapter. The title text is Chinese or
 * English depending on the news-channel setting.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.more.set.AppSettings;

import java.util.ArrayList;

public class RelatedGuideSection {
    private final Context context;
    private View rootView;
    private View guideLayout;
    private RelatedPribenexAdapter guideAdapter;
    /**
     * Shared with the adapter by reference, so it must be updated in place, never reassigned.
     */
    private final ArrayList<ShoppingGuideItem> guides = new ArrayList<>();

    public RelatedGuideSection(Activity activity,String pageSource) {
        context = activity;
        initViews(pageSource);
    }

    private void initViews(String pageSource) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pribenex_relativeguide_layout_listview, null);
        View mAllGuide = rootView.findViewById(R.id.see_all_guide_layout);
        mAllGuide.setVisibility(View.GONE);

        guideLayout = rootView.findViewById(R.id.relationguide_layout);
        guideLayout.setVisibility(View.GONE);
        TextView titleText = rootView.findViewById(R.id.text_info);
        titleText.setText(AppSettings.isNewsChannelEnabled(context)?"相关晒货与攻略":"Post and Guides");

        GridView guideList = rootView.findViewById(R.id.grid_view);
        // context always holds the Activity given to the constructor, so the cast matches;
        // pageSource goes on to the adapter's click tracking.
        guideAdapter = new RelatedPribenexAdapter((Activity)context, guides,pageSource);
        guideList.setAdapter(guideAdapter);
    }
    public View getRootView() {
        return rootView;
    }
    /**
     * A null or empty list hides the section but leaves the previous items in the shared list.
     */
    public void setGuides(ArrayList<ShoppingGuideItem> guides) {
        if (guides != null && guides.size() > 0) {
            guideLayout.setVisibility(View.VISIBLE);

            this.guides.clear();
            this.guides.addAll(guides);
            guideAdapter.notifyDataSetChanged();
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }
}
