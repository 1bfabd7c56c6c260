package api;

import contact.AddressInfo;

/**
 * Bus event (bus.EventBus) posted when one of the user's addresses was edited: screens that show that
 * address (by its id) or cards billed to it refresh.
 */
public class AddressResult {
    private final AddressInfo address;

    public AddressResult(AddressInfo address) {
        this.address = address;
    }

    public AddressInfo getAddress() {
        return address;
    }
}
