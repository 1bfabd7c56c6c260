package app.social;

/**
 * An item the user can like or follow in a list (a store, a tag …): what shared like handling
 * reads to show it and writes after a like or unlike.
 */
public interface LikeableItem {
    String getId();

    String getType();

    String getLogoUrl();

    int getGuideNum();

    int getPostNum();

    int getLikeNum();

    void setLikeNum(int likeNum);

    boolean getIsLike();

    void setIsLike(boolean isLike);
}
