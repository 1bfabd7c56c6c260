package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * One entry of the click-ranking strip in a feed: the ranked item's id and title, its ranking
 * type and the label reported to analytics.
 */
public class ClickRankItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String clickRankType;
    private String gaValue;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getClickRankType() {
        return clickRankType;
    }

    public String getGAValue() {
        return gaValue;
    }
}
