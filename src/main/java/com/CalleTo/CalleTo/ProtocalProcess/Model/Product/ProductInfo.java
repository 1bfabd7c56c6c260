/*
 * Serializable holder for a product's id, name and two counters, filled through setters or
 * deserialization.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int viewNum;
    /**
     * viewNum relies on the int default, so both counters read 0 until set.
     */
    private int useNum=0;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUseNum() { return useNum; }

    public int getViewNum() {
        return viewNum;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) { this.name = name; }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
