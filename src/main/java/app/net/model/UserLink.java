/*
 * Link item for a user, typed "user". Its match text and new-format text depend on a version flag
 * fixed at construction.
 */
package app.net.model;

import scheme.Scheme;
import app.model.UserInfo;

public class UserLink extends LinkItem {

    private Boolean isReply;//是否是回复评论的link

    //为 true 时使用 "[用户]" 前缀及 "#@name[type:id]#" 新格式
    private boolean mIsNewVersion;

    public UserLink() {
        this(false);
    }

    public UserLink(boolean isNewVersion) {
        mIsNewVersion = isNewVersion;
        setType("user");
    }


    @Override
    public String getMatchName() {
        // Example: name Ann gives @Ann in the old format and [用户]Ann in the new one. equals uses
        // this text, so old and new links to the same user are not equal.
        return (mIsNewVersion ? "[用户]" : "@") + getName();
    }

    @Override
    public String getMatchNewName() {
        if (!mIsNewVersion) {
            return getMatchName();
        }
        // With id 5 this gives #@Ann[user:5]#, while the old format just repeats the match text.
        return "#" + "@" + getName()
                + "[" + getType() + ":" + getLinkId() + "]" + "#";
    }

    public Boolean getReply() {
        return isReply;
    }

    public void setReply(Boolean reply) {
        isReply = reply;
    }

    /**
     * 由 user 构造一个UserLink，user 为空时返回未填充的 UserLink
     *
     * @param user 获取的user
     * @return 一个UserLink
     */
    public static UserLink fromUser(UserInfo user) {
        // Uses the old-format constructor and builds the scheme from the user's id.
        UserLink userLink = new UserLink();
        if (user != null) {
            userLink.setName(user.getName());
            userLink.setLinkId(user.getId());
            Scheme scheme = new Scheme();
            scheme.scheme = "exampleapp://user/show?id=" + user.getId();
            userLink.setScheme(scheme);
        }
        return userLink;
    }
}
