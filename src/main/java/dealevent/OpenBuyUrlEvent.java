/*
 * Bundles what is needed to open a purchase link: a request id, whether to open it outside the
 * app, the buy URL, and an app URL plus an app scheme. The constructor assigns all five fields as
 * given, without null checks, and each field stays public and writable.
 */
package dealevent;

/** Posted on bus.EventBus; carries requestId, openInExternal, buyUrl, appUrl, appScheme. */
public class OpenBuyUrlEvent {
    public int requestId;
    public boolean openInExternal;
    public String buyUrl;
    public String appUrl;
    public String appScheme;

    public OpenBuyUrlEvent(int requestId, boolean openInExternal, String buyUrl, String appUrl, String appScheme) {
        this.requestId = requestId;
        this.openInExternal = openInExternal;
        this.buyUrl = buyUrl;
        this.appUrl = appUrl;
        this.appScheme = appScheme;
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isOpenInExternal() {
        return openInExternal;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppScheme() {
        return appScheme;
    }
}
