/*
 * A serializable holder pairing one business (a DealVenue) with the list of its VoucherItem
 * entries; the fields are public and mirrored by getters and setters that add no checks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The voucher detail page: the business and all its vouchers.
 */
public class VoucherDetailData implements Serializable {
    public DealVenue business;
    /**
     * Null until set; getVouchers returns this same list rather than a copy.
     */
    public ArrayList<VoucherItem> vouchers;

    public DealVenue getBusiness() {
        return business;
    }

    public void setBusiness(DealVenue business) {
        this.business = business;
    }

    public ArrayList<VoucherItem> getVouchers() {
        return vouchers;
    }

    public void setVouchers(ArrayList<VoucherItem> vouchers) {
        this.vouchers = vouchers;
    }
}
