/*
 * Holds the data one share action needs and turns a share URL into a tracked one. The data covers
 * the target, web URL, image, title, tab title, mini-program info, username and UTM parameters.
 * The image and web URL getters prefer an attached ShareContent over the object's own fields
 * whenever one is set. generateShareRefer is static and uses no instance state. It appends UTM
 * query parameters and a site code to a URL through UrlBuilder.appendParams. addXFromSite and
 * getXFromSite choose that two-letter site code from the app flavor and channel. reset nulls every
 * instance field so one object can be reused for another share.
 */
package app.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.app.App;
import com.mb.library.utils.AppContextProvider;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;

import urlutil.UrlBuilder;

import com.mb.library.utils.device.DeviceInfo;

import com.mb.library.utils.time.DateTimeUtil;

import miniapp.MiniProgramInfo;

import java.io.Serializable;
import java.util.HashMap;

public class ShareInfo implements Serializable {

    /**
     * Inputs to generateShareRefer. source and medium go straight into utm_source and utm_medium,
     * and campaign may be rewritten before use. type and typeId feed utm_content, and campaignPre
     * prefixes rewritten campaigns, defaulting to cr.
     */
    public static class UtmParams implements Serializable {
        public String campaignPre;
        public String type;
        public String typeId;
        public String source;//来源
        public String medium; //渠道
        public String campaign;

    }

    /**
     * Describes what is being shared. The ten string fields up to selfValue default to empty.
     * businessDishId, localBusinessPostId, localBusinessCommentId, businessDishImageId, topicId
     * and id default to null, and increased defaults to false. Readers must therefore handle both
     * empty and null.
     */
    public static class ShareTarget implements Serializable {

        private String type = "";
        private String postId = "";
        private String subjectId = "";
        private String dealId = "";
        private String tagName = "";
        private String platform = "";
        private String guideId = "";
        private String businessId = "";
        private String businessDishId;
        private String localBusinessPostId;
        private String localBusinessCommentId;
        private String businessDishImageId;
        private String selfKey = "";
        private String selfValue = "";
        private boolean increased = false;
        private String topicId;
        private String id;

        public String getBusinessDishId() {
            return businessDishId;
        }

        public String getBusinessDishImageId() {
            return businessDishImageId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getDealId() {
            return dealId;
        }

        public String getGuideId() {
            return guideId;
        }

        public String getId() {
            return id;
        }

        public String getLocalBusinessCommentId() {
            return localBusinessCommentId;
        }

        public String getLocalBusinessPostId() {
            return localBusinessPostId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPostId() {
            return postId;
        }

        public String getSelfKey() {
            return selfKey;
        }

        public String getSelfValue() {
            return selfValue;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getType() {
            return type;
        }

        public boolean isIncreased() {
            return increased;
        }

        public void setBusinessDishId(String businessDishId) {
            this.businessDishId = businessDishId;
        }

        public void setBusinessDishImageId(String businessDishImageId) {
            this.businessDishImageId = businessDishImageId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIncreased(boolean increased) {
            this.increased = increased;
        }

        public void setLocalBusinessCommentId(String localBusinessCommentId) {
            this.localBusinessCommentId = localBusinessCommentId;
        }

        public void setLocalBusinessPostId(String localBusinessPostId) {
            this.localBusinessPostId = localBusinessPostId;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setSelfKey(String selfKey) {
            this.selfKey = selfKey;
        }

        public void setSelfValue(String selfValue) {
            this.selfValue = selfValue;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * Holds the ShareTarget set through setSharePlatform, not a platform string; the target's own
     * platform field carries that.
     */
    private ShareTarget sharePlatform;
    /**
     * Read by getWapUrl only while shareConstructor is null. setWapUrl rewrites the host before
     * storing.
     */
    private String wapUrl;
    /**
     * Read by getImgUrl only while shareConstructor is null. Unlike wapUrl, it is stored without
     * any host rewrite.
     */
    private String imgUrl;
    private String title;

    private String tabTitle;
    /**
     * When non-null, it overrides wapUrl and imgUrl in their getters. It is set through
     * setShareMessageConstructor, whose name differs from the getter's.
     */
    private ShareContent shareConstructor;
    private MiniProgramInfo miniProgramInfo;
    private String username;
    /**
     * Stored only. generateShareRefer does not read it, so it has to be passed in as that method's
     * argument.
     */
    private UtmParams utmParams;

    /**
     * Adds x_from_site by flavor, checked in order. The main app gives cn on one channel and us on
     * every other; later flavor checks give uk, ca, au, fr or de. If no flavor matches, nothing is
     * added, unlike getXFromSite, which falls back to us. A null map is ignored.
     */
    private static void addXFromSite(HashMap<String, String> params) {

        if (params == null) {
            return;
        }
        // The first matching check wins, so a context that reports several flavors gets the
        // earliest one in this chain.
        if (AppFlavorUtils.isMainApp(AppContextProvider.getContext())) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else if (AppFlavorUtils.isUk(AppContextProvider.getContext())) {
            params.put("x_from_site", "uk");
        } else if (AppFlavorUtils.isCa(AppContextProvider.getContext())) {
            params.put("x_from_site", "ca");
        } else if (AppFlavorUtils.isAu(AppContextProvider.getContext())) {
            params.put("x_from_site", "au");
        } else if (AppFlavorUtils.isFr(AppContextProvider.getContext())) {
            params.put("x_from_site", "fr");
        } else if (AppFlavorUtils.isDe(AppContextProvider.getContext())) {
            params.put("x_from_site", "de");
        }
    }

    /**
     * 分享url拼接utms
     */
    public static String generateShareRefer(String shareUrl, UtmParams params) {
        // Rewrites the first occurrence of the regional host to the main host before any
        // parameters are added. A null URL skips this and goes to appendParams unchanged.
        if (shareUrl != null && shareUrl.contains("newsportal-cn.example")) {
            shareUrl = shareUrl.replaceFirst("newsportal-cn.example", "newsportal.example");
        }

        // With no UtmParams, only the site code is appended, and the URL gets no s or utm_*
        // fields.
        if (params == null) {
            HashMap<String, String> moreParams = new HashMap<>();
            addXFromSite(moreParams);
            return UrlBuilder.appendParams(shareUrl, moreParams);
        }
        // The prefix falls back to cr when campaignPre is null or empty. It is used only by the
        // campaign rewrites just below.
        String prefix = !TextUtils.isEmpty(params.campaignPre) ? params.campaignPre : "cr";
        String campaign = params.campaign;

        // Campaign rewriting happens only when AppSettings.isDebugSupported() is true and the
        // share id is neither empty nor the literal text null. Each of the three recognised
        // campaign names maps to a segment: group_, pyq_ or link_. Any other campaign passes
        // through unchanged.
        if (AppSettings.isDebugSupported() && !TextUtils.isEmpty(AppSettings.getWechatShareId()) && !TextUtils.equals(AppSettings.getWechatShareId(), "null")) {
            if (TextUtils.equals(campaign, "android_wechat_share")) {
                // Example: prefix cr, share id 42, type deal and typeId 7 give crgroup_42_deal_7_
                // followed by the current date as yyyyMMdd. A null type or typeId appears in the
                // string as the text null.
                campaign = prefix + "group_" + AppSettings.getWechatShareId() + "_" + params.type + "_" + params.typeId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_moment_share")) {
                campaign = prefix + "pyq_" + AppSettings.getWechatShareId() + "_" + params.type + "_" + params.typeId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                campaign = prefix + "link_" + AppSettings.getWechatShareId() + "_" + params.type + "_" + params.typeId + "_" + DateTimeUtil.fromatTime(System.currentTimeMillis(), "yyyyMMdd");
            }
        }

        // s and utm_campaign both receive the same campaign, rewritten or not. A null campaign,
        // source or medium is put into the map as a null value.
        HashMap<String, String> moreParams = new HashMap<>();
        moreParams.put("s", campaign);
        moreParams.put("utm_source", params.source);
        moreParams.put("utm_medium", params.medium);
        moreParams.put("utm_campaign", campaign);
        // params.type must be non-null, because StringBuilder's String constructor throws
        // NullPointerException on null. utm_content is built as type, then _typeId only when
        // typeId is non-empty, then _deviceId_, then the cached user id if logged in or else the
        // device id again. Example: type deal, typeId 7, device abc, logged out gives
        // deal_7_abc_abc; with an empty typeId it gives deal_abc_abc.
        StringBuilder builder = new StringBuilder(params.type);
        if (!TextUtils.isEmpty(params.typeId)) {
            builder.append("_");
            builder.append(params.typeId);
        }
        builder.append("_");
        builder.append(DeviceInfo.getDeviceId(App.getContext()));
        builder.append("_");
        if (UserSession.isLoggedIn()) {
            builder.append(UserSession.getCachedId());
        } else {
            builder.append(DeviceInfo.getDeviceId(App.getContext()));
        }
        moreParams.put("utm_content", builder.toString());

        addXFromSite(moreParams);
        return UrlBuilder.appendParams(shareUrl, moreParams);
    }


    /**
     * 国家信息
     */

    public static String getXFromSite() {
        // Uses the same flavor order as addXFromSite but always returns a code, us when no flavor
        // matches.
        String xFromSite = "us";
        if (AppFlavorUtils.isMainApp(AppContextProvider.getContext())) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                xFromSite = "cn";
            } else {
                xFromSite = "us";
            }
        } else if (AppFlavorUtils.isUk(AppContextProvider.getContext())) {
            xFromSite = "uk";
        } else if (AppFlavorUtils.isCa(AppContextProvider.getContext())) {
            xFromSite = "ca";
        } else if (AppFlavorUtils.isAu(AppContextProvider.getContext())) {
            xFromSite = "au";
        } else if (AppFlavorUtils.isFr(AppContextProvider.getContext())) {
            xFromSite = "fr";
        } else if (AppFlavorUtils.isDe(AppContextProvider.getContext())) {
            xFromSite = "de";
        }
        return xFromSite;
    }

    public String getImgUrl() {
        // Returns the ShareContent's image URL whenever one is attached, even if that value is
        // null or empty. While shareConstructor is set, setImgUrl therefore has no visible effect.
        if (shareConstructor != null) {
            return shareConstructor.getImgUrl();
        } else {
            return imgUrl;
        }
    }

    public MiniProgramInfo getMiniProgramInfo() {
        return miniProgramInfo;
    }

    public ShareContent getShareConstructor() {
        return shareConstructor;
    }

    public ShareTarget getSharePlatform() {
        return sharePlatform;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public UtmParams getUtmParams() {
        return utmParams;
    }

    public String getWapUrl() {
        // Same precedence as getImgUrl. An attached ShareContent hides the host-rewritten wapUrl
        // stored by setWapUrl.
        if (shareConstructor != null) {
            return shareConstructor.getWapUrl();
        } else {
            return wapUrl;
        }
    }

    /**
     * 清空数据
     */
    @JSONField(serialize = false)
    public void reset() {
        // Clearing shareConstructor as well makes the two URL getters fall back to the object's
        // own fields, which are now null too.
        this.miniProgramInfo = null;
        this.utmParams = null;
        this.wapUrl = null;
        this.imgUrl = null;
        this.title = null;
        this.tabTitle = null;
        this.shareConstructor = null;
        this.sharePlatform = null;
        this.username = null;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMiniProgramInfo(MiniProgramInfo miniProgramInfo) {
        this.miniProgramInfo = miniProgramInfo;
    }

    /**
     * Once attached, getWapUrl and getImgUrl read from this ShareContent instead of the object's
     * own fields, until reset or a null is set.
     */
    public void setShareMessageConstructor(ShareContent shareConstructor) {
        this.shareConstructor = shareConstructor;
    }

    public void setSharePlatform(ShareTarget sharePlatform) {
        this.sharePlatform = sharePlatform;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUtmParams(UtmParams utmParams) {
        this.utmParams = utmParams;
    }

    public void setWapUrl(String wapUrl) {
        // Applies the same first-occurrence host rewrite as generateShareRefer, so any stored
        // wapUrl already uses the main host. A null value is stored as null.
        if (wapUrl != null && wapUrl.contains("newsportal-cn.example")) {
            wapUrl = wapUrl.replaceFirst("newsportal-cn.example", "newsportal.example");
        }
        this.wapUrl = wapUrl;
    }
}
