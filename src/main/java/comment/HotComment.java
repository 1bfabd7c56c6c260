package comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

/**
 * A comment of the hot-comments wall (GET /api/comment/v1/best/comments): the comment with the
 * deal it was written on.
 */
public class HotComment extends Comment2 {
    private static final long serialVersionUID = 1L;

    public DealInfo2 dealInfo;
}
