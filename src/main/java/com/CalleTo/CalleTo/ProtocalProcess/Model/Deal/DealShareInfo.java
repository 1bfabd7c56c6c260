package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import miniapp.MiniProgramInfo;

import java.io.Serializable;

/**
 * What a deal detail carries for sharing: the link, the parts of the share title, the
 * description and, for WeChat chats, the mini program to open.
 */
public class DealShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String link;
    public String title;
    public String titlePrefix;
    public String titleEx;
    public String price;
    public String desc;
    public MiniProgramInfo miniprogram;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
