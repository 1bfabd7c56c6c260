package follow;

/** Told when a follow or unfollow request of FollowClickListener has succeeded. */
public interface ClickAction {
    void onSuccess();
}
