package tags;

import java.io.Serializable;
import java.util.ArrayList;

import app.social.LikeableItem;
import app.tag.KeywordTag;
import scheme.Scheme;

/**
 * What the tag pages show of any tag (a hashtag or an activity): id, source id and type, title, logo and
 * scheme, the tag's related ("brother") tags, counts of products, posts and guides, and whether the user
 * follows it with the count of followers.
 */
public class TagBase implements Serializable, LikeableItem {
    private static final long serialVersionUID = 1L;

    public String id;
    public String sourceId;
    public String type;
    public String title;
    public String logoUrl;
    public Scheme scheme;
    public ArrayList<KeywordTag> brotherTag;
    public int spNum;
    public int postNum;
    public int guideNum;
    public int viewNum;
    public int likeNum;
    public boolean isLike;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    public ArrayList<KeywordTag> getBrotherTag() {
        return brotherTag;
    }

    public int getSpNum() {
        return spNum;
    }

    @Override
    public int getPostNum() {
        return postNum;
    }

    @Override
    public int getGuideNum() {
        return guideNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    @Override
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    @Override
    public boolean getIsLike() {
        return isLike;
    }

    @Override
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
