/*
 * Maps a channel category from JSON, adding a type string and a list of child items to what
 * CategoryItem holds. The constants name the known channel types and four built-in channels, each
 * with a negative id and a Chinese and English name. parseArray binds a JSON array straight into
 * ChannelCategory objects through fastjson's field and setter mapping.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import com.alibaba.fastjson.JSON;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategory extends CategoryItem {

    private static final String TAG = ChannelCategory.class.getSimpleName();

    public static final String TYPE_HOT_RECOMMEND = "HOT_RECOMMEND"; //热门推荐
    public static final String TYPE_HOT_REPORT = "HOT_REPORT"; //热门报告
    public static final String TYPE_HOUR_HOT = "HOUR_HOT";
    public static final String TYPE_NEW_ORIGIN = "NEW_ORIGIN"; //最新原创
    public static final String TYPE_BRAND_AFFILIATE = "BRAND_AFFILIATE";
    public static final String TYPE_GUIDE_CHANNEL = "GUIDE_CHANNEL"; //频道
    public static final String TYPE_UGC_CATEGORY = "UGC_CATEGORY";

    /**
     * These ids pair with the VALUE_NAME_CH_ and VALUE_NAME_EN_ constants by suffix: EXPLORE,
     * FOLLOW, RECOMMEND, HISTORY.
     */
    public static final int VALUE_CATEGORY_ID_EXPLORE = -1;
    public static final int VALUE_CATEGORY_ID_FOLLOW = -2;
    public static final int VALUE_CATEGORY_ID_RECOMMEND = -3;
    public static final int VALUE_CATEGORY_ID_HISTORY = -4;

    public static final String VALUE_NAME_CH_EXPLORE = "发现";
    public static final String VALUE_NAME_CH_FOLLOW = "关注";
    public static final String VALUE_NAME_CH_RECOMMEND = "精选";
    public static final String VALUE_NAME_CH_HISTORY = "我看过的";

    public static final String VALUE_NAME_EN_EXPLORE = "Explore";
    public static final String VALUE_NAME_EN_FOLLOW = "Follow";
    public static final String VALUE_NAME_EN_RECOMMEND = "Recommend";
    public static final String VALUE_NAME_EN_HISTORY = "History";

    private String type;
    /**
     * Children are bound as the base type CategoryItem, so fields that only ChannelCategory has,
     * such as type, are not kept for child entries.
     */
    private ArrayList<CategoryItem> subCategories;

    /**
     * Only an exception falls back to the empty list, after it is logged. Whatever fastjson
     * returns without throwing is passed to the caller unchanged.
     */
    public static List<ChannelCategory> parseArray(String json) {
        List<ChannelCategory> categoryItems = new ArrayList<>();
        try {
            categoryItems = JSON.parseArray(json, ChannelCategory.class);
        } catch (Exception e) {
            Logger.log(TAG, "Exception", e);
        }

        return categoryItems;
    }

    public ArrayList<CategoryItem> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<CategoryItem> subCategories) {
        this.subCategories = subCategories;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
