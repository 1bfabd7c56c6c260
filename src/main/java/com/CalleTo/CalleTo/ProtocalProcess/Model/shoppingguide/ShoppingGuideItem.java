package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.UgcCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;

import java.util.List;
import java.util.Map;

import brand.BrandItem;
import topic.TopicTag;

/**
 * An article or post in guide lists and the article page: PribeNex plus view and comment counts, the article body
 * (content, its text length, its table of contents), its type (gcType), a vote, its place in a feed, the business
 * it belongs to (bizInfo) and display switches.
 */
public class ShoppingGuideItem extends PribeNex {
    private static final long serialVersionUID = 1L;

    public int gcType;
    public long voteId;
    private String content;
    private int contentTextCount;
    private int position;
    public String fixedPositionType;
    public String adSlotType; // ad slot of the guess-you-like item
    private String keyword;
    private boolean openImageShareButton;
    private String coronavirusButtonTitle;
    public boolean openArticleDirectory;
    public List<ArticleDirectory> articleDirectories;
    public DealVenue bizInfo;
    /** The cover image of an article. */
    public ShoppingGuideImage image;
    private List<TopicTag> affiliateTags;
    private Map<String, Object> transmissionParameters;
    private String postBlockId;
    private List<BrandItem> brandTags;
    /** The guide channels the article is in (the first one opens from the article page). */
    private List<ChannelCategory> channelCategories;
    /** The destinations (places) the article is about. */
    private List<ChannelCategory> destinationCategories;
    /** The categories of an overseas purchasing guide (the first named one is shown on it). */
    private List<app.discover.CategoryItem> categories;

    public int getGcType() {
        return gcType;
    }

    public void setGcType(int gcType) {
        this.gcType = gcType;
    }

    public long getVoteId() {
        return voteId;
    }

    public void setVoteId(long voteId) {
        this.voteId = voteId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentTextCount() {
        return contentTextCount;
    }

    public void setContentTextCount(int contentTextCount) {
        this.contentTextCount = contentTextCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFixedPositionType() {
        return fixedPositionType;
    }

    public void setFixedPositionType(String fixedPositionType) {
        this.fixedPositionType = fixedPositionType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isOpenImageShareButton() {
        return openImageShareButton;
    }

    public void setOpenImageShareButton(boolean openImageShareButton) {
        this.openImageShareButton = openImageShareButton;
    }

    public String getCoronavirusButtonTitle() {
        return coronavirusButtonTitle;
    }

    public void setCoronavirusButtonTitle(String coronavirusButtonTitle) {
        this.coronavirusButtonTitle = coronavirusButtonTitle;
    }

    public boolean isOpenArticleDirectory() {
        return openArticleDirectory;
    }

    public void setOpenArticleDirectory(boolean openArticleDirectory) {
        this.openArticleDirectory = openArticleDirectory;
    }


    /** The affiliate (brand partner) tags of an article. */
    public List<TopicTag> getAffiliateTags() {
        return affiliateTags;
    }

    public void setAffiliateTags(List<TopicTag> affiliateTags) {
        this.affiliateTags = affiliateTags;
    }

    /** Values the server passes through for tracking (e.g. "buriedPointParameters"). */
    public Map<String, Object> getTransmissionParameters() {
        return transmissionParameters;
    }

    public void setTransmissionParameters(Map<String, Object> transmissionParameters) {
        this.transmissionParameters = transmissionParameters;
    }

    /** The id of the editor block that shows this post inside an article being edited. */
    public String getPostBlockId() {
        return postBlockId;
    }

    public void setPostBlockId(String postBlockId) {
        this.postBlockId = postBlockId;
    }

    /** The brand tags of an article. */
    public List<BrandItem> getBrandTags() {
        return brandTags;
    }

    public void setBrandTags(List<BrandItem> brandTags) {
        this.brandTags = brandTags;
    }

    /** Title and pictures chosen for this guide where it is pushed (message centre); empty: its own. */
    private String customTitle;
    private java.util.ArrayList<String> customImages;

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public java.util.ArrayList<String> getCustomImages() {
        return customImages;
    }

    public void setCustomImages(java.util.ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public List<app.discover.CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(List<app.discover.CategoryItem> categories) {
        this.categories = categories;
    }

    public List<ChannelCategory> getChannelCategories() {
        return channelCategories;
    }

    public void setChannelCategories(List<ChannelCategory> channelCategories) {
        this.channelCategories = channelCategories;
    }

    public List<ChannelCategory> getDestinationCategories() {
        return destinationCategories;
    }

    public void setDestinationCategories(List<ChannelCategory> destinationCategories) {
        this.destinationCategories = destinationCategories;
    }

    public List<UgcCategory> getUgcCategories() {
        return ugcCategories;
    }

    public void setUgcCategories(List<UgcCategory> ugcCategories) {
        this.ugcCategories = ugcCategories;
    }

    /**
     * Takes over the per-user, changing part of the article (counts, the user's like and favorite,
     * comment switches, the author as now) from the dynamic-info request. A null info changes nothing.
     */
    public void mergeDynamicInfo(DynamicInfo info) {
        if (info == null) {
            return;
        }
        if (info.getAuthor() != null) {
            setAuthor(info.getAuthor());
        }
        setViewNum(info.getViewNum());
        setCommentNum(info.getCommentNum());
        setFavoriteNum(info.getFavoriteNum());
        setLikeNum(info.getLikeNum());
        setShareUserCount(info.getShareUserCount());
        setCommentDisabled(info.getCommentDisabled());
        setIsLike(info.isLike());
        setIsFavorite(info.isFavorite());
    }
}
