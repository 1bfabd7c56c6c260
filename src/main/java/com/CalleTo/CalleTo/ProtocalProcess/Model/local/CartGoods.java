/*
 * A serializable request part for one goods group of a cart order: the group id and a list of
 * GoodsItem entries, each with an id, a quantity and a version string. Every field is public and
 * also has a getter and setter, so callers may use either; nothing here checks the values.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods group of a cart order request: the group id and the goods (id, quantity, version) bought from it.
 */
public class CartGoods implements Serializable {
    public String goodsGroupId;
    /**
     * Null until set; getGoods hands out this same list, so changes made through it alter the
     * request.
     */
    public ArrayList<GoodsItem> goods;

    public String getGoodsGroupId() {
        return goodsGroupId;
    }

    public void setGoodsGroupId(String goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public ArrayList<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsItem> goods) {
        this.goods = goods;
    }

    public static class GoodsItem implements Serializable {
        public String id;
        /**
         * quantity is a plain int with no range check, so 0 or a negative value is stored as
         * given.
         */
        public int quantity;
        public String version;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
