/*
 * Wraps one content entry whose payload sits in the untyped object field, with the type string
 * naming what it holds. The converters turn that payload into a concrete model: they serialize it
 * to JSON text with fastjson and parse that text back as the wanted class. This lets one item be
 * read as an article, a business, a local deal, or any class through getObj. Each call converts
 * again and returns a freshly parsed object, so edits to a result do not change the stored
 * payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

import scheme.Scheme;

public class ContentItem implements Serializable {

    /**
     * Type strings this class names; getType returns the raw value, and nothing here checks it
     * against these.
     */
    public static final String LOCAL_AD = "ad";
    public static final String LOCAL_BUSINESS = "local_business";
    public static final String LOCAL_GUIDE = "local_guide";
    public static final String LOCAL_ACTIVITY = "local_activity";
    public static final String LOCAL_EVENT = "local_event";
    public static final String LOCAL_TOP = "top";
    public static final String POST = "post";
    public static final String DEAL = "deal";
    public static final String GUIDE = "guide";
    public static final String LOCAL = "local";

    public static final String PUBLIC_TEST = "public_test";


    private static final long serialVersionUID = 1L;
    private ArrayList<String> customImages;
    private String customTitle;
    private Object object;
    private Scheme scheme;
    private String type;
    /**
     * Public string defaulting to "", not a boolean, so callers compare text.
     */
    public String isTop = "";
    /**
     * Returns null when there is no payload. There is no try/catch here, so a payload fastjson
     * cannot map throws to the caller; getBusiness and getLocalDeal behave the same way.
     */
    public ShoppingGuideItem getArticle() {
        if (this.object != null) {
            return JSON.parseObject(JSON.toJSONString(this.object), ShoppingGuideItem.class);
        }
        return null;
    }

    public DealVenue getBusiness() {
        if (this.object != null) {
            return JSON.parseObject(JSON.toJSONString(this.object), DealVenue.class);
        }
        return null;
    }

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public LocalDeal getLocalDeal() {
        if (this.object != null) {
            return JSON.parseObject(JSON.toJSONString(this.object), LocalDeal.class);
        }
        return null;
    }

    /**
     * A String payload is parsed directly as JSON text; for example, "{\"id\":1}" goes straight to
     * parseObject. Any other non-null payload is first serialized with toJSONString. Exceptions
     * are printed and swallowed, so a null result means either no payload or a failed conversion.
     */
    public <T> T getObj(Class<T> type) {
        T result = null;
        try {
            if (this.object instanceof String) {
                result = JSON.parseObject(this.object.toString(), type);
            } else if (this.object != null) {
                result = JSON.parseObject(JSON.toJSONString(this.object), type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the stored payload as is, with no conversion.
     */
    public Object getObject() {
        return this.object;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Accepts any value. getObj treats a String as JSON text and serializes everything else first.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setType(String type) {
        this.type = type;
    }
}
