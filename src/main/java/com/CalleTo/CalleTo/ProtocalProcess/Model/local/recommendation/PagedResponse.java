/*
 * A serializable page of DishInfo entries with a hasNext flag and a total count; the accessors
 * just read or write the public fields.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of recommended dishes.
 */
public class PagedResponse implements Serializable {
    public ArrayList<DishInfo> dishList;
    /**
     * hasNext has only the getter isHasNext, so it is written through the field alone.
     */
    public boolean hasNext;
    public int total;

    public ArrayList<DishInfo> getDishList() {
        return dishList;
    }

    public void setDishList(ArrayList<DishInfo> dishList) {
        this.dishList = dishList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    
    public boolean isHasNext() {
        return hasNext;
    }
}
