package app.discover;

import java.io.Serializable;

/**
 * A hashtag a subject page lists under its products: the name shown and the link it opens.
 */
public class SubjectTag implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tagName;
    private String referUrl;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }
}
