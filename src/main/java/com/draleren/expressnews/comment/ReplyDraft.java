package com.draleren.expressnews.comment;

import z.Comment;

/**
 * Holds the comment being replied to, null until set, and the anonymous flag.
 */
public class ReplyDraft {

    private Comment replyTarget = null;
    private boolean anonymous;

    public ReplyDraft(){
    }

    public void setReplyTarget(Comment replyTarget) {
        this.replyTarget = replyTarget;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
