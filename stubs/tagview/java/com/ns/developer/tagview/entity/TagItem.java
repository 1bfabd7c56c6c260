// Stand-in for TagCloudLinkView (com.ns.developer.tagview, in the form the app forked it), not the real library.
package com.ns.developer.tagview.entity;

import java.io.Serializable;
import java.util.Map;

/** One tag: an id, the text shown, whether it is selected, and optional url, condition type/data and attributes. */
public class TagItem implements Serializable {
    private String id;
    private String text;
    private String url;
    private boolean selected;
    private Map<String, Object> attrs;
    private String type;
    private String data;

    public TagItem(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public TagItem(String id, String text, String url) {
        this(id, text);
        this.url = url;
    }

    /** A tag that stands for a condition: its type and value travel with it. */
    public TagItem(String id, String text, String type, String data) {
        this(id, text);
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
