package events;

import app.model.UserProfile;

/**
 * Bus event: a user was followed or unfollowed. Every page showing that user updates its follow
 * state; showToast asks the profile page to confirm the change with a toast.
 */
public class FollowEvent {
    private final String userId;
    private final boolean followed;
    private final boolean showToast;
    private final UserProfile user;

    public FollowEvent(String userId, boolean followed, boolean showToast, UserProfile user) {
        this.userId = userId;
        this.followed = followed;
        this.showToast = showToast;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public UserProfile getUser() {
        return user;
    }
}
