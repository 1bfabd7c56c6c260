package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.text.TextUtils;

/**
 * A deal's detail in the older detail screen's form: texts and counts as the server sends them
 * (counts and flags as strings), its comment groups, related deals and single-product groups.
 */
public class DealDetail extends DealDetailBase {
    private static final long serialVersionUID = 1L;

    public String store;

    /** Whether there is a price line to show: a highlight text or a price. */
    public boolean isHavePriceInfo() {
        return !TextUtils.isEmpty(titleEx) || !TextUtils.isEmpty(price);
    }
}
