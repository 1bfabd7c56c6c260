package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * A comment as the older detail screen builds it locally right after posting: its id, the text,
 * the poster's name and avatar and the time (milliseconds as text).
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cid;
    private String msg;
    private String user;
    private String avatar;
    private String time;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
