package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import comment.Comment2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top comment with the replies loaded under it; relatedTotal counts all its replies, of which
 * related holds the loaded ones.
 */
public class CommentGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public Comment2 topComment;
    public ArrayList<Comment2> related;
    public int relatedTotal;
}
