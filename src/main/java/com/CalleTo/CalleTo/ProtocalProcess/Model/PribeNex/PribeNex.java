/*
 * Holds one piece of user content as the server sends it, so it can be stored, serialized and
 * passed between screens. Most fields are plain values behind getters and setters. A few methods
 * derive answers from the fields instead: isPost, isGuide, isPostOrArticle and isPostMention read
 * contentType (and deals), and equals and hashCode use the id and content type. Several fields are
 * public as well as having accessors, so code may reach the same value either way. The nested
 * ImmediateBuyInfo groups the options of the buy button.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.UgcCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.draleren.expressnews.analytics.CategoryPathData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.disclosure.Disclosure;
import app.disclosure.DisclosureDraft;
import app.model.ShareContent2;
import app.model.UserInfo;
import app.model.UserProfile;
import app.net.model.UserLink;
import scheme.Scheme;
import topic.TopicTag;

/**
 * User content (a post or an article) as feeds and detail pages show it: ids, texts, author, times, state,
 * like/favourite/share state and counts, the place it is tied to and the deals it mentions.
 */
public class PribeNex implements Serializable {
    /**
     * Fixed at 1 so that instances serialized earlier can still be read after compatible changes
     * such as adding a field; without an explicit value Java computes one from the class shape,
     * and any change would make stored copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Public, and also read by isPost, isGuide and equals; "post" and "guide" are the only values
     * this class tests, and any other value, null included, makes isPost, isGuide and
     * isPostOrArticle all false.
     */
    public String contentType;
    public String title;
    private String description;
    /**
     * Holds the text with inline tags of the form #name[type:id]#, whose targets are kept in
     * links; description is the older form that works with atUsers.
     */
    private String newDescription;
    private String url;
    private UserProfile author;
    private long publishedTime;
    private long createTime;
    private long modifyTime;
    /**
     * Public like contentType, title, commentDisabled, share, platform and reject, so direct field
     * writes and setter calls change the same value.
     */
    public int stateCode;
    public boolean commentDisabled;
    private int likeNum;
    private boolean isLike;
    private int favoriteNum;
    private boolean isFavorite;
    private boolean canShare;
    private int shareUserCount;
    public ShareContent2 share;
    private boolean isAdmin;
    private boolean editable;
    private boolean recommend;
    private String reportKey;
    private String draftId;
    private String publicTestId;
    /** The public-test collection the post reports on (its goods), when it is a test report. */
    private PublicTestInfo publicTestInfo;
    private int immediateBuy;
    public String platform;
    private GeoAddressInfo geoAddressInfo;
    /** The discount line of a local post's business (local lists show its title). */
    private com.CalleTo.CalleTo.ProtocalProcess.Model.local.DiscountInfo discount;
    /**
     * isPostMention treats a null list and an empty list alike, so either one means the post
     * mentions no deals.
     */
    private List<DealInfo2> deals;
    /**
     * Protected, so subclasses can assign it; this class offers a getter but no setter.
     */
    protected List<UgcCategory> ugcCategories;
    /**
     * Declared as ArrayList rather than List, so setImages accepts only an ArrayList.
     */
    private ArrayList<PribeNexImage> images;
    /** The products the content mentions. */
    private ArrayList<SimpleProduct> sp;
    /** The targets of the inline tags of newDescription. */
    private List<LabelLink> links;
    /** Users mentioned as "@name" in an older description (before links). */
    private List<UserLink> atUsers;
    private List<TopicTag> tags;
    private ArrayList<TopicTag> topicTags;
    private List<TopicTag> operateTags;
    private List<UserInfo> likeUsers;
    private int commentNum;
    private int viewNum;
    private DealCategory category;
    private CategoryPathData googleAnalyticsInfo;
    private Scheme reportScheme;
    /**
     * Each entry pairs a numeric kind with an item id, as ItemRel holds them.
     */
    private List<ItemRel> itemRels;
    public RejectInfo reject;
    private Disclosure disclosure;
    private DisclosureDraft editDisclosure;
    private boolean appHideDealDisclosure;
    private ImmediateBuyInfo immediateBuyInfo;
    private UgcEditConstraint ugcEditConstraintData;
    /** Ids of the server photos the author removed while editing. */
    private List<Integer> deletePhotoList;
    private boolean showWatermark;
    /** Fixed place of the item in a feed, when the server pins it. */
    private Integer ugcFixPosition;

    /** How the buy button of a post opens its shop: the buy url, and whether (and how) in an outside app. */
    public static class ImmediateBuyInfo implements Serializable {
        /**
         * Fixed for the same reason as the outer class's UID: the nested class is serialized
         * together with PribeNex.
         */
        private static final long serialVersionUID = 1L;

        /**
         * These fields have no accessors and are read and written directly.
         */
        public String buyUrl;
        public boolean openInExternal;
        public String openInExternalAppUrl;
        public String openInExternalAppScheme;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewDescription() {
        return newDescription;
    }

    public void setNewDescription(String newDescription) {
        this.newDescription = newDescription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UserProfile getAuthor() {
        return author;
    }

    public void setAuthor(UserProfile author) {
        this.author = author;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isCommentDisabled() {
        return commentDisabled;
    }

    public void setCommentDisabled(boolean commentDisabled) {
        this.commentDisabled = commentDisabled;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Named getIsLike and setIsLike rather than isLike, so a bean-style tool sees the property as
     * "isLike"; renaming the accessors changes that property name.
     */
    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getReportKey() {
        return reportKey;
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getPublicTestId() {
        return publicTestId;
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    public int getImmediateBuy() {
        return immediateBuy;
    }

    public void setImmediateBuy(int immediateBuy) {
        this.immediateBuy = immediateBuy;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.local.DiscountInfo getDiscount() {
        return discount;
    }

    public void setDiscount(com.CalleTo.CalleTo.ProtocalProcess.Model.local.DiscountInfo discount) {
        this.discount = discount;
    }

    public GeoAddressInfo getGeoAddressInfo() {
        return geoAddressInfo;
    }

    public void setGeoAddressInfo(GeoAddressInfo geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    /**
     * Returns the stored list itself, as the other list getters do, so a caller that changes the
     * list changes this object.
     */
    public List<UgcCategory> getUgcCategories() {
        return ugcCategories;
    }

    public List<DealInfo2> getDeals() {
        return deals;
    }

    public void setDeals(List<DealInfo2> deals) {
        this.deals = deals;
    }

    public ArrayList<SimpleProduct> getSp() {
        return sp;
    }

    public void setSp(ArrayList<SimpleProduct> sp) {
        this.sp = sp;
    }

    public ArrayList<PribeNexImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public List<LabelLink> getLinks() {
        return links;
    }

    public void setLinks(List<LabelLink> links) {
        this.links = links;
    }

    public List<UserLink> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<UserLink> atUsers) {
        this.atUsers = atUsers;
    }

    public List<TopicTag> getTags() {
        return tags;
    }

    public void setTags(List<TopicTag> tags) {
        this.tags = tags;
    }

    public ArrayList<TopicTag> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(ArrayList<TopicTag> topicTags) {
        this.topicTags = topicTags;
    }

    public List<TopicTag> getOperateTags() {
        return operateTags;
    }

    public void setOperateTags(List<TopicTag> operateTags) {
        this.operateTags = operateTags;
    }

    public List<UserInfo> getLikeUsers() {
        return likeUsers;
    }

    public void setLikeUsers(List<UserInfo> likeUsers) {
        this.likeUsers = likeUsers;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public DealCategory getCategory() {
        return category;
    }

    public void setCategory(DealCategory category) {
        this.category = category;
    }

    public CategoryPathData getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathData googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public Scheme getReportScheme() {
        return reportScheme;
    }

    public void setReportScheme(Scheme reportScheme) {
        this.reportScheme = reportScheme;
    }

    public List<ItemRel> getItemRels() {
        return itemRels;
    }

    public void setItemRels(List<ItemRel> itemRels) {
        this.itemRels = itemRels;
    }

    public RejectInfo getReject() {
        return reject;
    }

    public void setReject(RejectInfo reject) {
        this.reject = reject;
    }

    public Disclosure getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(Disclosure disclosure) {
        this.disclosure = disclosure;
    }

    public DisclosureDraft getEditDisclosure() {
        return editDisclosure;
    }

    public void setEditDisclosure(DisclosureDraft editDisclosure) {
        this.editDisclosure = editDisclosure;
    }

    public boolean isAppHideDealDisclosure() {
        return appHideDealDisclosure;
    }

    public void setAppHideDealDisclosure(boolean appHideDealDisclosure) {
        this.appHideDealDisclosure = appHideDealDisclosure;
    }

    public ImmediateBuyInfo getImmediateBuyInfo() {
        return immediateBuyInfo;
    }

    public void setImmediateBuyInfo(ImmediateBuyInfo immediateBuyInfo) {
        this.immediateBuyInfo = immediateBuyInfo;
    }

    public UgcEditConstraint getUgcEditConstraintData() {
        return ugcEditConstraintData;
    }

    public void setUgcEditConstraintData(UgcEditConstraint ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public List<Integer> getDeletePhotoList() {
        return deletePhotoList;
    }

    public void setDeletePhotoList(List<Integer> deletePhotoList) {
        this.deletePhotoList = deletePhotoList;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public Integer getUgcFixPosition() {
        return ugcFixPosition;
    }

    public void setUgcFixPosition(Integer ugcFixPosition) {
        this.ugcFixPosition = ugcFixPosition;
    }

    /** A post (photo post) rather than an article. */
    public boolean isPost() {
        // The constant goes first, so a null contentType gives false instead of a
        // NullPointerException.
        return "post".equals(contentType);
    }

    /** An article (shopping guide). */
    public boolean isGuide() {
        return "guide".equals(contentType);
    }

    /**
     * For example, contentType "guide" gives false from isPost and true from isGuide, so the
     * result is true; "video" or null gives false.
     */
    public boolean isPostOrArticle() {
        return isPost() || isGuide();
    }

    /** A post that mentions deals. */
    public boolean isPostMention() {
        // For example, a post whose deals is null gives false, and so does a post whose deals is
        // an empty list; a post with one deal gives true, while a guide gives false whatever its
        // deals hold.
        return isPost() && deals != null && !deals.isEmpty();
    }

    /** Same content: same id and content type. */
    @Override
    public boolean equals(Object o) {
        // Comparing the references first returns true for the same instance, and it is the only
        // way two objects with a null id count as equal.
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to a PribeNex with the same id and
        // type, and it also rejects null.
        if (!(o instanceof PribeNex)) return false;
        PribeNex other = (PribeNex) o;
        // A null id never matches, so two different unsaved objects stay distinct in sets. The
        // content type is compared in a null-safe way. For example, id "12" with "post" and id
        // "12" with "guide" are not equal, while two "12"/"post" copies are.
        return id != null && id.equals(other.id) && (contentType == null ? other.contentType == null : contentType.equals(other.contentType));
    }

    @Override
    public int hashCode() {
        // Uses only the id, which keeps the contract with equals, since equal objects always share
        // a non-null id. A post and a guide with the same id get the same hash but stay unequal. A
        // null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }


    public ShareContent2 getShare() {
        return share;
    }

    public void setShare(ShareContent2 share) {
        this.share = share;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public PublicTestInfo getPublicTestInfo() {
        return publicTestInfo;
    }

    public void setPublicTestInfo(PublicTestInfo publicTestInfo) {
        this.publicTestInfo = publicTestInfo;
    }
}
