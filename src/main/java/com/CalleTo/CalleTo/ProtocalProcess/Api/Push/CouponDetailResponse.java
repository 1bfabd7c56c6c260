/*
 * Reply model for a coupon detail request: responseData holds the coupon itself and goods
 * information whose relationDeal links to a DealInfo2.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

import java.io.Serializable;

import app.model.reward.Coupon;

public class CouponDetailResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply carries no responseData.
     */
    private CouponDetailData responseData;

    public CouponDetailData getResponseData() {
        return responseData;
    }

    public void setResponseData(CouponDetailData responseData) {
        this.responseData = responseData;
    }

    /**
     * Unlike the outer class, the nested data classes declare no serialVersionUID, so Java derives
     * one from the class structure and changing their fields breaks reading instances serialized
     * before.
     */
    public static class CouponDetailData implements Serializable {
        private Coupon couponInfo;
        private GoodsInfo goodsInfo;

        public Coupon getCouponInfo() {
            return couponInfo;
        }

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setCouponInfo(Coupon couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setGoodsInfo(GoodsInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }
    }

    public static class GoodsInfo implements Serializable {
        private DealInfo2 relationDeal;

        public DealInfo2 getRelationDeal() {
            return relationDeal;
        }

        public void setRelationDeal(DealInfo2 relationDeal) {
            this.relationDeal = relationDeal;
        }
    }
}
