package tag;

import java.io.Serializable;
import java.util.List;

import scheme.Scheme;

/** A tag in a group of tags (a brand or store to discover): its keyword, description, images and the scheme a tap opens. */
public class TagItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String keyword;
    public String description;
    public List<String> images;
    public Scheme scheme;

    public String getKeyword() {
        return keyword;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }

    public Scheme getScheme() {
        return scheme;
    }
}
