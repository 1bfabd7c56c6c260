/*
 * Holds one boolean flag, readable through the public field or through isRefresh.
 */
package com.draleren.expressnews.user.release;

/** Posted on bus.EventBus; carries refresh. */
public class RefreshEvent {
    public boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
