/*
 * Reply model for the coupon list request, holding the coupons under responseData.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.reward.Coupon;

public class CouponListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private CouponListData responseData;

    public CouponListData getResponseData() {
        return responseData;
    }

    public void setResponseData(CouponListData responseData) {
        this.responseData = responseData;
    }

    public static class CouponListData implements Serializable {

        /**
         * Starts as an empty list so a reply without coupons reads as empty, though setCoupons can
         * still replace it with null.
         */
        private List<Coupon> coupons = new ArrayList<>();

        public List<Coupon> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<Coupon> coupons) {
            this.coupons = coupons;
        }

    }

}
