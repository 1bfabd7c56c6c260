/*
 * Holds one local listing as a serializable set of public fields: text fields for title, distance,
 * venue count and type, tag lists, and optional venue, city, coupon and event objects. Only the
 * event field has accessors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

public class Local implements Serializable {

    public String title = "";
    public String distance = "";
    /**
     * Starts as null, unlike composeTags, which starts as an empty list, so callers must
     * null-check tags before iterating.
     */
    public ArrayList<String> tags;
    public DealVenue venue = null;
    public LocalCity city = null;
    public String venueCount = "";
    public ArrayList<String> composeTags = new ArrayList<String>();
    public LocalCoupon coupon = null;
    public String type = "";
    public StoreInfo localEvent;

    public void setLocalEvent(StoreInfo localEvent) {
        this.localEvent = localEvent;
    }

    public StoreInfo getLocalEvent() {
        return localEvent;
    }

}
