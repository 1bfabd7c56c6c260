package app.discover;

import java.io.Serializable;
import java.util.ArrayList;

import scheme.Scheme;

/**
 * A product subject (a themed list of products) as lists, home modules and messages carry it: its title, cover, texts
 * and products. Times are kept as the strings the server sends.
 */
public class SubjectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Subject id. */
    private int id = 0;
    private String subjectId = "";
    private String title = "";
    private String subTitle = "";
    /** Title set for a message or feed card; shown instead of title when not empty. */
    private String customTitle = "";
    /** Images set for a card; the first one is shown instead of the cover. */
    private ArrayList<String> customImages = new ArrayList<>();
    private String coverUrl = "";
    private String description = "";
    private String lastEditor = "";
    private String createTime = "";
    private String updateTime = "";
    /** Number of products in the subject. */
    private int spNum = 0;
    /** How many times the subject was viewed. */
    private int viewNum = 0;
    /** How a home card shows the subject: "cover" shows its cover, anything else a row of its products. */
    private String showType = "";
    /** Where the subject opens (its page, or a link the server chose). */
    private Scheme scheme;
    private ArrayList<SpItem> spList = new ArrayList<>();
    private ArrayList<SubjectPost> posts = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastEditor() {
        return lastEditor;
    }

    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getSpNum() {
        return spNum;
    }

    public void setSpNum(int spNum) {
        this.spNum = spNum;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public ArrayList<SpItem> getSpList() {
        return spList;
    }

    public void setSpList(ArrayList<SpItem> spList) {
        this.spList = spList;
    }

    public ArrayList<SubjectPost> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<SubjectPost> posts) {
        this.posts = posts;
    }
}
