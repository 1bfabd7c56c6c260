/*
 * Wraps a single string, redeemHomeUrl, in a Serializable RedeemData held as responseData; either
 * getter returns null until the reply sets it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of the redeem query: the page of the reward mall where the user's points are redeemed.
 */
public class RedeemInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private RedeemData responseData;

    public RedeemData getResponseData() {
        return responseData;
    }

    public void setResponseData(RedeemData responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable because the enclosing bean is, and serializing it writes this field.
     */
    public static class RedeemData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String redeemHomeUrl;

        public String getRedeemHomeUrl() {
            return redeemHomeUrl;
        }

        public void setRedeemHomeUrl(String redeemHomeUrl) {
            this.redeemHomeUrl = redeemHomeUrl;
        }
    }
}
