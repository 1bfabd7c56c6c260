/*
 * Holds the optional fields of one analytics event as public strings. toMap reads them by
 * reflection and keeps only the non-null ones, so AnalyticsTracker can attach them to its record.
 * Any public instance field declared here appears in the map under its Java name, with no other
 * code to change.
 */
package com.draleren.expressnews.analytics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields an analytics event carries besides its category, action and label. Callers fill in the ones
 * that apply; {@link AnalyticsTracker} records those that are set.
 */
public class AnalyticsEvent {
    /**
     * Each field defaults to null, and toMap leaves null fields out; an empty string is still
     * kept. Field names become map keys exactly as written, so renaming a field renames its key.
     */
    public String app;
    public String appName;
    public String platform;
    public String channel;
    public String channelId;
    public String channelName;
    public String channelCategoryPath;
    public String site;
    public String source;
    public String searchSource;
    public String scope;
    public String scene;
    public String module;
    public String section;
    public String business;
    public String page;
    public String pageName;
    public String pageType;
    public String pageTag;
    public String pageIdClick;
    public String activityType;
    public String tab;
    public String tabName;
    public String tabType;
    public String type;
    public String objType;
    public String objInfo;
    public String contentType;
    public String contentId;
    public String contentTitle;
    public String content;
    public String category;
    public String categoryId;
    public String categoryIds;
    public String categoryName;
    public String categoryPath;
    public String subCategory;
    /**
     * This field and subCategory differ only in case, so they are two separate fields and two
     * separate keys.
     */
    public String subcategory;
    public String gaCategory;
    public String gaCategoryId;
    public String googleCategory;
    public String ugcCategory;
    public String label;
    public String title;
    public String name;
    public String id;
    public String wid;
    public String dealId;
    public String baoliaoId;
    public String postId;
    public String pribeNexId;
    public String guideId;
    public String spId;
    public String tagId;
    public String tagName;
    public String tag;
    public String tags;
    public String bannerId;
    public String relationId;
    public String itemId;
    public String itemIds;
    public String itemKey;
    public String itemName;
    public String itemType;
    public String itemInfo;
    public String product;
    public String productInfo;
    public String store;
    public String storeName;
    public String editorId;
    public String author;
    public String authorInfo;
    public String userInfo;
    public String deviceInfo;
    public String status;
    public String disclosureStatus;
    public String position;
    public String group;
    public String city;
    public String distance;
    public String keyword;
    public String searchType;
    public String filterType;
    public String campaign;
    public String publicTestId;
    public String affiliateTags;
    public String action;
    public String info;
    public String url;
    public String buyUrl;
    public String openInExternal;
    public String openInExternalAppUrl;
    public String openInExternalAppScheme;

    /** The fields that are set, by name. */
    public Map<String, Object> toMap() {
        // The map keeps the order that the reflection call returns, and the platform does not
        // promise that this matches declaration order.
        Map<String, Object> map = new LinkedHashMap<>();
        // getDeclaredFields reads only this class's own fields, so fields that a subclass adds are
        // never included.
        for (Field field : AnalyticsEvent.class.getDeclaredFields()) {
            // Static fields belong to the class rather than to one event, so skipping them keeps
            // only per-event values.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(this);
                // For example, an event with only page="home" and tab="hot" set yields a map
                // holding just page=home and tab=hot.
                if (value != null) {
                    map.put(field.getName(), value);
                }
            } catch (IllegalAccessException ignored) {
                // all fields are public
            }
        }
        // An event with no fields set gives an empty map, never null.
        return map;
    }
}
