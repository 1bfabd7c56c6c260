package com.CalleTo.CalleTo.ProtocalProcess.Api;

import java.io.Serializable;

/**
 * The outcome of checking a link before it is attached as a disclosure: code 0 lets it through,
 * any other code comes with the message to show.
 */
public class DisclosureCheckResult implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
