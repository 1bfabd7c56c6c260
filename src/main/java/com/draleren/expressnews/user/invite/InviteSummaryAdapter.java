/*
 * Fills the head of the invite record from an InviteInfo. bindView looks up the three text views
 * and wires the rule link once; setData then writes the reward texts and shows the link only when
 * a rule page exists. setData writes into the views bindView found, so bindView has to have run
 * first.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.pribenex.detail.DetailSection;

import app.deeplink.DeepLinkRouter;

/**
 * The head of the invite record: the gift cards got by inviting, the reward per invited user, and the link to the
 * activity rules.
 */
public class InviteSummaryAdapter extends DetailSection<InviteInfo> {
    private TextView titleView;
    private TextView cardsView;
    private TextView ruleView;

    public InviteSummaryAdapter(Context context) {
        super(context, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_invite_summary;
    }

    @Override
    protected void bindView(@NonNull View rootView) {
        titleView = rootView.findViewById(R.id.invite_summary_title);
        cardsView = rootView.findViewById(R.id.invite_summary_cards);
        ruleView = rootView.findViewById(R.id.invite_summary_rule);
        // The listener reads item when tapped, so it follows whatever setData stored last; a null
        // item or an empty page makes the tap do nothing.
        ruleView.setOnClickListener(v -> {
            if (item != null && !TextUtils.isEmpty(item.getActivityRulePage())) {
                DeepLinkRouter.openSchemeUrlSimple(context, item.getActivityRulePage());
            }
        });
    }

    public void setData(InviteInfo info) {
        // item is stored even when null, so a later tap on the rule link does nothing, while the
        // texts keep their previous values.
        this.item = info;
        if (info == null) {
            return;
        }
        titleView.setText("邀请好友，每位得 $" + format(info.getInviteUserReward()) + " 礼卡");
        cardsView.setText("已获得 " + info.getRewardCardNum() + " 张礼卡，共 $" + format(info.getRewardAmount()));
        ruleView.setVisibility(TextUtils.isEmpty(info.getActivityRulePage()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Whole amounts lose the decimal part: 5.0 gives "5" and 5.5 gives "5.5".
     */
    private static String format(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }
}
