package app.model;

import java.io.Serializable;

/**
 * The prize record carried in a user's profile (UserProfile.prize). No caller reads its members, so it holds none.
 */
public class Prize implements Serializable {
    private static final long serialVersionUID = 1L;
}
