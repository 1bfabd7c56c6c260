package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * The part every deal detail shares: its id. The detail models extend it.
 */
public class DealInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String dealId;

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }
}
