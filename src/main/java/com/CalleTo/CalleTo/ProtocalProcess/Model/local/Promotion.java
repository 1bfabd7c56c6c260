/*
 * Promotion entry holding goods price, provider, view and share statistics, an application quota
 * and business info. Nested JSON objects map onto the static classes below.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;

import scheme.Scheme;

public class Promotion implements Serializable {
    public int id;
    public String title;
    /**
     * Plain long; the class fixes no time unit.
     */
    public long createTime;
    public GoodsPrice goods;
    public boolean isShow;
    public Provider provider;
    public Scheme scheme;
    public String state;
    public Statistics statistics;
    // 可申请份数
    public ApplyQuota applyNum;
    // 商家信息
    public DealVenue bizInfo;
    // 总份数
    public int total;
    // 每人限制申请数量
    public int userCountLimit;


    /**
     * Static nested classes can be created without an enclosing Promotion, so each nested JSON
     * object maps on its own.
     */
    public static class ApplyQuota {
        public int applied;
        public int quota;
    }

    public static class GoodsPrice {
        // 货币符号
        public String currencySymbol;
        public String poster;
        public String price;
    }

    public static class Provider {
        public int cityId;
        public int id;
        public int type;
    }

    public static class Statistics {
        public int totalShare;
        public int totalView;
    }

}
