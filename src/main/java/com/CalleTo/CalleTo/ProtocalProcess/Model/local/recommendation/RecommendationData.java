package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A business album: the business, the tab keys in order and one section per key ("dish" holds dishes, the rest pictures).
 */
public class RecommendationData implements Serializable {
    public BusinessInfo businessInfo;
    public DishInfo dishInfo;
    public ArrayList<String> sortKeys;
    public DishSection dish;
    public HashMap<String, ListSection> lists;

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public DishInfo getDishInfo() {
        return dishInfo;
    }

    public void setDishInfo(DishInfo dishInfo) {
        this.dishInfo = dishInfo;
    }
    
    /** Every section by its key: "dish" maps to the dish section, the other keys to their list sections. */
    public HashMap<String, Object> getSortMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (lists != null) {
            map.putAll(lists);
        }
        if (dish != null) {
            map.put("dish", dish);
        }
        return map;
    }
}
