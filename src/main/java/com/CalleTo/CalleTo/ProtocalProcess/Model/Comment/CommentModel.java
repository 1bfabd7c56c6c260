package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import app.discover.SpItem;
import comment.Comment2;

import java.util.ArrayList;

/**
 * A top comment as the comment lists send it: the comment itself plus the product it is about,
 * its first replies and, for a purchase-show comment, whether the result has been announced.
 */
public class CommentModel extends Comment2 {
    private static final long serialVersionUID = 1L;

    private SpItem singleProduct;
    private ArrayList<Comment2> relationComments;
    private Boolean hasAnnounced;

    public SpItem getSingleProduct() {
        return singleProduct;
    }

    public ArrayList<Comment2> getRelationComments() {
        return relationComments;
    }

    /** null when the comment is no purchase show. */
    public Boolean getHasAnnounced() {
        return hasAnnounced;
    }
}
