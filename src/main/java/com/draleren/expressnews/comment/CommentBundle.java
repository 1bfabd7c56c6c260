package com.draleren.expressnews.comment;

import java.io.Serializable;

/**
 * What the comment image preview opens with (extra "Comment.Bundle"): the page to start on and the comment thread
 * the pictures belong to.
 */
public class CommentBundle implements Serializable {
    public int pagerPosition;
    /** Only the pictures, without the comment actions (the hot-comments wall). */
    public boolean onlyPreviewImage;
    public boolean isDetail;
    public boolean isSpDeal;
    public String mCommentId;
    public String mType;
    public String spId;
    public String resId;
    public int mEventId;
}
