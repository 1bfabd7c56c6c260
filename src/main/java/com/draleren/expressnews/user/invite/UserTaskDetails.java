/*
 * Shows one invitee task inside an inflated layout: the constructor finds the five views, and each
 * setTask call rewrites them and rebuilds the numbered rule rows from scratch. The status text
 * comes from InviteMemberAdapter.statusText. The rule-page and contact views are updated even when
 * task is null, so only the task views keep their old contents then.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.InviteeTask;

import app.deeplink.DeepLinkRouter;

/**
 * The new user's task in detail: its state, the reward, the numbered task rules, the link to the activity rules
 * and how to reach the team.
 */
public class UserTaskDetails extends FrameLayout {
    private final TextView statusView;
    private final TextView rewardView;
    private final LinearLayout rulesLayout;
    private final TextView rulePageView;
    private final TextView contactView;

    public UserTaskDetails(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_user_task_details, this, true);
        statusView = findViewById(R.id.task_status);
        rewardView = findViewById(R.id.task_reward);
        rulesLayout = findViewById(R.id.task_rules);
        rulePageView = findViewById(R.id.task_rule_page);
        contactView = findViewById(R.id.task_contact);
    }

    public void setTask(InviteeTask task, String activityRulePage, String connectUs) {
        // Clearing first keeps rule rows from piling up when setTask is called again for another
        // task.
        rulesLayout.removeAllViews();
        if (task != null) {
            statusView.setText(InviteMemberAdapter.statusText(task));
            // The reward line is hidden when the reward is empty; its text is still set either
            // way.
            rewardView.setVisibility(TextUtils.isEmpty(task.getReward()) ? GONE : VISIBLE);
            rewardView.setText("完成可得 " + task.getReward());
            // Numbers count only the rules actually added: with rules [a, null, b] the rows read
            // "1. a" and "2. b".
            int index = 1;
            if (task.getRules() != null) {
                for (InviteInfo.Rule rule : task.getRules()) {
                    if (rule == null) continue;
                    TextView ruleView = new TextView(getContext());
                    ruleView.setText(index++ + ". " + rule.getRule());
                    rulesLayout.addView(ruleView);
                }
            }
        }
        // Each of these two views is shown only when its string is non-empty.
        rulePageView.setVisibility(TextUtils.isEmpty(activityRulePage) ? GONE : VISIBLE);
        rulePageView.setOnClickListener(v -> DeepLinkRouter.openSchemeUrlSimple(getContext(), activityRulePage));
        contactView.setVisibility(TextUtils.isEmpty(connectUs) ? GONE : VISIBLE);
        contactView.setText(connectUs);
    }
}
