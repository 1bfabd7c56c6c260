package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * The answer to a single-product vote (POST /api/deal-sp/v2/area/vote): a result code and the
 * message to show.
 */
public class VoteResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String messageCn;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessageCn() {
        return messageCn;
    }

    public void setMessageCn(String messageCn) {
        this.messageCn = messageCn;
    }
}
