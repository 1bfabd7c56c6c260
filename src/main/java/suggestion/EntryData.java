package suggestion;

import java.io.Serializable;

/**
 * One entry of the search suggestion and error-correction lists (/dmsdk/api/search/v1/mobile/suggestion/…):
 * the suggested keyword, its kind ("history" for a word from the user's own history) and, for a content
 * suggestion, the content's id and type.
 */
public class EntryData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String keyword;
    public String type;
    public String contentType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
