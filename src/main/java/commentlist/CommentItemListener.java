package commentlist;

import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

/**
 * Taps on the rows of a comment list: the row, its like button, its author, the control that
 * folds a comment's replies, and a long press.
 */
public interface CommentItemListener {
    void onItemClick(int position, CommentNode comment);

    void onLikeClick(int position, CommentNode comment);

    void onAuthorClick(int position, CommentNode comment);

    /** Folding the replies; lists without folding ignore it. */
    default void onCollapseClick(int position, CommentNode comment) {
    }

    /** A long press on a row; lists without a long-press menu ignore it. */
    default void onItemLongClick(int position, View view, Object data) {
    }
}
