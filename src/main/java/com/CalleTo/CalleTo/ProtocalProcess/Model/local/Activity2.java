package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * The activity attached to a local deal: its type (1 = an activity page) and the page url.
 */
public class Activity2 implements Serializable {
    public int type;
    public String url;
    public String title;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
