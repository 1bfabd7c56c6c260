package tags;

import java.io.Serializable;

/** A UGC tag chip shown over a feed (e.g. of a deal-list ad): its id, title and the scheme (url) a tap opens. */
public class SpHeaderBinding implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String scheme;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getScheme() {
        return scheme;
    }
}
