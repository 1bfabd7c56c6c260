package comment;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.UserProfile;
import app.net.model.UserLink;

/**
 * One comment as the comment lists, the hot-comments wall and the image preview show it: text, author, time and
 * source, pictures, likes, the comment it replies to, the users it mentions, and its state ("user_trash" when its
 * author deleted it). An order-show comment (a buyer's complaint or report) also carries a tip, email and order id.
 */
public class Comment2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    /** Id of the thread's root comment; empty (or "0") for a root comment. */
    public String rootId;
    public String resId;
    /** Id of the comment this one answers. */
    public String replyTo;
    /** Name of the author of the comment this one answers (empty when it answers the root). */
    public String replyToAuthorName;
    public Comment2 replyComment;
    public UserProfile author;
    public String msg;
    /** Milliseconds since the epoch, as text. */
    public String time;
    public String source;
    public String type;
    public String state;
    public int likeNum;
    public ArrayList<String> images;
    /** Number of replies in the thread under this comment. */
    public int relatedNum;
    /** A picked (best) comment. */
    public boolean best;
    /** Author is a prize winner (avatar badge). */
    public boolean isWinner;
    /** The thread is closed to new replies. */
    public boolean isLocked;
    /** Whether the quoted reply target is shown above a root comment's reply. */
    public boolean replyCommentEnableForRoot;

    private boolean isLike;
    private boolean isTop;
    private boolean isBought;
    private boolean isComplain;
    private boolean isComplainFix;
    private String tip;
    private String email;
    private String orderId;
    private List<UserLink> atUsers;

    /** The author removed the comment (state "user_trash"). */
    public boolean isDeleted() {
        return "user_trash".equals(state);
    }

    public boolean isRootComment() {
        return TextUtils.isEmpty(rootId) || "0".equals(rootId) || TextUtils.equals(rootId, id);
    }

    public Comment2 getReplyComment() {
        return replyComment;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    /** The author bought the item the comment is about. */
    public boolean isBought() {
        return isBought;
    }

    public void setIsBought(boolean isBought) {
        this.isBought = isBought;
    }

    public boolean isComplain() {
        return isComplain;
    }

    public void setIsComplain(boolean isComplain) {
        this.isComplain = isComplain;
    }

    /** The complaint was settled. */
    public boolean isComplainFix() {
        return isComplainFix;
    }

    public void setIsComplainFix(boolean isComplainFix) {
        this.isComplainFix = isComplainFix;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<UserLink> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<UserLink> atUsers) {
        this.atUsers = atUsers;
    }
}
