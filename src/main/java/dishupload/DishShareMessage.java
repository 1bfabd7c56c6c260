/*
 * Holds four values set by the caller (title, description, link, image) and answers each share
 * target's getter from them. Titles and descriptions pass through unchanged; email, SMS and Weibo
 * add the link after one space; Facebook gets only the link.
 */
package dishupload;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationData;

import app.model.ShareContent;

/**
 * What is shared for a recommended dish of a local business: its title, text, link and picture,
 * the same for every share target (the link is appended where the target takes plain text).
 */
public class DishShareMessage implements ShareContent {
    private final RecommendationData dish;
    private String title;
    private String description;
    private String link;
    private String imageUrl;

    public DishShareMessage(RecommendationData dish) {
        this.dish = dish;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Each getter reads a field as its setter left it, so a value is null until that setter has
     * run.
     */
    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public String getWapUrl() {
        return link;
    }

    @Override
    public String getCopyUrlExTra() {
        // The copy-link extra text is the title.
        return title;
    }

    @Override
    public String getShareTitle2WeChat() {
        return title;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareTitle2QQ() {
        return title;
    }

    @Override
    public String getShareTitle2Email() {
        return title;
    }

    @Override
    public String getShareDesc2WeChat() {
        return description;
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return description;
    }

    @Override
    public String getShareDesc2QQ() {
        return description;
    }

    /**
     * The description and link are joined with one space: description "Good noodles" and link L
     * give "Good noodles L". An unset value is printed as "null".
     */
    @Override
    public String getShareDesc2Email() {
        return description + " " + link;
    }

    /**
     * SMS and Weibo put the title, not the description, before the link.
     */
    @Override
    public String getShare2Sms() {
        return title + " " + link;
    }

    @Override
    public String getShare2SinaWeiboContent() {
        return title + " " + link;
    }

    @Override
    public String getShare2FaceBook() {
        return link;
    }
}
