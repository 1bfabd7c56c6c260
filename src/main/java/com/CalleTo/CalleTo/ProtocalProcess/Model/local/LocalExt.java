/*
 * Wraps one mixed feed item as a type string, a scheme and an untyped payload. The payload is
 * usually left as whatever the JSON parser produced. Typed getters turn it into a concrete model
 * by writing it back to JSON text with fastjson and parsing that text as the wanted class. Callers
 * compare the type with the string constants below to choose which getter to call.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class LocalExt implements Serializable {

    private static final long serialVersionUID = 1L;
    public static String LOCAL = "local";
    public static String DEAL = "deal";
    public static String LOCAL_ACTIVITY = "local_activity";
    public static String LOCAL_GUIDE = "local_guide";
    public static String LOCAL_BUSINEDSS = "local_business";
    public static String GUIDE = "guide";
    public static String POST = "post";
    public static String LOCAL_EVENT = "local_event";
    private String type;
    private SchemeUtil scheme;
    private Object object;

    /**
     * Public and defaults to an empty string rather than null.
     */
    public String isTop = "";


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SchemeUtil getScheme() {
        return scheme;
    }

    public void setScheme(SchemeUtil scheme) {
        this.scheme = scheme;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Returns null when there is no payload. Otherwise each call builds a new LocalDeal, so
     * changes to the result do not write back into object.
     */
    public LocalDeal getLocalDeal() {
        LocalDeal localDeal = null;
        if (object != null) {
            localDeal = JSON.parseObject(JSON.toJSONString(object), LocalDeal.class);
        }
        return localDeal;
    }

    /**
     * Works the same way as getLocalDeal, but parses the payload as a DealVenue.
     */
    public DealVenue getBusiness() {
        DealVenue business = null;
        if (object != null) {
            business = JSON.parseObject(JSON.toJSONString(object), DealVenue.class);
        }
        return business;
    }

    public ArticleInfo getArticle() {
        ArticleInfo business = null;
        if (object != null) {
            business = JSON.parseObject(JSON.toJSONString(object), ArticleInfo.class);
        }
        return business;
    }

    public <T> T getObj(Class<T> clazz) {
        T localDeal = null;
        try {
            // A String payload is parsed directly, because serializing a String first would give a
            // quoted JSON string literal rather than the object it holds.
            if (object instanceof String) {
                localDeal = JSON.parseObject(object.toString(), clazz);
            } else if (object instanceof Object) {
                localDeal = JSON.parseObject(JSON.toJSONString(object), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localDeal;
    }
}
