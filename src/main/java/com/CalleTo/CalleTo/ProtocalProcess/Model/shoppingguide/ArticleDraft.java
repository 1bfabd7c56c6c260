package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brand.BrandItem;
import http.UploadFile;
import topic.TopicTag;

/**
 * An article (guide) as its editor writes it and the server saves it as a draft or publishes it:
 * title, cover, body (content and its blocks), tags, place, and the ids and times of the draft.
 * The uuid and the temporary images tie a local draft to the upload of its images.
 */
public class ArticleDraft implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    /** The cover: a remote url, or a local path until it is uploaded. */
    public String coverImageUrl;
    /** The file name of an uploaded local cover. */
    public String coverImage;

    private String id;
    private String uuid;
    private String draftId;
    private String content;
    private String description;
    private ArrayList<GuideItem> items;
    private ArrayList<PribeNexImage> images;
    private List<UploadFile> tempImages;
    private ArrayList<TopicTag> topicTags;
    private ArrayList<BrandItem> brandTags;
    private List<String> tags;
    private GeoAddressInfo geoAddressInfo;
    private Object ugcEditConstraintData;
    private String reject;
    private Boolean saveDraft;
    private Long createTime;
    private Long modifyTime;
    private Long publishedTime;
    private int imageCount;
    private int contentTextCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<GuideItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<GuideItem> items) {
        this.items = items;
    }

    public ArrayList<PribeNexImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public List<UploadFile> getTempImages() {
        return tempImages;
    }

    public void setTempImages(List<UploadFile> tempImages) {
        this.tempImages = tempImages;
    }

    public ArrayList<TopicTag> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(ArrayList<TopicTag> topicTags) {
        this.topicTags = topicTags;
    }

    public ArrayList<BrandItem> getBrandTags() {
        return brandTags;
    }

    public void setBrandTags(ArrayList<BrandItem> brandTags) {
        this.brandTags = brandTags;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public GeoAddressInfo getGeoAddressInfo() {
        return geoAddressInfo;
    }

    public void setGeoAddressInfo(GeoAddressInfo geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    public Object getUgcEditConstraintData() {
        return ugcEditConstraintData;
    }

    public void setUgcEditConstraintData(Object ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public String getReject() {
        return reject;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    /** False when the server is told not to keep a draft; null when not said. */
    public Boolean getSaveDraft() {
        return saveDraft;
    }

    public void setSaveDraft(Boolean saveDraft) {
        this.saveDraft = saveDraft;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public Long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getContentTextCount() {
        return contentTextCount;
    }
}
