/*
 * Holds a single untyped payload, readable through the public field or through getPayload.
 */
package com.draleren.expressnews.user.release;

/** Posted on bus.EventBus; carries payload. */
public class DisclosureEvent {
    public Object payload;

    public DisclosureEvent(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
