package topic;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

import ca.com.belvonor.android.R;
import scheme.Scheme;

/**
 * A tag on a post or guide: a topic, hashtag, brand, location or public-test collection. Its scheme, when
 * set, is where a tap on the tag goes. Two tags are the same tag when type, id and title match.
 */
public class TopicTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    /** "topic", "hashtag", "brand", "location", "public_test" … */
    public String type;
    public Scheme scheme;
    /** A topic with a prize activity. */
    public boolean hasPrize;
    /** The user follows this tag. */
    public boolean follow;

    public TopicTag() {
    }

    /** A tag built from another tag model's fields; null when it has no title. */
    public static TopicTag createPribeNexTag(String title, String type, String id, Scheme scheme) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        TopicTag tag = new TopicTag();
        tag.title = title;
        tag.type = type;
        tag.id = id;
        tag.scheme = scheme;
        return tag;
    }

    /** The small icon shown before a tag's title for its type. */
    public static int getSmallResIconForTag(String type) {
        if ("brand".equals(type)) {
            return R.drawable.icon_brand_small;
        }
        if ("location".equals(type)) {
            return R.drawable.ic_business_map_location;
        }
        return R.drawable.ic_more_topic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public void setHasPrize(boolean hasPrize) {
        this.hasPrize = hasPrize;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TopicTag)) {
            return false;
        }
        TopicTag other = (TopicTag) o;
        return Objects.equals(type, other.type) && Objects.equals(id, other.id) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id, title);
    }
}
