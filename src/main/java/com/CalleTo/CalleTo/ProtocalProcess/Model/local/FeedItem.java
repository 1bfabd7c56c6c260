package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One tab of the local home feed: its category id and display name.
 */
public class FeedItem implements Serializable {
    public int id;
    public String name;
}
