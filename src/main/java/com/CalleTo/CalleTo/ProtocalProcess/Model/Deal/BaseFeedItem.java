/*
 * Describes one feed-item record as a mutable, serializable bean. It can be filled through setters
 * or through a chain of constructors. Each shorter constructor with arguments fills what it lacks
 * with null and hands off to a longer one, ending in the 14-argument constructor, which assigns
 * every field except createTime. That field is set only through setCreateTime and otherwise stays
 * 0.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;
import java.util.Map;

/**
 * One impression of a feed item, uploaded to the impression log: what was shown (id, type), where (from_page,
 * from_model, sub_model, rip, position) and when (createTime), with extra values.
 */
public class BaseFeedItem implements Serializable {
    /**
     * Keeping this fixed at 1L lets serialized instances be read back after field changes that
     * Java serialization treats as compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String from_model;
    private String source;
    private String content_type;
    private String rip;
    /**
     * An int, so an unset position reads as 0, which cannot be told apart from a real first
     * position. position_value is a separate String.
     */
    private int position;
    private String position_value;
    private boolean ad;
    private String from_page;
    private String title;
    private String url;
    private String sub_model;
    /**
     * Null whenever the item was built by the 9- or 12-argument constructor, or by the empty one,
     * and not set later.
     */
    private Map<String, Object> extra;
    private long createTime;

    /**
     * Leaves every String and the map null, position and createTime 0, and ad false, so setters
     * must fill what the upload needs.
     */
    public BaseFeedItem() {
    }

    /**
     * Passes null for title, url and sub_model. The call then goes through the 12-argument
     * constructor, which adds null content_type and null extra.
     */
    public BaseFeedItem(String id, String type, String from_model, String source, String rip, int position,
                        String position_value, boolean ad, String from_page) {
        this(id, type, from_model, source, rip, position, position_value, ad, from_page, null, null, null);
    }

    /**
     * Inserts null for content_type between source and rip, and null for extra at the end.
     */
    public BaseFeedItem(String id, String type, String from_model, String source, String rip, int position,
                        String position_value, boolean ad, String from_page, String title, String url, String sub_model) {
        this(id, type, from_model, source, null, rip, position, position_value, ad, from_page, title, url, sub_model, null);
    }

    /**
     * Same as the 12-argument form but keeps extra. content_type is still null, so only the
     * 14-argument constructor can set it at creation.
     */
    public BaseFeedItem(String id, String type, String from_model, String source, String rip, int position,
                        String position_value, boolean ad, String from_page, String title, String url, String sub_model,
                        Map<String, Object> extra) {
        this(id, type, from_model, source, null, rip, position, position_value, ad, from_page, title, url, sub_model, extra);
    }

    /**
     * content_type sits between source and rip, and most parameters are Strings. A shifted
     * argument still compiles but lands in the wrong field, for example a rip value ending up in
     * content_type.
     */
    public BaseFeedItem(String id, String type, String from_model, String source, String content_type, String rip,
                        int position, String position_value, boolean ad, String from_page, String title, String url,
                        String sub_model, Map<String, Object> extra) {
        this.id = id;
        this.type = type;
        this.from_model = from_model;
        this.source = source;
        this.content_type = content_type;
        this.rip = rip;
        this.position = position;
        this.position_value = position_value;
        this.ad = ad;
        this.from_page = from_page;
        this.title = title;
        this.url = url;
        this.sub_model = sub_model;
        // The map is stored as given, so later changes the caller makes to it show up in this
        // item.
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom_model() {
        return from_model;
    }

    public void setFrom_model(String from_model) {
        this.from_model = from_model;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getRip() {
        return rip;
    }

    public void setRip(String rip) {
        this.rip = rip;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPosition_value() {
        return position_value;
    }

    public void setPosition_value(String position_value) {
        this.position_value = position_value;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getFrom_page() {
        return from_page;
    }

    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSub_model() {
        return sub_model;
    }

    public void setSub_model(String sub_model) {
        this.sub_model = sub_model;
    }

    /**
     * Returns the stored map itself, or null.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * This is the only way createTime gets a value; no constructor sets it.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
