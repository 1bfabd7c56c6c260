package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recommended dish picture in the image preview, or the dish list of a business to recommend from (type 0 = dish).
 */
public class RecommendationItem implements Serializable {
    public int type;
    public String businessId;
    public BusinessInfo businessInfo;
    public DishInfo dishInfo;
    public ArrayList<DishItem> dishList;
    public RuleInfo ruleInfo;
    
    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }
    
    public DishInfo getDishInfo() {
        return dishInfo;
    }
}
