// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Single products ("singleProducts": {id, title, categoryId, brandId, storeId, price, …}): lists under the asked
 * conditions (category, brand, store, keyword) and their count, the most favoured ("hot", "surges", "recommend"),
 * one product's page (with its favourite count and the viewer's; each view is kept in "spViews"), similar ones
 * (same category), the lists beside its page (similar, hot, newest, viewed), favourites ("spFavorites"), the viewer's history (the products viewed, latest first) and the
 * products of the categories the viewer prefers (the saved area preferences) or has viewed. From the same store: the
 * products tab's modules, the brands / stores / categories of a product list (filters, hot brands and stores, tag
 * groups), a category's lists and hot images ("spCategories" tree), the stored subjects ("spSubjects", their products
 * in "spIds") and aggregates ("tagGroups").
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
            result.addProperty("total", found.size());
            result.add("data", BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items);
            return result;
        });
        server.rest("POST", "/api/deal-sp/v3/area/conditions-spList", call -> page(call, matching(call)));
        server.rest("GET", "/api/deal-sp/v2/area/conditions-spList-count", call -> matching(call).size());
        for (String path : new String[]{"/api/deal-sp/v3/area/hot-spList", "/api/deal-sp/v2/area/surges",
                "/api/deal-sp/v3/area/recommend-list"}) {
            server.rest("GET", path, call -> page(call, byFavorites(matching(call))));
        }
        server.rest("GET", "/api/deal-sp/v2/area/{spId}/details", this::details);
        server.rest("GET", "/api/deal-sp/v3/area/{spId}/similar", call -> {
            JsonObject sp = Records.byId(store, "singleProducts", call.param("spId"));
            String category = Call.text(sp, "categoryId");
            return page(call, products(o -> category != null
                    && category.equals(Call.text(o, "categoryId")) && !Call.text(sp, "id").equals(Call.text(o, "id")), false));
        });
        server.rest("GET", "/api/deal-sp/v2/area/{spId}/details-sps", call -> {
            JsonObject sp = Records.byId(store, "singleProducts", call.param("spId"));
            String id = Call.text(sp, "id"), category = Call.text(sp, "categoryId");
            JsonObject lists = new JsonObject();
            lists.add("similarList", products(o -> category != null
                    && category.equals(Call.text(o, "categoryId")) && !id.equals(Call.text(o, "id")), false));
            lists.add("hotList", page(call, byFavorites(products(o -> true, true))).items);
            lists.add("newestList", page(call, products(o -> true, true)).items);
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
        server.rest("GET", "/api/deal-sp/v2/area/home/order", this::homeOrder);
        server.rest("GET", "/api/deal-sp/v2/area/filter-conditions", call -> {
            JsonArray found = matching(call);
            JsonObject data = new JsonObject();
            data.add("hotStores", summaries(found, "store"));
            data.add("hotBrands", summaries(found, "brand"));
            data.add("hotTags", summaries(found, "category"));
            return data;
        });
        server.rest("GET", "/api/deal-sp/v3/area/hot-brand", call -> page(call, summaries(matching(call), "brand")));
        server.rest("GET", "/api/deal-sp/v3/area/hot-store", call -> page(call, summaries(matching(call), "store")));
        server.rest("GET", "/api/deal-sp/v3/area/auto-tag/info", call -> tagGroup(call.param("type"), matching(call),
                Records.page(call), Records.size(call, 10)));
        server.rest("GET", "/api/deal-sp/v3/area/tag-info/user-defined", this::categoryInfo);
        server.rest("GET", "/api/deal-sp/v3/area/category-hot/list", this::categoryLists);
        server.rest("GET", "/api/deal-sp/v1/area/subjectInfo-sps", this::subject);
        server.rest("GET", "/api/deal-sp/v1/area/allSubject-sps", call -> {
            JsonArray all = new JsonArray();
            for (JsonElement subject : store.list("spSubjects")) all.add(subjectInfo(subject.getAsJsonObject()));
            return page(call, all);
        });
        server.rest("GET", "/api/deal-sp/v2/area/{aggId}/aggInfo", call -> Records.byId(store, "tagGroups", call.param("aggId")).deepCopy());
        server.rest("POST", "/api/deal-sp/v3/area/agg-spList", call -> {
            // The aggregate's products under the asked conditions: those it names (spIds), else all that match.
            Set<String> named = ids(Call.text(Records.byId(store, "tagGroups", call.param("aggId")), "spIds"));
            JsonArray found = new JsonArray();
            for (JsonElement sp : matching(call)) if (named.isEmpty() || named.contains(Call.text(sp.getAsJsonObject(), "id"))) found.add(sp);
            return page(call, found);
        });
        server.rest("POST", "/api/deal-sp/v3/category/hot-images", call -> {
            // Per asked category (tagKey): its name, and the ids and images of its most favoured products.
            JsonArray out = new JsonArray();
            JsonElement keys = call.body.get("tagKey");
            for (JsonElement key : keys != null && keys.isJsonArray() ? keys.getAsJsonArray() : new JsonArray()) {
                JsonObject category = category(store.list("spCategories"), key.getAsString());
                if (category == null) continue;
                JsonObject tag = new JsonObject();
                JsonArray ids = new JsonArray(), images = new JsonArray();
                for (JsonElement sp : BackendServer.Page.of(byFavorites(inCategories(within(category))), 1, Records.size(call, 4)).items) {
                    ids.add(Call.text(sp.getAsJsonObject(), "id"));
                    if (Call.text(sp.getAsJsonObject(), "imgUrl") != null) images.add(Call.text(sp.getAsJsonObject(), "imgUrl"));
                }
                tag.addProperty("tagKey", key.getAsString());
                tag.addProperty("name", Call.text(category, "name"));
                tag.addProperty("level", Records.number(category, "level"));
                tag.add("spIds", ids);
                tag.add("imageUrl", images);
                out.add(tag);
            }
            return out;
        });
        server.rest("GET", "/api/deal-sp/v3/area/history-spList", call -> page(call, history(call)));
        server.rest("GET", "/api/deal-sp/v3/area/preference-spList", call -> page(call, ordered(call, inCategories(preferred(call)))));
        server.rest("GET", "/api/deal-sp/v2/area/guessLike-spList", call -> {
            Set<String> categories = new HashSet<>();
            for (JsonElement sp : history(call)) categories.add(Call.text(sp.getAsJsonObject(), "categoryId"));
            categories.addAll(preferred(call));
            return page(call, byFavorites(inCategories(categories)));
        });
    }

    /** Copies of the products that pass the test, each carrying what the app's product model requires. */
    private JsonArray products(Predicate<JsonObject> test, boolean newestFirst) {
        JsonArray out = Records.where(store, "singleProducts", test, newestFirst);
        for (JsonElement sp : out) complete(sp.getAsJsonObject());
        return out;
    }

    /** The app reads discountDescCn as a non-null text: a product stored without one gets an empty one. */
    static JsonObject complete(JsonObject sp) {
        if (!sp.has("discountDescCn") || sp.get("discountDescCn").isJsonNull()) sp.addProperty("discountDescCn", "");
        return sp;
    }

    /** The product modules of the products tab, from what is stored: viewed, most favoured, brands, stores. */
    private Object homeOrder(Call call) {
        JsonArray all = products(o -> true, true), modules = new JsonArray();
        if (all.size() == 0) return modules;
        if (history(call).size() > 0) modules.add(module("seen", modules.size(), null));
        JsonObject hot = new JsonObject();
        hot.add("spList", BackendServer.Page.of(byFavorites(all), 1, 10).items);
        hot.addProperty("spNum", all.size());
        modules.add(module("hotSingleProduct", modules.size(), hot));
        modules.add(module("hotBrand", modules.size(), tagGroup("brand", all, 1, 10)));
        modules.add(module("hotStore", modules.size(), tagGroup("store", all, 1, 10)));
        return modules;
    }

    private static JsonObject module(String type, int index, JsonObject payload) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("index", index);
        if (payload != null) m.add(type, payload);
        return m;
    }

    /** What groups the products for a tag type: brand, store, else category (its id and the field naming it). */
    private static String[] fields(String type) {
        return "brand".equals(type) ? new String[]{"brandId", "brandNameCn"}
                : "store".equals(type) ? new String[]{"storeId", "storeName"} : new String[]{"categoryId", null};
    }

    private String name(JsonObject sp, String[] fields) {
        if (fields[1] != null) return Call.text(sp, fields[1]);
        JsonObject category = category(store.list("spCategories"), Call.text(sp, fields[0]));
        return category == null ? Call.text(sp, fields[0]) : Call.text(category, "name");
    }

    /** The products' brands, stores or categories ({id, name, spNum}), the one with most products first. */
    private JsonArray summaries(JsonArray sps, String type) {
        String[] f = fields(type);
        Map<String, JsonObject> by = new LinkedHashMap<>();
        for (JsonElement e : sps) {
            JsonObject sp = e.getAsJsonObject();
            String id = Call.text(sp, f[0]);
            if (id == null) continue;
            JsonObject s = by.computeIfAbsent(id, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("id", k);
                n.addProperty("name", name(sp, f));
                n.addProperty("spNum", 0);
                return n;
            });
            s.addProperty("spNum", s.get("spNum").getAsInt() + 1);
        }
        JsonArray out = new JsonArray();
        by.values().forEach(out::add);
        return Records.sorted(out, Comparator.comparingLong((JsonObject o) -> Records.number(o, "spNum")).reversed());
    }

    /** A tag group: one tag a brand, store or category of the products, each with its products. */
    private JsonObject tagGroup(String type, JsonArray sps, int page, int size) {
        String[] f = fields(type);
        JsonArray all = summaries(sps, type), tags = new JsonArray();
        for (JsonElement e : BackendServer.Page.of(all, page, size).items) {
            JsonObject s = e.getAsJsonObject(), tag = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement sp : sps) if (Call.text(s, "id").equals(Call.text(sp.getAsJsonObject(), f[0]))) list.add(sp);
            tag.addProperty("resId", Call.text(s, "id"));
            tag.addProperty("resName", Call.text(s, "name"));
            tag.addProperty("resType", type);
            tag.addProperty("spCount", String.valueOf(list.size()));
            tag.add("spList", list);
            tags.add(tag);
        }
        JsonObject group = new JsonObject();
        group.addProperty("tagTotal", all.size());
        group.add("tags", tags);
        return group;
    }

    /** The category of the id in the stored category tree, or null. */
    static JsonObject category(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (Call.text(c, "id") != null && Call.text(c, "id").equals(id)) return c;
            JsonObject sub = c.has("subCategories") ? category(c.getAsJsonArray("subCategories"), id) : null;
            if (sub != null) return sub;
        }
        return null;
    }

    /** The id of the category and of all below it. */
    private static Set<String> within(JsonObject category) {
        Set<String> ids = new HashSet<>();
        if (category == null) return ids;
        ids.add(Call.text(category, "id"));
        if (category.has("subCategories")) {
            for (JsonElement sub : category.getAsJsonArray("subCategories")) ids.addAll(within(sub.getAsJsonObject()));
        }
        return ids;
    }

    /** One list of products ({id, title, spCount, spList}). */
    private static JsonObject group(String id, String title, JsonArray sps) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("title", title);
        g.addProperty("spCount", sps.size());
        g.add("spList", sps);
        return g;
    }

    /** A category's lists: its products most favoured first and newest first, under the category's name. */
    private Object categoryInfo(Call call) {
        JsonObject category = category(store.list("spCategories"), call.param("id"));
        if (category == null) throw new Fail(404, "no such category");
        JsonArray sps = inCategories(within(category));
        JsonObject info = new JsonObject();
        info.addProperty("title", Call.text(category, "name"));
        info.add("hotList", group(Call.text(category, "id"), Call.text(category, "name"), byFavorites(sps)));
        info.add("newList", group(Call.text(category, "id"), Call.text(category, "name"), sps));
        return info;
    }

    /** The lists of the categories right below the asked one (or of the one itself when it has none below). */
    private Object categoryLists(Call call) {
        JsonObject category = category(store.list("spCategories"), call.param("id"));
        if (category == null) throw new Fail(404, "no such category");
        JsonArray subs = category.has("subCategories") && category.getAsJsonArray("subCategories").size() > 0
                ? category.getAsJsonArray("subCategories") : new JsonArray();
        if (subs.size() == 0) subs.add(category);
        JsonArray out = new JsonArray();
        for (JsonElement e : subs) {
            JsonObject c = e.getAsJsonObject();
            out.add(group(Call.text(c, "id"), Call.text(c, "name"), byFavorites(inCategories(within(c)))));
        }
        return BackendServer.Page.of(out, Records.page(call), Records.size(call, 5));
    }

    /** A stored subject ("spSubjects", by id or title) with its products ("spIds") as its one group. */
    private Object subject(Call call) {
        String id = call.param("id"), name = call.param("name");
        JsonObject found = null;
        for (JsonElement e : store.list("spSubjects")) {
            JsonObject s = e.getAsJsonObject();
            if (id != null ? id.equals(Call.text(s, "id")) : name != null && name.equals(Call.text(s, "title"))) found = s;
        }
        if (found == null) throw new Fail(404, "no such subject");
        JsonObject subject = found.deepCopy();
        JsonArray groups = new JsonArray();
        groups.add(subjectInfo(found));
        subject.add("group", groups);
        return subject;
    }

    /** A stored subject as a list of its products. */
    private JsonObject subjectInfo(JsonObject subject) {
        Set<String> ids = new HashSet<>();
        if (subject.has("spIds")) for (JsonElement i : subject.getAsJsonArray("spIds")) ids.add(i.getAsString());
        JsonObject info = group(Call.text(subject, "id"), Call.text(subject, "title"), products(o -> ids.contains(Call.text(o, "id")), false));
        info.addProperty("spNum", ids.size());
        return info;
    }

    private static BackendServer.Page page(Call call, JsonArray all) {
        return BackendServer.Page.of(all, Records.page(call), Records.size(call, 20));
    }

    private JsonArray matching(Call call) {
        String q = call.param("keyword") == null ? null : call.param("keyword").toLowerCase();
        Predicate<JsonObject> test = Records.eq("categoryId", call.param("categoryId", "cateId"))
                .and(Records.eq("brandId", call.param("brandId")))
                .and(Records.eq("storeId", call.param("storeId")))
                .and(among(call.param("brandIds"), "brandId")).and(among(call.param("storeIds"), "storeId"))
                .and(o -> q == null || String.valueOf(Call.text(o, "title")).toLowerCase().contains(q));
        Set<String> tags = new HashSet<>();
        for (String id : ids(call.param("spTagIds", "category2", "category1"))) {
            tags.add(id);
            tags.addAll(within(category(store.list("spCategories"), id)));
        }
        return products(test.and(o -> tags.isEmpty() || tags.contains(Call.text(o, "categoryId"))), true);
    }

    /** Whether the field is one of the ids of a list condition (a JSON list or comma-separated text); true when none. */
    private static Predicate<JsonObject> among(String list, String field) {
        Set<String> ids = ids(list);
        return o -> ids.isEmpty() || ids.contains(Call.text(o, field));
    }

    private static Set<String> ids(String list) {
        Set<String> ids = new HashSet<>();
        for (String id : list == null ? new String[0] : list.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!id.isEmpty()) ids.add(id);
        return ids;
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
        JsonObject sp = complete(Records.byId(store, "singleProducts", call.param("spId")).deepCopy());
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
            if (sp != null) out.add(complete(sp.deepCopy()));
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

    /**
     * The order a list asks for: listType "hot" the most favourited first, "price" by price (sortType "asc" / "desc"),
     * else as given (newest first).
     */
    private JsonArray ordered(Call call, JsonArray sps) {
        if ("hot".equals(call.param("listType"))) return byFavorites(sps);
        if (!"price".equals(call.param("listType"))) return sps;
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(SingleProductRoutes::price);
        return Records.sorted(sps, "desc".equals(call.param("sortType")) ? byPrice.reversed() : byPrice);
    }

    /** The price a product sells at (discountPrice, else price), read from its text such as "$39.99". */
    private static double price(JsonObject sp) {
        String text = Call.text(sp, "discountPrice") != null ? Call.text(sp, "discountPrice") : Call.text(sp, "price");
        String digits = text == null ? "" : text.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonArray inCategories(Set<String> categories) {
        return products(o -> categories.contains(Call.text(o, "categoryId")), true);
    }
}
