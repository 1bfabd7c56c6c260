package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

/** Why a post or article was rejected, and whether the author is to be told so when editing it. */
public class RejectInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean needSendRejectNotice;
    private String rejectReason;

    public boolean isNeedSendRejectNotice() {
        return needSendRejectNotice;
    }

    public void setNeedSendRejectNotice(boolean needSendRejectNotice) {
        this.needSendRejectNotice = needSendRejectNotice;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
