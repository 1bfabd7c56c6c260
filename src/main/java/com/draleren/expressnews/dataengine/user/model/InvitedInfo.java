package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The new user's side of the invite activity: whether they were invited, their account bindings, their task,
 * their gift cards, the activity setting and the pages (rules, reward centre, contact).
 */
public class InvitedInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean invited;
    private boolean bindPhone;
    private boolean bindWechat;
    private InviteeTask inviteeTask;
    private RewardCardCount rewardCardCount;
    private InviteSetting inviteSetting;
    private String activityRulePage;
    private String rewardCenterNewCardPage;
    private String connectUs;

    public boolean isInvited() {
        return invited;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public InviteeTask getInviteeTask() {
        return inviteeTask;
    }

    public RewardCardCount getRewardCardCount() {
        return rewardCardCount;
    }

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public String getActivityRulePage() {
        return activityRulePage;
    }

    public String getRewardCenterNewCardPage() {
        return rewardCenterNewCardPage;
    }

    public String getConnectUs() {
        return connectUs;
    }

    /** Gift cards: all got and the balance not yet exchanged. */
    public static class RewardCardCount implements Serializable {
        private static final long serialVersionUID = 1L;

        private int all;
        private int balance;

        public int getAll() {
            return all;
        }

        public int getBalance() {
            return balance;
        }
    }
}
