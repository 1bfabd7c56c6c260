package com.draleren.expressnews.comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

/**
 * Holds the comment being replied to, null until set, and the anonymous flag.
 */
public class ReplyDraft {

    private CommentNode replyTarget = null;
    private boolean anonymous;
    private boolean liked;

    public ReplyDraft(){
    }

    public void setReplyTarget(CommentNode replyTarget) {
        this.replyTarget = replyTarget;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    /** The like state of the comment before the change this draft reports. */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
