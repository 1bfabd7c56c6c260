// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

/**
 * Small shared steps of the area routes: paging parameters, the stored records of a collection that match,
 * storing a new record (id, owner, time), one record by id, and a user's on/off marks (likes, favourites).
 * Callers hold no lock; each step locks the store itself.
 */
final class Records {
    private Records() {
    }

    /** The 1-based page asked for (page / pageNum / pageNo, else 1). */
    static int page(Call call) {
        String p = call.param("page", "pageNum", "pageNo", "pageIndex");
        return p == null ? 1 : Math.max(1, (int) Double.parseDouble(p));
    }

    /** The page size asked for (size / pageSize / limit), else the given default. */
    static int size(Call call, int fallback) {
        String s = call.param("size", "pageSize", "limit", "count");
        return s == null ? fallback : Math.max(1, (int) Double.parseDouble(s));
    }

    /** Copies of the collection's records that pass the test, newest first when newestFirst. */
    static JsonArray where(Store store, String collection, Predicate<JsonObject> test, boolean newestFirst) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : store.list(collection)) {
                JsonObject o = e.getAsJsonObject();
                if (!test.test(o)) continue;
                if (newestFirst) {
                    JsonArray front = new JsonArray();
                    front.add(o.deepCopy());
                    front.addAll(out);
                    out = front;
                } else {
                    out.add(o.deepCopy());
                }
            }
        }
        return out;
    }

    /** A test: the record's field equals value (as text); a null value passes every record. */
    static Predicate<JsonObject> eq(String field, String value) {
        return o -> value == null || value.equals(Call.text(o, field));
    }

    /** Stores item in the collection with a new id, the owner's id (when given) and the time; returns it. */
    static JsonObject insert(Store store, String collection, JsonObject item, JsonObject owner) {
        synchronized (store) {
            item.addProperty("id", String.valueOf(store.nextId(collection)));
            if (owner != null) item.addProperty("userId", Call.text(owner, "id"));
            item.addProperty("createdTime", System.currentTimeMillis());
            store.add(collection, item);
            return item;
        }
    }

    /** The stored record of the collection with this id; Fail 404 when there is none. */
    static JsonObject byId(Store store, String collection, String id) {
        JsonObject o = store.find(collection, "id", id);
        if (o == null) throw new Fail(404, "no such " + collection + ": " + id);
        return o;
    }

    /**
     * Sets or clears the user's mark on a target in the collection ({userId, targetId, time}); returns the number
     * of marks the target now has.
     */
    static int mark(Store store, String collection, String userId, String targetId, boolean on) {
        if (targetId == null) throw new Fail(400, "id is required");
        synchronized (store) {
            JsonObject found = null;
            int count = 0;
            for (JsonElement e : store.list(collection)) {
                JsonObject m = e.getAsJsonObject();
                if (!targetId.equals(Call.text(m, "targetId"))) continue;
                count++;
                if (userId.equals(Call.text(m, "userId"))) found = m;
            }
            if (on && found == null) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", userId);
                m.addProperty("targetId", targetId);
                m.addProperty("time", System.currentTimeMillis());
                store.add(collection, m);
                count++;
            } else if (!on && found != null) {
                store.remove(collection, found);
                count--;
            }
            return count;
        }
    }

    /** Whether the user has a mark on the target in the collection. */
    static boolean marked(Store store, String collection, String userId, String targetId) {
        if (userId == null || targetId == null) return false;
        synchronized (store) {
            for (JsonElement e : store.list(collection)) {
                JsonObject m = e.getAsJsonObject();
                if (targetId.equals(Call.text(m, "targetId")) && userId.equals(Call.text(m, "userId"))) return true;
            }
            return false;
        }
    }

    /** The items sorted by the comparator (a new array). */
    static JsonArray sorted(JsonArray items, java.util.Comparator<JsonObject> order) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : items) list.add(e.getAsJsonObject());
        list.sort(order);
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The signed-in user's id, or null. */
    static String userId(Accounts accounts, Call call) {
        JsonObject user = accounts.userOf(call);
        return user == null ? null : Call.text(user, "id");
    }

    /** Money in cents as text with two decimals and the currency sign ("$12.50"). */
    static String money(long cents, String currency) {
        String sign = currency == null || "USD".equalsIgnoreCase(currency) || "CAD".equalsIgnoreCase(currency) ? "$"
                : "CNY".equalsIgnoreCase(currency) ? "¥" : currency + " ";
        return sign + String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    static long number(JsonObject o, String field) {
        String v = Call.text(o, field);
        if (v == null || v.isEmpty()) return 0;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
