/*
 * One page of content results. objects holds ContentItems, while total and hasNext describe
 * paging. Three CategoryCount lists carry header entries, category counts and county counts.
 * Fields are private and reached only through the plain getters and setters below.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryCount;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedResult implements Serializable {
    /**
     * Defaults to false, so a result without the flag reports no further page; it is read through
     * isHasNext.
     */
    private boolean hasNext;
    private int total;
    /**
     * All four lists stay null until set. Getters return the stored list itself, so a caller's
     * changes alter this result.
     */
    private ArrayList<ContentItem> objects;
    private ArrayList<CategoryCount> headerList;
    private ArrayList<CategoryCount> cateCount;
    private ArrayList<CategoryCount> countyCount;

    public ArrayList<CategoryCount> getCateCount() {
        return this.cateCount;
    }

    public ArrayList<CategoryCount> getCountyCount() {
        return this.countyCount;
    }

    public ArrayList<CategoryCount> getHeaderList() {
        return this.headerList;
    }

    public ArrayList<ContentItem> getObjects() {
        return this.objects;
    }

    /**
     * total is a separate count and is not derived from objects.size().
     */
    public int getTotal() {
        return this.total;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public void setCateCount(ArrayList<CategoryCount> cateCount) {
        this.cateCount = cateCount;
    }

    public void setCountyCount(ArrayList<CategoryCount> countyCount) {
        this.countyCount = countyCount;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeaderList(ArrayList<CategoryCount> headerList) {
        this.headerList = headerList;
    }

    public void setObjects(ArrayList<ContentItem> objects) {
        this.objects = objects;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
