package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import app.discover.SpItem;
import comment.Comment2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top comment with the replies loaded under it: relatedTotal counts all its replies, of which
 * topRelatedComments came with the list and related were loaded page by page (currentPageNum,
 * sortOrder, hasMoreRelated). inreplyComment is the comment it answers; a purchase show carries
 * its order-show info.
 */
public class CommentGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public Comment2 topComment;
    public ArrayList<Comment2> related;
    public int relatedTotal;
    public ArrayList<Comment2> topRelatedComments;
    public Comment2 inreplyComment;
    public SpItem singleProductVo;
    public boolean isWinner;
    public boolean hasMoreRelated = true;
    public int currentPageNum;
    public String sortOrder;
    private OrderShowInfo orderShow;

    public OrderShowInfo getOrderShow() {
        return orderShow;
    }

    public void setOrderShow(OrderShowInfo orderShow) {
        this.orderShow = orderShow;
    }

    /** The state of a purchase-show comment's draw. */
    public static class OrderShowInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean hasAnnounced;

        public boolean isHasAnnounced() {
            return hasAnnounced;
        }

        public void setHasAnnounced(boolean hasAnnounced) {
            this.hasAnnounced = hasAnnounced;
        }
    }
}
