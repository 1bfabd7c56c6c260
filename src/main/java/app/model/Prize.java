package app.model;

import java.io.Serializable;

/**
 * The prize record carried in a user's profile (UserProfile.prize): the name of the prize won.
 */
public class Prize implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The prize's name, as shown next to a winner. */
    public String name;

    public String getName() {
        return name;
    }
}
