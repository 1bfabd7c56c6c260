package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The new-user reward banner of the "me" tab: whether it shows, how many gift cards wait, and the invite setting.
 */
public class InvitedReward implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean visible;
    private int rewardCardNum;
    private InviteSetting inviteSetting;

    public boolean isVisible() {
        return visible;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }
}
