package commentapi;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentModel;

import java.io.Serializable;

/**
 * One comment opened on its own (a link to a comment): the comment with its replies and the
 * item it was written on (resData, as the server sends it).
 */
public class CommentDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private CommentModel comment;
    private Object resData;

    public CommentModel getComment() {
        return comment;
    }

    public Object getResData() {
        return resData;
    }
}
