package userevent;

/** Posted on bus.EventBus; carries avatar. */
public class AvatarChangedEvent {
    public String avatar;

    public AvatarChangedEvent(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
