// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Log uploads: the impression batches (POST /Log/impression, {data:[...], uuid}) and the analytics
 * events (command log/addLog). Each item is kept in "impressions" / "events" with the batch id and
 * the time it arrived; the reply says how many arrived and how many the store now holds.
 */
public class LogRoutes {
    private final Store store;

    public LogRoutes(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.rest("POST", "/Log/impression", this::impressions);
        server.command("log/addLog", this::addLog);
    }

    private Object impressions(Call call) {
        JsonElement data = call.body.get("data");
        if (data == null || !data.isJsonArray()) throw new Fail(400, "data must be a list");
        String uuid = call.param("uuid");
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        synchronized (store) {
            JsonArray all = store.list("impressions");
            for (JsonElement item : data.getAsJsonArray()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("batch", uuid);
                kept.addProperty("received", now);
                kept.addProperty("udid", call.header("x-dm-udid"));
                kept.add("item", item.deepCopy());
                all.add(kept);
            }
            store.save();
            reply.addProperty("uuid", uuid);
            reply.addProperty("received", data.getAsJsonArray().size());
            reply.addProperty("total", all.size());
        }
        return reply;
    }

    private Object addLog(Call call) {
        long now = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        synchronized (store) {
            JsonArray all = store.list("events");
            JsonObject kept = call.body.deepCopy();
            kept.addProperty("received", now);
            all.add(kept);
            store.save();
            reply.addProperty("received", 1);
            reply.addProperty("total", all.size());
        }
        return reply;
    }
}
