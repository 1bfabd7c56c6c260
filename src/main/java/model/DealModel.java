/*
 * A plain data holder filled from the publish reply. Each field has a getter and setter with no
 * checks, so the strings may be null and dealId stays 0 until it is set.
 */
package model;

import java.io.Serializable;

/**
 * The published deal a new disclosure repeats (publish reply's repeatData): the card the repeat
 * notice shows and the id that opens it.
 */
public class DealModel implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id used to open the already published deal.
     */
    private long dealId;
    private String title;
    private String titleEx;
    private String imgUrl;
    private String timeDesc;
    private String repeatNoticeContent;

    public long getDealId() {
        return dealId;
    }

    public void setDealId(long dealId) {
        this.dealId = dealId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getRepeatNoticeContent() {
        return repeatNoticeContent;
    }

    public void setRepeatNoticeContent(String repeatNoticeContent) {
        this.repeatNoticeContent = repeatNoticeContent;
    }
}
