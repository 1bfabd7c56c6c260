package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One page of an item's comments: hot and new top comments, the counts, and facts about the item's
 * comments (any with images, a lottery among them, commenting closed) plus the item info the
 * server sends along (resInfo).
 */
public class CommentListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CommentModel> hotCommentList;
    private List<CommentModel> newCommentList;
    private int commentTotalNum;
    private int commentNewNum;
    private int size;
    private int total;
    private boolean hasImageComment;
    private boolean hasLotteryComment;
    private boolean forbidComment;
    private boolean hotCommentPribeNex;
    private Map<String, Object> resInfo;

    public List<CommentModel> getHotCommentList() {
        return hotCommentList;
    }

    public List<CommentModel> getNewCommentList() {
        return newCommentList;
    }

    public int getCommentTotalNum() {
        return commentTotalNum;
    }

    public int getCommentNewNum() {
        return commentNewNum;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasImageComment() {
        return hasImageComment;
    }

    public boolean isHasLotteryComment() {
        return hasLotteryComment;
    }

    public boolean isForbidComment() {
        return forbidComment;
    }

    public boolean isHotCommentPribeNex() {
        return hotCommentPribeNex;
    }

    public Map<String, Object> getResInfo() {
        return resInfo;
    }
}
