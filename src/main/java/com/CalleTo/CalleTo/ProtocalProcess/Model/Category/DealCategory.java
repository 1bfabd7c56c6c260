/*
 * Models a deal category that can be read from JSON through fastjson, carried between Android
 * components as a Parcelable, or written with Java serialization. Child categories are nested
 * DealCategory objects, parceled recursively as a typed array. The three visibility checks first
 * test the hidden flag, then a list of language codes, where "ch" applies when the news-channel
 * setting is on and "en" otherwise. Transient fields hold in-memory state only and are neither
 * Java-serialized nor parceled.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.more.set.AppSettings;

import logging.Logger;
import scheme.Scheme;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DealCategory implements Serializable, Parcelable {
    private static final String TAG = DealCategory.class.getSimpleName();
    private static final long serialVersionUID = 1L;

    public static final String VALUE_CATEGORY_ID_FINANCE = "finance";
    public static final String VALUE_CATEGORY_ID_PERSONALIZED = "personalized";
    public static final String VALUE_CATEGORY_ID_LATEST = "latest";
    public static final String VALUE_CATEGORY_ID_NEW = "New";
    public static final String VALUE_CATEGORY_ID_LOCAL = "Local";
    public static final String VALUE_CATEGORY_TYPE_LOCAL = "local";

    public static final String VALUE_LAN_CHINESE = "ch"; //分类的支持语言设置
    public static final String VALUE_LAN_ENGLISH = "en";

    public static final String VALUE_NAME_CH_ALL = "首页";
    public static final String VALUE_NAME_CH_HOT = "最热";
    public static final String VALUE_NAME_CH_HOT_ALIAS = "热门";
    public static final String VALUE_NAME_CH_NEW = "最新";
    public static final String VALUE_NAME_CH_PERSONALIZED = "推荐";

    public static final String VALUE_NAME_EN_ALL = "All";
    public static final String VALUE_NAME_EN_HOT = "Popular";
    public static final String VALUE_NAME_EN_NEW = "Latest";
    public static final String VALUE_NAME_EN_PERSONALIZED = "For You";

    /**
     * Transient and not parceled, so a copy always starts unselected.
     */
    public transient boolean isSelected;

    private String id;

    private String category_id = "";

    private String name_ch = "";
    private String name_en = "";

    private String category_type;

    /**
     * Lists of language codes, compared in the visibility checks against VALUE_LAN_CHINESE and
     * VALUE_LAN_ENGLISH.
     */
    private List<String> supported_language;
    private List<String> supported_haitao;
    /**
     * Takes precedence over supported_language in shouldShow. When it is null or empty, shouldShow
     * replaces it with supported_language.
     */
    private List<String> supported_category; // 分类的支持语言设置
    private String highlight;
    private List<String> supported_subscribe;
    private List<String> supported_topchart;//热门内容分类

    /**
     * These flags change only through their setters and are not parceled, so they read false again
     * after Java deserialization or a parcel round trip.
     */
    private transient boolean supportTopcharts = false;
    private transient boolean supportSubscribe = false;
    private transient boolean supportPribenex = false;

    private boolean support_haitao = false;
    private boolean hidden = false;
    private Scheme scheme;

    /**
     * The Android Parcelable contract needs this static CREATOR. createFromParcel delegates to the
     * private Parcel constructor, and createTypedArray uses this creator to rebuild nested
     * subcategories.
     */
    public static final Parcelable.Creator<DealCategory> CREATOR = new Parcelable.Creator<DealCategory>() {

        @Override
        public DealCategory createFromParcel(Parcel parcel) {
            return new DealCategory(parcel);
        }

        @Override
        public DealCategory[] newArray(int size) {
            return new DealCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the private Parcel constructor field for field, or every later
     * read is shifted. supported_category, supported_subscribe, supported_topchart, highlight and
     * all transient fields are not written, so they come back null or false.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(category_id);
        parcel.writeString(name_ch);
        parcel.writeString(name_en);
        parcel.writeString(category_type);
        parcel.writeStringList(supported_language);
        parcel.writeStringList(supported_haitao);
        parcel.writeByte((byte) (support_haitao? 1 : 0));
        parcel.writeByte((byte) (hidden? 1 : 0));
        parcel.writeString(imageUrl);
        // A null list is written as a null typed array, so the reader gets null back and leaves
        // subcategories null. Each child is written by its own writeToParcel.
        parcel.writeTypedArray(subcategories == null? null : subcategories.toArray(new DealCategory[subcategories.size()]), 0);
        // writeSerializable requires Scheme to be Serializable.
        parcel.writeSerializable(scheme);
    }

    private DealCategory(Parcel parcel) {
        id = parcel.readString();
        category_id = parcel.readString();
        name_ch = parcel.readString();
        name_en = parcel.readString();
        category_type = parcel.readString();
        supported_language = new ArrayList<>();
        // readStringList fills a list that already exists, so one is created just before each
        // read.
        parcel.readStringList(supported_language);
        supported_haitao = new ArrayList<>();
        parcel.readStringList(supported_haitao);
        support_haitao = parcel.readByte() == 1;
        hidden = parcel.readByte() == 1;
        imageUrl = parcel.readString();
        // createTypedArray returns null when a null array was written. Arrays.asList gives a
        // fixed-size list, so calling add or remove on unparceled subcategories throws
        // UnsupportedOperationException.
        DealCategory[] temp = parcel.createTypedArray(DealCategory.CREATOR);
        if (temp != null) {
            subcategories = Arrays.asList(temp);
        }
        scheme = (Scheme) parcel.readSerializable();
    }

    public DealCategory() {
    }

    /**
     * Only an exception falls back to the empty list, after it is logged. Any other fastjson
     * result, whatever it is, goes to the caller.
     */
    public static List<DealCategory> parseArray(String json) {
        List<DealCategory> categoryItems = new ArrayList<>();
        try {
            categoryItems = JSON.parseArray(json, DealCategory.class);
        } catch (Exception e) {
            Logger.log(TAG, "Exception", e);
        }

        return categoryItems;
    }

    /**
     * When parsing throws, this returns a fresh DealCategory, with id null and category_id and
     * both names "", rather than null.
     */
    public static DealCategory parseObject(String jsonStr) {
        DealCategory categoryItem = new DealCategory();
        try {
            categoryItem = JSON.parseObject(jsonStr, DealCategory.class);
        } catch (Exception e) {
            Logger.log(TAG, "Exception", e);
        }

        return categoryItem;
    }

    private String imageUrl;

    /**
     * Both the JSON key "subcategories" and the key "subCate" fill this field, under Gson and
     * under fastjson alike.
     */
    @SerializedName(alternate = "subCate", value = "subcategories")
    @JSONField(name = "subcategories", alternateNames = {"subCate"})
    private List<DealCategory> subcategories;
    /**
     * Transient and never parsed or parceled. It holds only what setTotal stores.
     */
    private transient int total = 0;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName_ch() {
        return name_ch;
    }

    public void setName_ch(String name_ch) {
        this.name_ch = name_ch;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public List<String> getSupported_language() {
        return supported_language;
    }

    public void setSupported_language(List<String> supported_language) {
        this.supported_language = supported_language;
    }

    public boolean isSupport_haitao() {
        return support_haitao;
    }

    public void setSupport_haitao(boolean support_haitao) {
        this.support_haitao = support_haitao;
    }

    /**
     * Exact, case-sensitive match against "New". category_id must not be null, or this throws
     * NullPointerException.
     */
    public boolean isTypeNew() {
        return category_id.equals(VALUE_CATEGORY_ID_NEW);
    }

    public List<String> getSupported_haitao() {
        return supported_haitao;
    }

    public void setSupported_haitao(List<String> supported_haitao) {
        this.supported_haitao = supported_haitao;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Unlike the other checks, this one also gives no fallback when the chosen name is empty.
     */
    public String getShowNameByLan(Context context) {
        return AppSettings.isNewsChannelEnabled(context) ? name_ch : name_en;
    }

    /**
     * A hidden category never shows. Example: supported_category empty and supported_language
     * ["en"]. The empty list is replaced by supported_language, so this returns true with the
     * setting off and false with it on. The replacement is a lasting side effect on this object.
     */
    public boolean shouldShow(Context context) {
        boolean show = false;
        if (!hidden) {
            if (supported_category == null || supported_category.size() == 0) {
                supported_category = supported_language;
            }

            if (supported_category != null) {
                show = AppSettings.isNewsChannelEnabled(context)
                        ? supported_category.contains(VALUE_LAN_CHINESE)
                        : supported_category.contains(VALUE_LAN_ENGLISH);
            }
        }

        return show;
    }

    public boolean getSupport_subscribe() {
        return supportSubscribe;
    }

    public void setSupport_subscribe(boolean supportSubscribe) {
        this.supportSubscribe = supportSubscribe;
    }

    public boolean getSupport_topcharts() {
        return supportTopcharts;
    }

    public void setSupport_topcharts(boolean supportTopcharts) {
        this.supportTopcharts = supportTopcharts;
    }

    public boolean getSupport_pribenex() {
        return supportPribenex;
    }

    public void setSupport_pribenex(boolean supportPribenex) {
        this.supportPribenex = supportPribenex;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public List<DealCategory> getSubcategories() {
        return subcategories;
    }

    /**
     * Returns 0 rather than throwing when subcategories is null.
     */
    public int getSubcategoriesSize() {
        int size = 0;
        if (subcategories != null) {
            size = subcategories.size();
        }
        return size;
    }

    /**
     * These annotations repeat the field's key mapping, so JSON bound through this setter accepts
     * "subCate" as well.
     */
    @SerializedName(alternate = "subCate", value = "subcategories")
    @JSONField(name = "subcategories", alternateNames = {"subCate"})
    public void setSubcategories(List<DealCategory> subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * Because && binds tighter than ||, the result is (setting on and "ch" listed) or "en" listed.
     * Example: ["en"] gives true in either mode, and ["ch"] with the setting off gives false. This
     * check uses the no-argument isNewsChannelEnabled.
     */
    public boolean shouldShowSubscribe() {

        if (hidden || supported_subscribe == null) return false;
        return AppSettings.isNewsChannelEnabled() && supported_subscribe.contains(VALUE_LAN_CHINESE)
                || supported_subscribe.contains(VALUE_LAN_ENGLISH);
    }

    public List<String> getSupported_subscribe() {
        return supported_subscribe;
    }

    public void setSupported_subscribe(List<String> supported_subscribe) {
        this.supported_subscribe = supported_subscribe;
    }

    public List<String> getSupported_category() {
        return supported_category;
    }

    public void setSupported_category(List<String> supported_category) {
        this.supported_category = supported_category;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public List<String> getSupported_topchart() {
        return supported_topchart;
    }

    public void setSupported_topchart(List<String> supported_topchart) {
        this.supported_topchart = supported_topchart;
    }

    /**
     * Gives the same truth table as shouldShowSubscribe. Example: ["ch","en"] with the setting off
     * fails the first branch and passes the "en" branch, so the result is true.
     */
    public boolean shouldShowTop(Context context) {
        if (hidden || supported_topchart == null) return false;

        boolean show = false;

        if (AppSettings.isNewsChannelEnabled(context) && supported_topchart.contains(VALUE_LAN_CHINESE)) {
            show = true;
        } else if (supported_topchart.contains(VALUE_LAN_ENGLISH)) {
            show = true;
        }

        return show;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
