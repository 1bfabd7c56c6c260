/*
 * Callback that reports a reply with an id, a Comment2 and a list position.
 */
package com.draleren.expressnews.comment;

import comment.Comment2;

public interface ReplyListener {
    public void onReply(String id, Comment2 data, int position);
}
