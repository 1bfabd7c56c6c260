package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

/** An item a post or article is related to: its kind (type, e.g. 5 = an item of the analytics list) and id. */
public class ItemRel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String itemId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
