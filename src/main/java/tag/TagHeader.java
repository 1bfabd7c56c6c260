package tag;

import java.io.Serializable;
import java.util.ArrayList;

/** A group of tags as the discover pages load it: the group's name and its tags. */
public class TagHeader implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public ArrayList<TagItem> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TagItem> getTags() {
        return tags;
    }
}
