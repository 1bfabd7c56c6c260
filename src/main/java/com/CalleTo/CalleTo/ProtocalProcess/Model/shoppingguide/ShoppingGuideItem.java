package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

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
}
