// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What App and MainActivity call at start: device registration, unread counts, the category lists,
 * the welcome and splash configuration and the city check. Answers come from the store: "devices",
 * "messages", "follows", "deals", "dealCategories", "spCategories", "preferences", "splashScreens",
 * "splashClicks", "cities" and the "config" object (showWelcome; latestVersion and updateInfo, the app's
 * newest version and its notes, sent with the category list).
 */
public class StartupRoutes {
    /** A city counts as the current one when the coordinates are at most this far from it. */
    static final double CITY_RADIUS_KM = 100;

    private final Store store;
    private final Accounts accounts;

    public StartupRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("POST", "/dmsdk/api/device/v1/register", this::registerDevice);
        server.rest("GET", "/dmsdk/api/message/v1/unread/count", this::unreadCounts);
        server.rest("GET", "/api/deal-sp/v1/area/showWelcomeAndCategories", this::welcome);
        server.rest("GET", "/api/deal-sp/v3/area/preferences", call -> {
            // The label choices ("adviseLabels"), each selected when its value is among the saved ones.
            JsonObject saved = store.find("preferences", "owner", owner(call));
            java.util.Set<String> chosen = new java.util.HashSet<>();
            if (saved != null && saved.get("items").isJsonArray()) {
                for (JsonElement i : saved.getAsJsonArray("items")) {
                    if (i.isJsonObject() && !"false".equals(Call.text(i.getAsJsonObject(), "selected"))) chosen.add(Call.text(i.getAsJsonObject(), "value"));
                }
            }
            JsonArray labels = Records.where(store, "adviseLabels", o -> true, false);
            for (JsonElement l : labels) l.getAsJsonObject().addProperty("selected", chosen.contains(Call.text(l.getAsJsonObject(), "value")));
            return labels;
        });
        server.rest("POST", "/api/deal-sp/v3/area/preferences", this::savePreferences);
        server.command("category/list", call -> {
            JsonObject data = new JsonObject();
            data.add("categories", homeLanguages(store.list("dealCategories").deepCopy()));
            // The app's latest version and its notes, when the "config" object names them.
            JsonObject config = store.object("config");
            data.addProperty("version", Call.text(config, "latestVersion"));
            data.addProperty("updateInfo", Call.text(config, "updateInfo"));
            return data;
        });
        server.command("deal/topics/getSplashScreensnew", this::splashScreens);
        server.command("deal/topics/clicksplashscreen", this::clickSplash);
        server.command("local/checkLocationCity", this::checkCity);
    }

    /**
     * The app reads a category's supported_category as the languages ("ch", "en") it shows in as a home tab; the
     * store lists there the areas the category belongs to ("deal", "disclosure"). The "deal" area stands for the
     * category's supported_language; other entries are kept, so a category of another area only stays hidden.
     */
    static JsonArray homeLanguages(JsonArray categories) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonElement areas = c.get("supported_category"), languages = c.get("supported_language");
            if (areas == null || !areas.isJsonArray()) continue;
            JsonArray shown = new JsonArray();
            for (JsonElement a : areas.getAsJsonArray()) {
                if (!"deal".equals(a.getAsString())) shown.add(a);
                else if (languages != null && languages.isJsonArray()) shown.addAll(languages.getAsJsonArray());
            }
            c.add("supported_category", shown);
        }
        return categories;
    }

    /** Whose preferences: the signed-in user, else the device (x-dm-udid). */
    private String owner(Call call) {
        JsonObject user = accounts.userOf(call);
        if (user != null) return "user:" + Call.text(user, "id");
        String udid = call.header("x-dm-udid");
        return "device:" + (udid == null ? "" : udid);
    }

    private Object registerDevice(Call call) {
        String deviceId = call.param("deviceId");
        if (deviceId == null) throw new Fail(400, "deviceId is required");
        JsonObject user = accounts.userOf(call);
        long now = System.currentTimeMillis();
        synchronized (store) {
            JsonObject device = store.find("devices", "deviceId", deviceId);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("deviceId", deviceId);
                device.addProperty("firstSeen", now);
                device.addProperty("visits", 0);
                store.list("devices").add(device);
            }
            device.addProperty("lastSeen", now);
            device.addProperty("visits", device.get("visits").getAsInt() + 1);
            if (user != null) device.addProperty("userId", Call.text(user, "id"));
            for (String h : new String[]{"x-dm-edition-id", "x-from-site", "x-dm-type"}) {
                if (call.header(h) != null) device.addProperty(h.substring(h.lastIndexOf('-') + 1), call.header(h));
            }
            store.save();
            return device.deepCopy();
        }
    }

    private Object unreadCounts(Call call) {
        String userId = call.param("userId");
        if (userId == null) {
            JsonObject user = accounts.userOf(call);
            if (user == null) throw new Fail(400, "userId is required");
            userId = Call.text(user, "id");
        }
        long since = toMillis(call.param("timestamp"));
        int newDeals = 0, alerts = 0, activities = 0, messages = 0;
        boolean newFollowed = false;
        synchronized (store) {
            for (JsonElement e : store.list("deals")) {
                if (toMillis(Call.text(e.getAsJsonObject(), "publishedTime")) > since) newDeals++;
            }
            for (JsonElement e : store.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!userId.equals(Call.text(m, "userId")) || isTrue(m, "read")) continue;
                String group = Call.text(m, "group");
                if ("alert".equals(group)) alerts++;
                else if ("activity".equals(group)) activities++;
                else messages++;
            }
            for (JsonElement e : store.list("follows")) {
                JsonObject f = e.getAsJsonObject();
                if (userId.equals(Call.text(f, "targetId")) && !isTrue(f, "read")) newFollowed = true;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("count", newDeals);
        count.addProperty("alertCount", alerts);
        count.addProperty("newMessageCount", messages);
        count.addProperty("newActivityCount", activities);
        count.addProperty("newFollowed", newFollowed);
        return count;
    }

    private Object welcome(Call call) {
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonElement configured = store.object("config").get("showWelcome");
            boolean show = configured == null || configured.getAsBoolean();
            data.addProperty("showWelcome", show && store.find("preferences", "owner", owner(call)) == null);
            data.add("categories", store.list("spCategories").deepCopy());
        }
        return data;
    }

    private Object savePreferences(Call call) {
        JsonElement items = call.body.has("data") ? call.body.get("data") : call.body.has("items") ? call.body.get("items")
                : call.body.has("value") ? call.body.get("value") : call.body;
        synchronized (store) {
            String owner = owner(call);
            JsonObject saved = store.find("preferences", "owner", owner);
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("owner", owner);
                store.list("preferences").add(saved);
            }
            saved.add("items", items.deepCopy());
            saved.addProperty("saved", System.currentTimeMillis());
            store.save();
            return saved.get("items");
        }
    }

    private Object splashScreens(Call call) {
        long now = System.currentTimeMillis();
        JsonArray active = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list("splashScreens")) {
                JsonObject s = e.getAsJsonObject();
                String start = Call.text(s, "startTime"), end = Call.text(s, "endTime");
                if (start != null && toMillis(start) > now) continue;
                if (end != null && toMillis(end) < now) continue;
                active.add(s.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("splashScreens", active);
        return data;
    }

    private Object clickSplash(Call call) {
        String id = call.param("id");
        if (id == null) throw new Fail(400, "id is required");
        synchronized (store) {
            if (store.find("splashScreens", "id", id) == null) throw new Fail(404, "no such splash screen");
            JsonObject clicks = store.find("splashClicks", "id", id);
            if (clicks == null) {
                clicks = new JsonObject();
                clicks.addProperty("id", id);
                clicks.addProperty("clicks", 0);
                store.list("splashClicks").add(clicks);
            }
            clicks.addProperty("clicks", clicks.get("clicks").getAsInt() + 1);
            store.save();
            return clicks.deepCopy();
        }
    }

    private Object checkCity(Call call) {
        JsonObject at = call.body.has("coordinates") && call.body.get("coordinates").isJsonObject()
                ? call.body.getAsJsonObject("coordinates") : call.body;
        Double lat = number(at, "lat", "latitude");
        Double lon = number(at, "lon", "lng", "longitude");
        JsonArray opened = new JsonArray(), upcoming = new JsonArray();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        synchronized (store) {
            for (JsonElement e : store.list("cities")) {
                JsonObject city = e.getAsJsonObject();
                String status = Call.text(city, "status");
                if ("opened".equals(status)) opened.add(city.deepCopy());
                else if ("upcoming".equals(status)) upcoming.add(city.deepCopy());
                JsonObject pos = city.has("position") && city.get("position").isJsonObject()
                        ? city.getAsJsonObject("position") : null;
                Double cLat = number(pos, "lat"), cLon = number(pos, "lon");
                if (lat == null || lon == null || cLat == null || cLon == null) continue;
                double d = distanceKm(lat, lon, cLat, cLon);
                if (d <= CITY_RADIUS_KM && d < best) {
                    best = d;
                    nearest = city;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (nearest != null) data.add("currentCity", nearest.deepCopy());
        data.add("openedCities", opened);
        data.add("upcomingCities", upcoming);
        return data;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Double number(JsonObject o, String... names) {
        for (String n : names) {
            String v = Call.text(o, n);
            if (v == null || v.isEmpty()) continue;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException ignored) {
                // try the next name
            }
        }
        return null;
    }

    private static boolean isTrue(JsonObject o, String name) {
        String v = Call.text(o, name);
        return "true".equals(v) || "1".equals(v);
    }

    /** Epoch milliseconds from ms or s (a value below 10^11 is taken as seconds) or date text (yyyy-MM-dd HH:mm:ss); 0 when absent or neither. */
    static long toMillis(String v) {
        if (v == null || v.isEmpty()) return 0;
        try {
            long n = (long) Double.parseDouble(v);
            return n < 100_000_000_000L ? n * 1000 : n;
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(v).getTime();
            } catch (java.text.ParseException notDate) {
                return 0;
            }
        }
    }
}
