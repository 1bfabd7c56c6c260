/*
 * A serializable bean for one keyword entry: its text, type, url and hot value, each a public
 * field with a plain getter and setter.
 */
package keywords;

import java.io.Serializable;

/** A recommended search keyword of the search index, with what the server says about it. */
public class KeywordInfo implements Serializable {
    public String recommendKey;
    public String type;
    public String url;
    /**
     * Stays 0 when the reply never sets it.
     */
    public int hot;

    public String getRecommendKey() {
        return recommendKey;
    }

    public void setRecommendKey(String recommendKey) {
        this.recommendKey = recommendKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
