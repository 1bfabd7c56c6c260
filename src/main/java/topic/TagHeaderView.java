package topic;

import java.io.Serializable;
import java.util.List;

import app.model.UserProfile;

/**
 * A topic as its page shows it: id and name, cover, number of original contents, whether the user
 * follows it, its page link and share texts, its content tabs, and its prize activity with the
 * users who won.
 */
public class TagHeaderView implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String postImageUrl;
    public int contentNum;
    public boolean isFollow;
    public String referUrl;
    public Share share;
    public List<TopicTag> tabList;
    public Activity activity;
    public boolean isHasPrize;
    public List<UserProfile> prizeUsers;
    public int prizeUserCount;
    public String description;
    public int joinNum;
    public int viewNum;
    public boolean isHidden;

    /** The texts and image a share of the topic uses. */
    public static class Share implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String desc;
        public String imageUrl;
    }

    /** The topic's prize activity: title, description, time span (ms) and state. */
    public static class Activity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String description;
        public long beginTime;
        public long endTime;
        public String state;
    }
}
