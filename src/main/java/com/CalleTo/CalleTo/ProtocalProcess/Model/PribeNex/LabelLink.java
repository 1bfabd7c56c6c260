package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

import scheme.Scheme;

/**
 * What a label or an inline tag of a post points at: its type ("sp", "user", "brand", "location", "post",
 * "article", "link", "hashtag" …), the id and name of the target, the raw link, extra info (for "sp" the buy
 * url), the scheme to open and the object it was made from (SpItem, UserProfile, GeoAddressInfo …).
 * Two links are the same when type and id match.
 */
public class LabelLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String subType;
    private String linkId;
    private String name;
    private String link;
    private String extendInfo;
    private Integer finalShow;
    private Scheme scheme;
    private Object sourceData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    /** 0 when the target may no longer be shown (its click does nothing); null when the server did not say. */
    public Integer getFinalShow() {
        return finalShow;
    }

    public void setFinalShow(Integer finalShow) {
        this.finalShow = finalShow;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public Object getSourceData() {
        return sourceData;
    }

    public void setSourceData(Object sourceData) {
        this.sourceData = sourceData;
    }

    /**
     * The name as it may stand inside an inline tag #name[type:id]#: without the characters that delimit
     * such a tag ('#', '[', ']') and without line breaks.
     */
    public String getContentTipName() {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[#\\[\\]\\r\\n]", "").trim();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LabelLink)) return false;
        LabelLink other = (LabelLink) o;
        return java.util.Objects.equals(type, other.type) && java.util.Objects.equals(linkId, other.linkId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, linkId);
    }
}
