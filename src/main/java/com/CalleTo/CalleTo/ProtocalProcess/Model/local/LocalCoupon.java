package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * A coupon attached to a local deal; couponUserCount is how many users took it.
 */
public class LocalCoupon implements Serializable {
    public String id;
    public String title;
    public int couponUserCount;
    public String desc;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCouponUserCount() {
        return couponUserCount;
    }

    public String getDesc() {
        return desc;
    }
}
