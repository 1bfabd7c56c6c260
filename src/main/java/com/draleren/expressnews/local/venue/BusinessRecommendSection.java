/*
 * Shows a restaurant venue's recommended-dish block and handles its taps. bindVenue hides the
 * section unless the venue is a restaurant whose recommendations allow dishes to be shown. It then
 * picks between an image carousel, a line of dish names, a prompt to recommend the first dish with
 * its reward, and a menu entry. The venue stored by bindVenue is what onClick and onItemClick read
 * later. Taps open the recommendation list on a dish or menu tab, open the recommendation picker,
 * or send a guest to login, and each tap logs a tracking event.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ViewBackgroundHelper;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DishImageItem;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.TrackingUtils;

import listener.OnItemClickListener;

import display.DensityUtils;

public class BusinessRecommendSection extends BaseVenueView implements OnItemClickListener {

    private RecyclerView recyclerView;
    private TextView recommendText;
    private TextView allDishesText;
    private View gotoRecommendLayout;
    private View menuLayout;
    /**
     * Created on the first bind that has image dishes and reused after that, so a rebind only
     * swaps its data and notifies.
     */
    private BusinessRecommendAdapter recommendAdapter;

    /**
     * initViews reads rootView and context from the base class, so it runs only after super has
     * returned.
     */
    BusinessRecommendSection(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_detail_recommend_layout;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Horizontal carousel with vertical scrolling turned off, so the row only moves sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context , LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        recommendText = rootView.findViewById(R.id.text_recommend);
        allDishesText = rootView.findViewById(R.id.text_all);
        // The section is the click listener for every tappable view, and onClick tells them apart
        // by identity.
        allDishesText.setOnClickListener(this);

        gotoRecommendLayout = rootView.findViewById(R.id.layout_goto_recommend);
        gotoRecommendLayout.setOnClickListener(this);
        // Gives the entry a rounded background built from a 1dp and a 17.5dp size, converted to
        // pixels, and the main and white colors.
        ViewBackgroundHelper.setRoundRectBackground(gotoRecommendLayout, DensityUtils.dpToPx(1.0f), context.getResources().getColor(R.color.dm_main), context.getResources().getColor(R.color.dm_main), context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), DensityUtils.dpToPx(17.5f));

        menuLayout = rootView.findViewById(R.id.layout_menu);
        menuLayout.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // Any failed check hides the whole section and returns before this.venue is assigned.
        if (venue == null || !venue.isRestaurantType() || venue.recommendations == null || !venue.recommendations.showDish) {
            setSectionVisible(false);
            return;
        }
        this.venue = venue;
        setSectionVisible(true);

        // A positive total shows existing recommendations; otherwise the else branch invites the
        // user to add the first one.
        if (venue.recommendations.total > 0) {
            if (venue.recommendations.dishImageNum > 0) {
                allDishesText.setVisibility(View.VISIBLE);
                // Example: a dishImageNum of 12 puts 12 after the fixed label.
                allDishesText.setText(String.format("查看全部推荐菜 %s", String.valueOf(venue.recommendations.dishImageNum)));
            } else {
                allDishesText.setVisibility(View.GONE);
            }

            // With image dishes the carousel replaces the recommend entry; without them the entry
            // is shown even though total is positive.
            if (venue.recommendations.dishWithImg != null && venue.recommendations.dishWithImg.size() > 0) {
                gotoRecommendLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The first bind also wires carousel item taps to onItemClick.
                if (recommendAdapter == null) {
                    recommendAdapter = new BusinessRecommendAdapter(context);
                    recommendAdapter.setData(venue.recommendations.dishWithImg, venue.recommendations.exRewardRules);
                    recommendAdapter.setOnDmItemClickListener(this);
                    recyclerView.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.setData(venue.recommendations.dishWithImg, venue.recommendations.exRewardRules);
                    recommendAdapter.notifyDataSetChanged();
                }
            } else {
                gotoRecommendLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            if (venue.recommendations.dishWithoutImg != null && venue.recommendations.dishWithoutImg.size() > 0) {
                recommendText.setVisibility(View.VISIBLE);
                // The text becomes tappable here, when it lists dish names.
                recommendText.setOnClickListener(this);

                StringBuilder builder = new StringBuilder();
                // Names are joined with five spaces, added only before the second and later names,
                // so [A, B, C] becomes "A     B     C".
                for (int ii = 0; ii < venue.recommendations.dishWithoutImg.size(); ii++) {
                    if (ii != 0) {
                        builder.append("     ");
                    }

                    builder.append(venue.recommendations.dishWithoutImg.get(ii));
                }
                recommendText.setText(builder.toString());
            } else {
                recommendText.setVisibility(View.GONE);
            }
        } else {
            // No recommendations yet: hide the count and carousel and show the entry for
            // recommending a dish.
            allDishesText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            gotoRecommendLayout.setVisibility(View.VISIBLE);

            // Without reward rules, a fixed prompt with generic reward wording is shown.
            if (venue.recommendations.rewardRules == null) {
                recommendText.setVisibility(View.VISIBLE);
                recommendText.setText("推荐第一道美食，赢取丰厚奖励");
            } else {
                recommendText.setVisibility(View.VISIBLE);

                StringBuilder builder = new StringBuilder();
                builder.append("推荐第一道美食，赢取");
                // hasReward picks the separator: the first reward gets a single space, later ones
                // " + ". Example: score 50, gold 0, card X gives the prompt, then " 50" with the
                // points label, then " + X" with the card label, each amount wrapped in a red font
                // tag.
                boolean hasReward = false;
                if (venue.recommendations.rewardRules.score > 0) {
                    hasReward = true;
                    builder.append(" ");
                    builder.append("<font color='#FF285A'>");
                    builder.append(venue.recommendations.rewardRules.score);
                    builder.append("</font>");
                    builder.append("积分");
                }

                if (venue.recommendations.rewardRules.gold > 0) {
                    builder.append(hasReward ? " + " : " ");
                    builder.append("<font color='#FF285A'>");
                    builder.append(venue.recommendations.rewardRules.gold);
                    builder.append("</font>");
                    builder.append("金币");

                    hasReward = true;
                }

                if (!TextUtils.isEmpty(venue.recommendations.rewardRules.card)) {
                    builder.append(hasReward ? " + " : " ");
                    builder.append("<font color='#FF285A'>");
                    builder.append(venue.recommendations.rewardRules.card);
                    builder.append("</font>");
                    builder.append("礼卡");

                    hasReward = true;
                }

                // If score and gold are 0 or less and card is empty, the generic reward wording
                // ends the sentence.
                if (!hasReward) {
                    builder.append("丰厚奖励");
                }

                // The text carries font tags, so it is parsed as HTML; the overload with flags
                // exists from API 24, and older devices use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    recommendText.setText(Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    recommendText.setText(Html.fromHtml(builder.toString()));
                }
            }
        }

        // Set after both branches, so the menu entry depends only on dishMenuNum.
        if (venue.recommendations.dishMenuNum > 0) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come before any valid bind do nothing.
        if (venue == null) {
            return;
        }

        if (v == allDishesText || v == recommendText) {
            // Both dish texts open the dish tab only when there are image dishes or menu items;
            // the tracking below runs either way.
            if (venue.recommendations != null && (venue.recommendations.dishImageNum > 0 || venue.recommendations.dishMenuNum > 0)) {
                RecommendationListActivity.startDishTab(context, venue.getId());
            }

            if (v == allDishesText) {
                // The "all" link logs a page view named from the region, bid and venue name
                // segments; the text logs a click instead.
                TrackingUtils.trackPageView(context, "local-biz-menu-all" + (venue == null ? TrackingUtils.formatSegment("", true) : TrackingUtils.formatSegment(venue.getRegionName(), true))
                        + (venue == null ? TrackingUtils.formatSegment("bid:", true) : TrackingUtils.formatSegment("bid:" + venue.getId(), true))
                        + (venue == null ? TrackingUtils.formatSegment("", true) : TrackingUtils.formatSegment(venue.getName(), true)), "", "");
            } else {
                TrackingUtils.trackClick(context, "click-biz-menu-entry-text", venue, "text", "");
            }
        } else if (v == gotoRecommendLayout) {
            // Recommending needs a signed-in user. The picker gets the calling activity's simple
            // class name in its extras, and a guest is sent to LoginActivity for a result with
            // request code 276. Both paths cast the context to Activity.
            if (UserSession.isLoggedIn()) {
                Bundle mBundle = new Bundle();
                mBundle.putString("key.mark.from.activity", this.context.getClass().getSimpleName());
                SelectRecommendationActivity.launchWithExtras((Activity) context, venue.getId(), mBundle);
            } else {
                ((Activity) this.context).startActivityForResult(new Intent(this.context, LoginActivity.class), 276);
            }

            // Logged whether or not the user was signed in.
            TrackingUtils.trackClick(context, "click-biz-menu-recommend", venue, "", "");
        } else if (v == menuLayout) {
            RecommendationListActivity.startMenuTab(context, venue.getId());

            TrackingUtils.trackClick(context, "click-biz-menu-carte", venue, "", "");
        }
    }

    @Override
    public void onItemClick(int position) {
        // Checked again because the position indexes straight into dishWithImg.
        if (venue == null || !venue.isRestaurantType() || venue.recommendations == null || venue.recommendations.dishWithImg == null) {
            return;
        }

        if (position >= 0 && position < venue.recommendations.dishWithImg.size()) {
            DishImageItem dishImageItem = venue.recommendations.dishWithImg.get(position);
            // An in-range position opens the dish tab on that dish. The logged key joins the id
            // and the safeText name, so id 7 named Soup gives "7-Soup".
            RecommendationListActivity.startDishTabById(context, venue.getId(), dishImageItem.id);

            String key = dishImageItem.id + "-" + TrackingUtils.safeText(dishImageItem.name);
            TrackingUtils.trackClick(context, "click-biz-menu", venue, key, "");
        } else {
            // Any position outside the list: two or more image dishes open the whole dish tab; one
            // or none act like the recommend entry, login included.
            if (venue.recommendations.dishWithImg.size() > 1) {
                RecommendationListActivity.startDishTab(context, venue.getId());
                TrackingUtils.trackClick(context, "click-biz-menu-entry-more", venue, "more", null);
            } else {
                if (UserSession.isLoggedIn()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("key.mark.from.activity", this.context.getClass().getSimpleName());
                    SelectRecommendationActivity.launchWithExtras((Activity) context, venue.getId(), mBundle);
                } else {
                    ((Activity) this.context).startActivityForResult(new Intent(this.context, LoginActivity.class), 276);
                }

                TrackingUtils.trackClick(context, "click-biz-menu-recommend-encourage", venue, null);
            }
        }
    }
}
