/*
 * Carries one untyped address object on the bus; getAddress casts it to whatever type the caller
 * asks for.
 */
package event;

/** Posted on bus.EventBus; carries address. */
public class AddressEvent {
    public Object address;

    public AddressEvent(Object address) {
        this.address = address;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAddress() {
        return (T) address;
    }
}
