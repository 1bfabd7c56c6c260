package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the guide destination tree: the hot destinations (type "HOT") or one region, its
 * name, how many destinations it holds and its destinations (each with its own children).
 */
public class ShoppingGuideGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;
    private int destinationCount;
    private List<ChannelCategory.DestinationItem> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getDestinationCount() {
        return destinationCount;
    }

    /** The destinations of the group, never null. */
    public List<ChannelCategory.DestinationItem> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }
}
