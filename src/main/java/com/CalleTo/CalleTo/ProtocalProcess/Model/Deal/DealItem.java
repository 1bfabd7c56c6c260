package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;

import java.io.Serializable;

/**
 * One deal entry of a deal collection or a home feed module: ids, titles, prices, store,
 * picture, counts and flags, the scheme it opens and, for feed content, the content it wraps.
 */
public class DealItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public long resId;
    public String type;
    public String title;
    public String titleEx;
    public String price;
    public String listPrice;
    public String storeName;
    public String imageUrl;
    public String scheme;
    public int nComment;
    public int favNum;
    public boolean isExclusive;
    public boolean isExpired;
    public boolean isHot;
    private ContentItem resData;

    public ContentItem getResData() {
        return resData;
    }

    public void setResData(ContentItem resData) {
        this.resData = resData;
    }
}
