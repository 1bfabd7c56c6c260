package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The inviter's record: the reward summary (cards got, per-invitee reward), the invitee counts, the invitees' tasks
 * and the activity rules (each with optional child rules).
 */
public class InviteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int rewardCardNum;
    private double rewardAmount;
    private double inviteUserReward;
    private String activityRulePage;
    private InviteeCount inviteeCount;
    private ArrayList<InviteeTask> inviteeTasks;
    private ArrayList<Rule> rules;
    private String extraTips;

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public double getInviteUserReward() {
        return inviteUserReward;
    }

    public String getActivityRulePage() {
        return activityRulePage;
    }

    public InviteeCount getInviteeCount() {
        return inviteeCount;
    }

    public ArrayList<InviteeTask> getInviteeTasks() {
        return inviteeTasks;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public String getExtraTips() {
        return extraTips;
    }

    /** How many invited users are in each state. */
    public static class InviteeCount implements Serializable {
        private static final long serialVersionUID = 1L;

        private int all;
        private int passed;
        private int underReview;
        private int notPass;

        public int getAll() {
            return all;
        }

        public int getPassed() {
            return passed;
        }

        public int getUnderReview() {
            return underReview;
        }

        public int getNotPass() {
            return notPass;
        }
    }

    /** One rule line of the activity, with its sub-rules. */
    public static class Rule implements Serializable {
        private static final long serialVersionUID = 1L;

        private String rule;
        private ArrayList<Rule> childRules;

        public String getRule() {
            return rule;
        }

        public ArrayList<Rule> getChildRules() {
            return childRules;
        }
    }
}
