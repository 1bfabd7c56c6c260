package articleevent;

/**
 * Bus event: an article (guide) was liked or unliked. source is the hashCode of the page that
 * changed it, so that page can skip its own event.
 */
public class LikeChangeEvent {
    private final int source;
    private final String id;
    private final boolean like;
    private final int likeNum;

    public LikeChangeEvent(int source, String id, boolean like, int likeNum) {
        this.source = source;
        this.id = id;
        this.like = like;
        this.likeNum = likeNum;
    }

    public int getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    public boolean isLike() {
        return like;
    }

    public int getLikeNum() {
        return likeNum;
    }
}
