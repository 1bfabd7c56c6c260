package events;

/**
 * Posted on bus.EventBus when something was shared: a deal (eventId, count) or a local business
 * image (imageType, the image and its dish/comment/post ids, and the new shareNum).
 */
public class ShareCountEvent {
    public int eventId;
    public int count;
    private String imageType;
    private int imageId;
    private int businessDishId;
    private int businessCommentId;
    private int businessPostId;
    private int shareNum;

    /** An image share: the image's kind and ids, and its share count now. */
    public ShareCountEvent(String imageType, int imageId, int businessDishId, int businessCommentId,
                           int businessPostId, int shareNum) {
        this.imageType = imageType;
        this.imageId = imageId;
        this.businessDishId = businessDishId;
        this.businessCommentId = businessCommentId;
        this.businessPostId = businessPostId;
        this.shareNum = shareNum;
    }

    public ShareCountEvent(int eventId, int count) {
        this.eventId = eventId;
        this.count = count;
    }

    public int getEventId() {
        return eventId;
    }

    public int getCount() {
        return count;
    }

    public String getImageType() {
        return imageType;
    }

    public int getImageId() {
        return imageId;
    }

    public int getBusinessDishId() {
        return businessDishId;
    }

    public int getBusinessCommentId() {
        return businessCommentId;
    }

    public int getBusinessPostId() {
        return businessPostId;
    }

    public int getShareNum() {
        return shareNum;
    }
}
