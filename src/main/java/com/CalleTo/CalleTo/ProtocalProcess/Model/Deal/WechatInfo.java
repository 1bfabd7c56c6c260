package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * The editor's WeChat account a detail page offers to copy ("加小编微信").
 */
public class WechatInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String wechat;
    /** Whose account it is ("biz": the business's own; else a contact person's). */
    public String type;

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
