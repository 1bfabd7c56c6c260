// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Single products ("singleProducts": {id, title, categoryId, brandId, storeId, price, …}): lists under the asked
 * conditions (category, brand, store, keyword) and their count, the most favoured ("hot", "surges", "recommend"),
 * one product's page (with its favourite count and the viewer's; each view is kept in "spViews"), similar ones
 * (same category), the lists beside its page (similar, hot, newest, viewed), favourites ("spFavorites"), the viewer's history (the products viewed, latest first) and the
 * products of the categories the viewer prefers (the saved area preferences) or has viewed; the filter conditions of
 * the products under the asked conditions (their stores, brands and "tags", each with its number of products).
 */
public class SingleProductRoutes {
    private final Store store;
    private final Accounts accounts;

    public SingleProductRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("GET", "/api/deal-sp/v2/area/conditions-spList", call -> {
            JsonArray found = matching(call);
            JsonObject result = new JsonObject();
            result.addProperty("counts", found.size());
            result.add("sp", BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items);
            return result;
        });
        server.rest("POST", "/api/deal-sp/v3/area/conditions-spList", call -> page(call, matching(call)));
        server.rest("GET", "/api/deal-sp/v2/area/conditions-spList-count", call -> matching(call).size());
        for (String path : new String[]{"/api/deal-sp/v3/area/hot-spList", "/api/deal-sp/v2/area/surges",
                "/api/deal-sp/v3/area/recommend-list"}) {
            server.rest("GET", path, call -> page(call, byFavorites(matching(call))));
        }
        server.rest("GET", "/api/deal-sp/v2/area/filter-conditions", call -> {
            JsonArray found = matching(call);
            JsonObject data = new JsonObject();
            data.add("hotStores", summaries(found, "storeId", "storeName"));
            data.add("hotBrands", summaries(found, "brandId", "brandNameCn"));
            JsonArray tags = new JsonArray();
            for (JsonElement sp : found) {
                JsonElement t = sp.getAsJsonObject().get("tags");
                if (t != null && t.isJsonArray()) tags.addAll(t.getAsJsonArray());
            }
            data.add("hotTags", summaries(tags, "id", "name"));
            return data;
        });
        server.rest("GET", "/api/deal-sp/v2/area/{spId}/details", this::details);
        server.rest("GET", "/api/deal-sp/v3/area/{spId}/similar", call -> {
            JsonObject sp = Records.byId(store, "singleProducts", call.param("spId"));
            String category = Call.text(sp, "categoryId");
            return page(call, Records.where(store, "singleProducts", o -> category != null
                    && category.equals(Call.text(o, "categoryId")) && !Call.text(sp, "id").equals(Call.text(o, "id")), false));
        });
        server.rest("GET", "/api/deal-sp/v2/area/{spId}/details-sps", call -> {
            JsonObject sp = Records.byId(store, "singleProducts", call.param("spId"));
            String id = Call.text(sp, "id"), category = Call.text(sp, "categoryId");
            JsonObject lists = new JsonObject();
            lists.add("similarList", Records.where(store, "singleProducts", o -> category != null
                    && category.equals(Call.text(o, "categoryId")) && !id.equals(Call.text(o, "id")), false));
            lists.add("hotList", page(call, byFavorites(Records.where(store, "singleProducts", o -> true, true))).items);
            lists.add("newestList", page(call, Records.where(store, "singleProducts", o -> true, true)).items);
            lists.add("historyList", history(call));
            return lists;
        });
        server.rest("PUT", "/api/deal-sp/v2/area/add-favorite/{spId}", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            String id = Call.text(Records.byId(store, "singleProducts", call.param("spId")), "id");
            boolean on = !"false".equals(call.param("favorite", "isFavorite", "add"));
            JsonObject data = new JsonObject();
            data.addProperty("favNum", Records.mark(store, "spFavorites", me, id, on));
            return data;
        });
        server.rest("GET", "/api/deal-sp/v3/area/history-spList", call -> page(call, history(call)));
        server.rest("GET", "/api/deal-sp/v3/area/preference-spList", call -> page(call, inCategories(preferred(call))));
        server.rest("GET", "/api/deal-sp/v2/area/guessLike-spList", call -> {
            Set<String> categories = new HashSet<>();
            for (JsonElement sp : history(call)) categories.add(Call.text(sp.getAsJsonObject(), "categoryId"));
            categories.addAll(preferred(call));
            return page(call, byFavorites(inCategories(categories)));
        });
    }

    private static BackendServer.Page page(Call call, JsonArray all) {
        return BackendServer.Page.of(all, Records.page(call), Records.size(call, 20));
    }

    private JsonArray matching(Call call) {
        String q = call.param("keyword") == null ? null : call.param("keyword").toLowerCase();
        Predicate<JsonObject> test = Records.eq("categoryId", call.param("categoryId", "cateId"))
                .and(Records.eq("brandId", call.param("brandId")))
                .and(Records.eq("storeId", call.param("storeId")))
                .and(o -> q == null || String.valueOf(Call.text(o, "title")).toLowerCase().contains(q));
        return Records.where(store, "singleProducts", test, true);
    }

    /** The distinct (id, name) pairs of the items, each with its number of items (spNum), the most used first. */
    private static JsonArray summaries(JsonArray items, String idField, String nameField) {
        java.util.Map<String, JsonObject> byId = new java.util.LinkedHashMap<>();
        for (JsonElement e : items) {
            String id = Call.text(e.getAsJsonObject(), idField);
            if (id == null) continue;
            JsonObject s = byId.computeIfAbsent(id, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", k);
                o.addProperty("name", Call.text(e.getAsJsonObject(), nameField));
                o.addProperty("spNum", 0);
                return o;
            });
            s.addProperty("spNum", s.get("spNum").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        byId.values().forEach(out::add);
        return Records.sorted(out, Comparator.comparingInt((JsonObject o) -> o.get("spNum").getAsInt()).reversed());
    }

    private int favorites(String spId) {
        return Records.where(store, "spFavorites", Records.eq("targetId", spId), false).size();
    }

    private JsonArray byFavorites(JsonArray sps) {
        return Records.sorted(sps, Comparator.comparingInt((JsonObject o) -> favorites(Call.text(o, "id"))).reversed());
    }

    private String viewer(Call call) {
        String userId = Records.userId(accounts, call);
        return userId != null ? "user:" + userId : "device:" + call.header("x-dm-udid");
    }

    private Object details(Call call) {
        JsonObject sp = Records.byId(store, "singleProducts", call.param("spId")).deepCopy();
        String id = Call.text(sp, "id");
        JsonObject view = new JsonObject();
        view.addProperty("viewer", viewer(call));
        view.addProperty("spId", id);
        Records.insert(store, "spViews", view, null);
        sp.addProperty("favNum", favorites(id));
        sp.addProperty("isFav", Records.marked(store, "spFavorites", Records.userId(accounts, call), id));
        return sp;
    }

    /** The products the viewer looked at, the latest view first, each once. */
    private JsonArray history(Call call) {
        Set<String> seen = new HashSet<>();
        JsonArray out = new JsonArray();
        for (JsonElement v : Records.where(store, "spViews", Records.eq("viewer", viewer(call)), true)) {
            String id = Call.text(v.getAsJsonObject(), "spId");
            JsonObject sp = seen.add(id) ? store.find("singleProducts", "id", id) : null;
            if (sp != null) out.add(sp.deepCopy());
        }
        return out;
    }

    /** The category ids among the viewer's saved area preferences (StartupRoutes' "preferences"). */
    private Set<String> preferred(Call call) {
        Set<String> ids = new HashSet<>();
        String userId = Records.userId(accounts, call);
        String owner = userId != null ? "user:" + userId : "device:" + (call.header("x-dm-udid") == null ? "" : call.header("x-dm-udid"));
        JsonObject saved = store.find("preferences", "owner", owner);
        JsonElement items = saved == null ? null : saved.get("items");
        if (items != null && items.isJsonArray()) {
            for (JsonElement i : items.getAsJsonArray()) {
                if (i.isJsonObject() && Call.text(i.getAsJsonObject(), "id") != null) ids.add(Call.text(i.getAsJsonObject(), "id"));
                else if (i.isJsonPrimitive()) ids.add(i.getAsString());
            }
        }
        return ids;
    }

    private JsonArray inCategories(Set<String> categories) {
        return Records.where(store, "singleProducts", o -> categories.contains(Call.text(o, "categoryId")), true);
    }
}
