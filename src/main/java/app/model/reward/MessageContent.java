/*
 * Serializable content record with a string type plus several typed payload fields: post, hot
 * topic, local business, public test, product topic, home-page subject, guide and group-buy.
 * Several ContentType tags match these field names. Some fields are public with no accessors, and
 * others are private behind plain getters and setters. The int TYPE_ constants are a numbering
 * separate from the ContentType enum.
 */
package app.model.reward;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.PublicTest;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.alibaba.fastjson.annotation.JSONField;

import com.google.gson.annotations.SerializedName;

import scheme.Scheme;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.discover.SubjectInfo;

public class MessageContent implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after compatible field
     * changes. Changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * TYPE_SUBJECT is deprecated, but its value 0 stays reserved so the other codes keep their
     * numbers.
     */
    @Deprecated
    public static final int TYPE_SUBJECT = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_REWARD = 2;
    public static final int TYPE_GUIDE = 3;
    public static final int TYPE_PUBLIC_TEST = 4;
    public static final int TYPE_UNKNOW = 5;
    public static final int TYPE_SP_SUBJECT = 6;//商品话题
    public static final int TYPE_GROUP_BUY= 7;
    /**
     * TYPE_COUNTS is 8, one past the highest code TYPE_GROUP_BUY (7), which equals the number of
     * codes 0 to 7. It can size arrays indexed by these codes, but adding a type means raising it.
     */
    public static final int TYPE_COUNTS= 8;
    /**
     * contentId and id are both public fields and also have accessors, while the other public
     * fields here are read and written directly.
     */
    public int contentId;
    public String state;
    public String stateType;
    public long date;
    public String dateFormatStr;
    public String image;
    public String content;
    public String type;
    public  Scheme scheme;
    private PribeNex post;
    /**
     * Starts as an empty list, so info is non-null unless code replaces it.
     */
    public List<String> info=new ArrayList<String>();
    private SubjectInfo hotSp;
    private ContentItem localBiz;    //type="localBiz"
    public String id;
    public String title;
    private ArrayList<String> images;
    private int topicContentNum;
    private ArrayList<String> customImages;
    /**
     * Image dimensions default to 0 until set, so callers must treat 0 as "unknown size".
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private String customTitle;
    private GroupBuyView groupBuy;
    /**
     * Both fastjson and Gson read the "publicTest" key and also accept "publicTestReport" into
     * this same field. On output both libraries write it under "publicTest".
     */
    @JSONField(alternateNames="publicTestReport",name="publicTest")
    @SerializedName(value = "publicTest", alternate = {"publicTestReport"})
    private PublicTest publicTest;
    private SubjectInfo spSubjectDetail;//单品测评
    /**
     * subject and guide start as empty instances, so their getters return non-null until a setter
     * passes null. The other object payloads start as null.
     */
    private SubjectList subject = new SubjectList();//首页话题
    private ShoppingGuideItem guide = new ShoppingGuideItem();//攻略

    public int getContentId() {
        return contentId;
    }

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public GroupBuyView getGroupBuy() {
        return groupBuy;
    }

    public ShoppingGuideItem getGuide() {
        return guide;
    }
    public SubjectInfo getHotSp() {
        return hotSp;
    }
    public String getId() {
        return id;
    }
    public int getImageHeight() {
        return imageHeight;
    }
    public int getImageWidth() {
        return imageWidth;
    }
    public ArrayList<String> getImages() {
        return images;
    }
    public ContentItem getLocalBiz() {
        return localBiz;
    }
    public PribeNex getPost() {
        return post;
    }
    public PublicTest getPublicTest() {
        return publicTest;
    }
    public SubjectInfo getSpSubjectDetail() {
        return spSubjectDetail;
    }
    /**
     * Returns the live SubjectList instance, so changes made through it alter this content.
     */
    public SubjectList getSubject() {
        return subject;
    }
    public int getTopicContentNum() {
        return topicContentNum;
    }
    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }
    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }
    public void setGroupBuy(GroupBuyView groupBuy) {
        this.groupBuy = groupBuy;
    }
    public void setGuide(ShoppingGuideItem guide) {
        this.guide = guide;
    }
    public void setHotSp(SubjectInfo hotSp) {
        this.hotSp = hotSp;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
    public void setLocalBiz(ContentItem localBiz) {
        this.localBiz = localBiz;
    }
    public void setPost(PribeNex post) {
        this.post = post;
    }
    public void setPublicTest(PublicTest publicTest) {
        this.publicTest = publicTest;
    }
    public void setSpSubjectDetail(SubjectInfo spSubjectDetail) {
        this.spSubjectDetail = spSubjectDetail;
    }
    public void setSubject(SubjectList subject) {
        this.subject = subject;
    }
    public void setTopicContentNum(int topicContentNum) {
        this.topicContentNum = topicContentNum;
    }



}
