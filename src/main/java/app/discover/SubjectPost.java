/*
 * Pairs one post with one item, both null until set; the class has no other behavior.
 */
package app.discover;

import java.io.Serializable;

public class SubjectPost implements Serializable {
    private PostInfo post;
    private SpItem sp;

    public PostInfo getPost() {
        return this.post;
    }

    public SpItem getSp() {
        return this.sp;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }

    public void setSp(SpItem sp) {
        this.sp = sp;
    }
}
