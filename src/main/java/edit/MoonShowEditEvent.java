/*
 * Wraps one PribeNex as an event value; the public field and the getter both hand out the
 * reference given to the constructor.
 */
package edit;

/** Posted on bus.EventBus; carries pribeNex. */
public class MoonShowEditEvent {
    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex pribeNex;

    public MoonShowEditEvent(com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex pribeNex) {
        this.pribeNex = pribeNex;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex getPribeNex() {
        return pribeNex;
    }
}
