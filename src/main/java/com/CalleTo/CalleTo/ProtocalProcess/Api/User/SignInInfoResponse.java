/*
 * Nests the reply as responseData, a SignInData that pairs the punch-card state with the user's
 * profile; the state itself sits one level deeper in PunchCardBase. A caller reaches the streak as
 * getResponseData().getPunchCardBase().getContinuousDays() and must check each step for null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.model.UserProfile;

/**
 * Reply of the daily sign-in (punch card) query: whether the user signed in today and for how many days in a row,
 * and the user as it is now.
 */
public class SignInInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private SignInData responseData;

    public SignInData getResponseData() {
        return responseData;
    }

    public void setResponseData(SignInData responseData) {
        this.responseData = responseData;
    }

    public static class SignInData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Either getter may return null until set, so readers test the holder before reading
         * onPunchCard or continuousDays.
         */
        private PunchCardBase punchCardBase;
        private UserProfile userInfo;

        public PunchCardBase getPunchCardBase() {
            return punchCardBase;
        }

        public void setPunchCardBase(PunchCardBase punchCardBase) {
            this.punchCardBase = punchCardBase;
        }

        public UserProfile getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserProfile userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Plain primitives, so a PunchCardBase never given values reads as not signed in today with a
     * streak of 0, rather than null.
     */
    public static class PunchCardBase implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean onPunchCard;
        private int continuousDays;

        public boolean isOnPunchCard() {
            return onPunchCard;
        }

        public void setOnPunchCard(boolean onPunchCard) {
            this.onPunchCard = onPunchCard;
        }

        public int getContinuousDays() {
            return continuousDays;
        }

        public void setContinuousDays(int continuousDays) {
            this.continuousDays = continuousDays;
        }
    }
}
