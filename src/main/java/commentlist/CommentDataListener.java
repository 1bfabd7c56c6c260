package commentlist;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;

/**
 * Events of a comment list's data and input: an action taken on a comment row, and the comment
 * input asking to be hidden.
 */
public interface CommentDataListener {
    void onCommentItemAction(int position, CommentNode comment);

    void onHideInputRequested();
}
