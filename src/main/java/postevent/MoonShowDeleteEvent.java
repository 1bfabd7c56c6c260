/*
 * Event holding a single PribeNex post in a public field that receivers can also read through its
 * getter.
 */
package postevent;

/** Posted on bus.EventBus; carries pribeNex. */
public class MoonShowDeleteEvent {
    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex pribeNex;

    public MoonShowDeleteEvent(com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex pribeNex) {
        this.pribeNex = pribeNex;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex getPribeNex() {
        return pribeNex;
    }
}
