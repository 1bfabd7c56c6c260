// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The device's push notification settings (PushApi: GET/POST /dmsdk/api/push/v1/subscribe/client/notification/settings),
 * kept in "notificationSettings", one record per device (header x-dm-udid). A device that never saved any has
 * every notification allowed and no excluded category; a POST changes only the fields it sends. The hot-deal switch
 * (ApiPushDataManager: PATCH .../subscribeHotDealPushState {subscribeHotDealPushState: "yes"|"no"}) sets
 * allowHotDealNotification of the same record.
 */
public class PushRoutes {
    private static final String PATH = "/dmsdk/api/push/v1/subscribe/client/notification/settings";
    private static final String[] FLAGS = {"allowSystemNotification", "allowHotDealNotification", "allowActivityNotification"};

    private final Store store;

    public PushRoutes(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.rest("GET", PATH, call -> {
            synchronized (store) {
                return settingsOf(call, false).deepCopy();
            }
        });
        server.rest("POST", PATH, call -> {
            synchronized (store) {
                JsonObject settings = settingsOf(call, true);
                for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                    String key = e.getKey();
                    if ("udid".equals(key) || "type".equals(key)) continue;
                    settings.add(key, e.getValue().deepCopy());
                }
                store.save();
                return settings.deepCopy();
            }
        });
        server.rest("PATCH", "/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState", call -> {
            String state = call.param("subscribeHotDealPushState");
            if (!"yes".equals(state) && !"no".equals(state)) throw new Fail(400, "subscribeHotDealPushState is yes or no");
            synchronized (store) {
                JsonObject settings = settingsOf(call, true);
                settings.addProperty("allowHotDealNotification", "yes".equals(state));
                store.save();
                return settings.deepCopy();
            }
        });
    }

    /** The device's record; created (and stored when {@code keep}) with the defaults when absent. */
    private JsonObject settingsOf(Call call, boolean keep) {
        String udid = call.header("x-dm-udid");
        if (udid == null || udid.isEmpty()) throw new Fail(400, "x-dm-udid is required");
        JsonObject settings = store.find("notificationSettings", "udid", udid);
        if (settings != null) return settings;
        settings = new JsonObject();
        settings.addProperty("udid", udid);
        settings.addProperty("type", call.header("x-dm-type") == null ? "android" : call.header("x-dm-type"));
        for (String flag : FLAGS) settings.addProperty(flag, true);
        settings.add("hotDealNotificationExcludedCategoryIds", new com.google.gson.JsonArray());
        if (keep) store.add("notificationSettings", settings);
        return settings;
    }
}
