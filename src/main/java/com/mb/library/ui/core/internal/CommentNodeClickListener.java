package com.mb.library.ui.core.internal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

/**
 * Taps on a row of a flattened comment list: the row itself, its like button and its
 * collapse/expand control.
 */
public interface CommentNodeClickListener {
    void onCommentNodeItemClicked(int position, CommentNode commentNode);

    void onCommentNodeLikeClicked(int position, CommentNode commentNode);

    void onCommentNodeShrinkClicked(int position, CommentNode commentNode);
}
