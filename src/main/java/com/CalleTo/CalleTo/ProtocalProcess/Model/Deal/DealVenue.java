package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayAvailability;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DiscountInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DishImageItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.RewardInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ReportList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.AlbumEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import localhome.SectionList;
import scheme.Scheme;

/**
 * A local business (venue): names, features, position and address, distance from the user, contact details, opening
 * hours, counts and status.
 */
public class DealVenue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    public String name;
    public String adSlotType; // ad slot of the guess-you-like item
    public String nameEn;
    private String fullName;
    private String featureStr;
    public String featureTags;
    public String originFeatureTags;
    /** The coupon the business offers, whose title list rows show after its name. */
    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCoupon coupon;
    private Coordinates coordinates;
    public String address;
    public String cityName;
    private String regionName;
    public String distance;
    public String eventDistance;
    private String logo;
    private String phone;
    public String email;
    private String website;
    private String hours;
    public int shareNum;
    private int imageNum;
    public int videoNum;
    public int status;
    public boolean isChains;
    /** The business page's link. */
    public Scheme scheme;
    /** Pictures and videos at the top of the business page. */
    private ArrayList<AlbumEntry> headImages;
    /** Which sections of the business page have content. */
    private boolean hasIntroduction;
    private boolean hasFeatureTag;
    private boolean hasService;
    /** Opening hours by day, with today's apart. */
    public DayAvailability formatHours;
    /** The discount line shown with the business in lists. */
    public DiscountInfo discount;
    /** The business's vouchers for sale. */
    public ArrayList<VoucherInfo> voucherList;
    /** The business's WeChat ids. */
    public ArrayList<WechatInfo> wechatInfos;
    /** Shop-visit reports about the business, and its special column articles. */
    public ReportList reportList;
    public SectionList specialList;
    /** The business's category ("legal" for a law firm, "restaurant" for a restaurant: guessed value; …). */
    public String type;
    /** The introduction and the notice of the business page (null = none). */
    public TextBlock bizIntroduction;
    public TextBlock bizNotice;
    /** Image links of the business's licences (law firms' certificates). */
    public ArrayList<String> licenseList;
    /** The WeChat account to contact the business by. */
    public WechatInfo mBizWechatInfo;
    /** The business's cases and shopping guides (first items, title, total). */
    public GuideList caseList;
    public GuideList guideList;
    /** The business's current discount offers and its packages. */
    public DiscountView discountView;
    public ArrayList<VoucherInfo> packageList;
    /** The recommended dishes of a restaurant. */
    public Recommendations recommendations;

    public boolean isLawyerType() {
        return "legal".equals(type);
    }

    public boolean isRestaurantType() {
        return "restaurant".equals(type);
    }

    /** The features of the business (featureStr, comma separated) as a list. */
    public List<String> getFeatures() {
        List<String> features = new ArrayList<>();
        if (featureStr != null) {
            for (String feature : featureStr.split(",")) {
                if (!feature.trim().isEmpty()) {
                    features.add(feature.trim());
                }
            }
        }
        return features;
    }

    /** A titled text of the business page. */
    public static class TextBlock implements Serializable {
        public String title;
        public String content;
    }

    /** The first items of a list of the business's articles, with the list's title and total count. */
    public static class GuideList implements Serializable {
        public String title;
        public int total;
        public ArrayList<ShoppingGuideItem> data;
    }

    /** The discount offers of a business and how long they run. */
    public static class DiscountView implements Serializable {
        public String title;
        public String validTime;
        public ArrayList<VoucherInfo> offersList;
    }

    /** The dishes recommended at a restaurant: those with photos, those without, counts and rewards. */
    public static class Recommendations implements Serializable {
        public boolean showDish;
        public int total;
        public int dishImageNum;
        public int dishMenuNum;
        public ArrayList<DishImageItem> dishWithImg;
        public ArrayList<String> dishWithoutImg;
        public RewardInfo rewardRules;
        public RewardInfo exRewardRules;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFeatureStr() {
        return featureStr;
    }

    public void setFeatureStr(String featureStr) {
        this.featureStr = featureStr;
    }

    public String getFeatureTags() {
        return featureTags;
    }

    public void setFeatureTags(String featureTags) {
        this.featureTags = featureTags;
    }

    public String getOriginFeatureTags() {
        return originFeatureTags;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCoupon getCoupon() {
        return coupon;
    }

    public void setOriginFeatureTags(String originFeatureTags) {
        this.originFeatureTags = originFeatureTags;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEventDistance() {
        return eventDistance;
    }

    public void setEventDistance(String eventDistance) {
        this.eventDistance = eventDistance;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChains() {
        return isChains;
    }

    public void setChains(boolean isChains) {
        this.isChains = isChains;
    }

    public ArrayList<AlbumEntry> getHeadImages() {
        return headImages;
    }

    public void setHeadImages(ArrayList<AlbumEntry> headImages) {
        this.headImages = headImages;
    }

    public boolean isHasIntroduction() {
        return hasIntroduction;
    }

    public boolean isHasFeatureTag() {
        return hasFeatureTag;
    }

    public boolean isHasService() {
        return hasService;
    }

    public boolean isHasWebSite() {
        return website != null && !website.isEmpty();
    }

}
