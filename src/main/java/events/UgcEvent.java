package events;

/**
 * Posted on bus.EventBus when a piece of user content changed: its kind (type; 3 is an updated
 * product of a post's tags) and the changed object (data).
 */
public class UgcEvent {
    private final int type;
    private final Object data;

    public UgcEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
