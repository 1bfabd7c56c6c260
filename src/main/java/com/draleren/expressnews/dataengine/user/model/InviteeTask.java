package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The new-user task of one invitee: who (name, avatar), its status ("under_review", "passed", "not_pass",
 * "expired"), the status text, the reward, when it expires and the task rules.
 */
public class InviteeTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String avatar;
    private String status;
    private String statusDesc;
    private String reward;
    private String expireTimeDesc;
    private long createTime;
    private ArrayList<InviteInfo.Rule> rules;
    private String extraTips;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getReward() {
        return reward;
    }

    public String getExpireTimeDesc() {
        return expireTimeDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ArrayList<InviteInfo.Rule> getRules() {
        return rules;
    }

    public String getExtraTips() {
        return extraTips;
    }
}
