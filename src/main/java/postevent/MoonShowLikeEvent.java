/*
 * Event pairing an int event id with a PribeNex post; both fields are public and mutable, so a
 * receiver sees whatever was last assigned.
 */
package postevent;

/** Posted on bus.EventBus; carries eventId, pribeNex. */
public class MoonShowLikeEvent {
    public int eventId;
    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex pribeNex;

    public MoonShowLikeEvent(int eventId, com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex pribeNex) {
        this.eventId = eventId;
        this.pribeNex = pribeNex;
    }

    public int getEventId() {
        return eventId;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex getPribeNex() {
        return pribeNex;
    }
}
