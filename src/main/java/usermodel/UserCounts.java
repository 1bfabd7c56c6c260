/*
 * A plain serializable holder of three counts, each 0 until it is set.
 */
package usermodel;

import java.io.Serializable;

/**
 * A user's content counts as list rows show them: posts, guides and fans.
 */
public class UserCounts implements Serializable {
    /**
     * A fixed serial version keeps instances serialized earlier readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int postNum;
    private int guideNum;
    private int fansNum;

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }
}
