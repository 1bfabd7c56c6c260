/*
 * Holds one slot as parsed: public fields that the getters also return, a type string that decides
 * which content field matters, and isValid as the one decision made here. The loaded native ad is
 * the only state set after parsing, through setNativeAd, and Java serialization does not carry it.
 * isValid looks only at deal, post, guide and localDeal, so every other content field, the scheme
 * and the lists can still be null when it returns true, and readers must check them.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import tags.SpHeaderBinding;
import android.text.TextUtils;

import app.discover.SpItem;
import banner.AdBanner;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import scheme.Scheme;

/**
 * One advertisement slot of a feed (GET /dmsdk/api/advertisement/v2/mobile/ad/list): its type
 * ("deal", "post", "guide", "local", "subject", "activity", a group, a click ranking …), where it
 * goes in the feed (position, slot number and type), the content for its type and the scheme a
 * tap opens. A "google_ad" slot carries the ad unit id; the loaded native ad is kept on it.
 */
public class DmAd implements Serializable {
    /**
     * Java serialization checks this value on reading, so changing it stops earlier serialized
     * slots from loading.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String title;
    public String tag;
    public String resType;
    public String resData;
    public String fromData;
    public String adSlotType;
    /**
     * Primitive ints default to 0 when absent, so a missing adSlotNum or position reads as 0 and
     * can't be told apart from a real 0.
     */
    public int adSlotNum;
    public String slotShowType;
    public String adStyleType;
    public String showImgType;
    public String unitId;
    public int position;
    public boolean isAdvertiser;
    public boolean isAdvertiserPromoted;
    public Scheme scheme;
    public ArrayList<String> images;
    public AdBanner banner;
    public DealInfo2 deal;
    public PribeNex post;
    public ShoppingGuideItem guide;
    public LocalDeal localDeal;
    public LocalCity localCity;
    public DealVenue localBusiness;
    public PublicTest publicTest;
    /**
     * Raw map whose values keep whatever types the parser produced; readers must cast each value
     * themselves.
     */
    public Map<String, Object> activity;
    public ArrayList<DmAdGroupItem> objList;
    public ArrayList<ClickRankItem> clickRankAdVoList;
    public ArrayList<SpHeaderBinding> ugcTagList;
    /**
     * Being transient, Java serialization skips it, so a deserialized slot has nativeAd null and
     * the ad must be loaded and set again.
     */
    public transient NativeAd nativeAd;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getResType() {
        return resType;
    }

    public String getResData() {
        return resData;
    }

    public String getFromData() {
        return fromData;
    }

    public String getAdSlotType() {
        return adSlotType;
    }

    public int getAdSlotNum() {
        return adSlotNum;
    }

    public String getSlotShowType() {
        return slotShowType;
    }

    public String getAdStyleType() {
        return adStyleType;
    }

    public String getShowImgType() {
        return showImgType;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isAdvertiser() {
        return isAdvertiser;
    }

    public boolean isAdvertiserPromoted() {
        return isAdvertiserPromoted;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public AdBanner getBanner() {
        return banner;
    }

    public DealInfo2 getDeal() {
        return deal;
    }

    public PribeNex getPost() {
        return post;
    }

    public ShoppingGuideItem getGuide() {
        return guide;
    }

    public LocalDeal getLocalDeal() {
        return localDeal;
    }

    public LocalCity getLocalCity() {
        return localCity;
    }

    public DealVenue getLocalBusiness() {
        return localBusiness;
    }

    public PublicTest getPublicTest() {
        return publicTest;
    }

    public Map<String, Object> getActivity() {
        return activity;
    }

    public ArrayList<DmAdGroupItem> getObjList() {
        return objList;
    }

    public ArrayList<ClickRankItem> getClickRankAdVoList() {
        return clickRankAdVoList;
    }

    public ArrayList<SpHeaderBinding> getUgcTagList() {
        return ugcTagList;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Whether the slot can be shown. A Google ad slot needs its unit id and shows only outside the
     * domestic channel; a content slot needs the content its type names.
     */
    public boolean isValid(boolean international) {
        // The google_ad check runs before type is read, so such a slot is judged only by the flag
        // and unitId even when its type is empty; TextUtils.equals also copes with a null
        // adSlotType, which then falls through to the type checks.
        if (TextUtils.equals(adSlotType, "google_ad")) {
            return international && !TextUtils.isEmpty(unitId);
        }
        // Needed before the switch, because switching on a null String throws
        // NullPointerException; an empty type also counts as not showable.
        if (TextUtils.isEmpty(type)) return false;
        // Matching is exact and case-sensitive, so for example "Deal" with deal null goes to
        // default and counts as valid.
        switch (type) {
            case "deal":
                return deal != null;
            case "post":
                return post != null;
            case "guide":
                return guide != null;
            case "local":
                return localDeal != null;
            // Any other type, such as "subject" or "activity", passes without a content check.
            default:
                return true;
        }
    }
}
