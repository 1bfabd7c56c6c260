/*
 * Serializable record of one comment: ids, author profile, text, time, source, image, reply
 * target, like count and like/top flags. Every field is public and the class has no behavior.
 */
package com.draleren.expressnews.comment;

import java.io.Serializable;

import app.model.UserProfileBase;
import comment.Comment2;

public class CommentItem implements Serializable {
    public String id;
    public String rootId;
    public UserProfileBase author;
    public String resId;
    public String msg;

    public String time;
    public String source;
    public String image;
    public String replyTo;
    public boolean isLike;
    public boolean isTop;

    public int likeNum;
    public String state;

    public String type;
    public Comment2 replyComment;

}
