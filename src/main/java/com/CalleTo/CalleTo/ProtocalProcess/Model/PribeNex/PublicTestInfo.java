package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;
import java.util.List;

import app.discover.SpItem;

/** The public test (product trial) a post or article reports on: its collection's name, the store and the goods tested. */
public class PublicTestInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String collectionName;
    private String storeId;
    private List<SpItem> goods;

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<SpItem> getGoods() {
        return goods;
    }

    public void setGoods(List<SpItem> goods) {
        this.goods = goods;
    }
}
