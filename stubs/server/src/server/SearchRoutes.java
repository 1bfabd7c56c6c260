// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The legacy search commands over the stored "deals", "users" and "stores": search (deals, or users for type "user";
 * narrowed by categoryIds / storeIds, "time" sort newest first), its filters (the matches' categories and stores with
 * their counts), suggestions (stored keywords and deal titles that contain the typed text), and the hot / recommended
 * words: every searched keyword is counted in "searchKeywords" ({keyword, count}), most searched first; the store search
 * (by name, or by the domain of a typed link). REST: the
 * suggestions of a kind (deal, article, sp, home), the corrections (searched words close to the typed one) and the
 * results page's deal search.
 */
public class SearchRoutes {
    private final Store store;

    public SearchRoutes(Store store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.command("search/search", this::search);
        server.command("search/filters", this::filters);
        server.command("search/suggest", call -> {
            JsonArray out = new JsonArray();
            for (String word : suggestions(call.param("keyword"), Records.size(call, 10))) {
                JsonObject s = new JsonObject();
                s.addProperty("keyword", word);
                s.addProperty("type", "keyword");
                out.add(s);
            }
            JsonObject data = new JsonObject();
            data.add("keywords", out);
            return data;
        });
        server.command("search/keyword/suggest", call -> {
            JsonArray out = new JsonArray();
            suggestions(call.param("keyword"), Records.size(call, 10)).forEach(out::add);
            JsonObject data = new JsonObject();
            data.add("keywords", out);
            return data;
        });
        server.command("search/hotKeywords", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : hot(Records.size(call, 10))) out.add(Call.text(k.getAsJsonObject(), "keyword"));
            JsonObject data = new JsonObject();
            data.add("subjectKeywords", out);
            return data;
        });
        server.command("search/recommendWords", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : hot(Records.size(call, 10))) {
                JsonObject w = new JsonObject();
                w.addProperty("name", Call.text(k.getAsJsonObject(), "keyword"));
                w.addProperty("priority", Records.number(k.getAsJsonObject(), "count"));
                out.add(w);
            }
            JsonObject data = new JsonObject();
            data.add("recommendKey", out);
            return data;
        });
        server.command("search/index", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement k : hot(Records.size(call, 20))) {
                JsonObject w = new JsonObject();
                w.addProperty("recommendKey", Call.text(k.getAsJsonObject(), "keyword"));
                w.addProperty("type", "keyword");
                w.addProperty("hot", Records.number(k.getAsJsonObject(), "count"));
                out.add(w);
            }
            JsonObject data = new JsonObject();
            data.add("keywordInfoList", out);
            return data;
        });
        for (String kind : new String[]{"deal", "article", "sp", "home"}) {
            server.rest("GET", "/dmsdk/api/search/v1/mobile/suggestion/" + kind, call -> entries(call.param("keyword"), kind,
                    Records.size(call, 10)));
        }
        for (String kind : new String[]{"deal", "article", "sp", "post"}) {
            server.rest("GET", "/dmsdk/api/search/v1/mobile/correction/" + kind, call -> corrections(call.param("keyword"), kind));
        }
        server.rest("GET", "/dmsdk/api/search/v2/mobile/search", this::mobileSearch);
        server.command("search/stores", call -> {
            // By name, or by domain when a shop url or product link is typed; the app reads the domain.
            String q = lower(call.param("keyword"));
            JsonArray found = Records.where(store, "stores", s -> lower(Call.text(s, "name")).contains(q)
                    || !domain(s).isEmpty() && q.contains(domain(s)), false);
            for (JsonElement s : found) s.getAsJsonObject().addProperty("domain", domain(s.getAsJsonObject()));
            JsonObject data = new JsonObject();
            data.add("stores", BackendServer.Page.of(found, 1, Records.size(call, 20)).items);
            return data;
        });
    }

    /** The stored domain, else the host of the stored url. */
    private static String domain(JsonObject s) {
        if (Call.text(s, "domain") != null) return lower(Call.text(s, "domain"));
        String host = Call.text(s, "url") == null ? null : java.net.URI.create(Call.text(s, "url")).getHost();
        return host == null ? "" : lower(host);
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase().trim();
    }

    private static List<String> ids(Call call, String name) {
        JsonElement e = call.body.get(name);
        String listed = call.query.get(name);
        if (listed != null && !listed.trim().isEmpty()) return java.util.Arrays.asList(listed.trim().split("\\s*,\\s*"));
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) return null;
        List<String> out = new java.util.ArrayList<>();
        for (JsonElement id : e.getAsJsonArray()) out.add(id.getAsString());
        return out;
    }

    /** The deals matching the keyword (title, subtitle, store), the expired ones only when asked, and the chosen ones. */
    private JsonArray deals(Call call, boolean narrowed) {
        String q = lower(call.param("keyword"));
        boolean expired = "true".equals(call.param("expired"));
        List<String> categories = narrowed ? ids(call, "categoryIds") : null, stores = narrowed ? ids(call, "storeIds") : null;
        return Records.where(store, "deals", d -> (lower(Call.text(d, "title")) + " " + lower(Call.text(d, "subtitle"))
                + " " + lower(Call.text(d, "storeName"))).contains(q)
                && (expired || !"true".equals(Call.text(d, "isExpired")))
                && (categories == null || categories.contains(Call.text(d, "categoryId")))
                && (stores == null || stores.contains(Call.text(d, "storeId"))), false);
    }

    private Object search(Call call) {
        count(call.param("keyword"));
        JsonObject data = new JsonObject();
        JsonArray found;
        if ("user".equals(call.param("type"))) {
            String q = lower(call.param("keyword"));
            found = new JsonArray();
            for (JsonElement u : Records.where(store, "users", o -> lower(Call.text(o, "name")).contains(q), false)) {
                JsonObject p = u.getAsJsonObject();
                p.remove("email");
                p.remove("mobile");
                p.addProperty("userId", Call.text(p, "id"));
                p.addProperty("userName", Call.text(p, "name"));
                found.add(p);
            }
            data.add("users", BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items);
        } else {
            found = deals(call, true);
            if ("time".equals(call.param("sort"))) found = DealRoutes.newest(found);
            data.add("deals", withDealIds(BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items));
        }
        data.addProperty("totalNum", found.size());
        return data;
    }

    /**
     * The results page's deal search: the page of matching deals (each with its dealId) and their count, and the
     * products whose title holds the keyword. With no deal found: the searched words close to the keyword as
     * suggestions (the closest one as correctWord), whether expired deals would match, the hot words and the newest deals.
     */
    private Object mobileSearch(Call call) {
        count(call.param("keyword"));
        String q = lower(call.param("keyword"));
        // Both sorts (relevance, time) list the newest first: every match holds the whole keyword.
        JsonArray found = DealRoutes.newest(deals(call, true));
        JsonObject data = new JsonObject();
        data.addProperty("counts", found.size());
        data.add("deals", withDealIds(BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items));
        JsonArray sps = q.isEmpty() ? new JsonArray()
                : Records.where(store, "singleProducts", o -> lower(Call.text(o, "title")).contains(q), false);
        for (JsonElement sp : sps) SingleProductRoutes.complete(sp.getAsJsonObject());
        data.add("sp", sps);
        if (found.size() == 0) {
            JsonArray close = corrections(q, "deal");
            data.add("suggesters", close);
            if (close.size() > 0) data.addProperty("correctWord", Call.text(close.get(0).getAsJsonObject(), "keyword"));
            data.addProperty("expired", !"true".equals(call.param("expired")) && Records.where(store, "deals",
                    d -> "true".equals(Call.text(d, "isExpired")) && lower(Call.text(d, "title")).contains(q), false).size() > 0);
            JsonArray words = new JsonArray();
            for (JsonElement k : hot(10)) {
                JsonObject w = new JsonObject();
                w.addProperty("name", Call.text(k.getAsJsonObject(), "keyword"));
                w.addProperty("priority", Records.number(k.getAsJsonObject(), "count"));
                words.add(w);
            }
            data.add("recommendsHot", words);
            data.add("hots", withDealIds(BackendServer.Page.of(DealRoutes.newest(Records.where(store, "deals",
                    d -> !"true".equals(Call.text(d, "isExpired")), false)), 1, 10).items));
        }
        return data;
    }

    private static JsonArray withDealIds(JsonArray deals) {
        for (JsonElement d : deals) d.getAsJsonObject().addProperty("dealId", Call.text(d.getAsJsonObject(), "id"));
        return deals;
    }

    private Object filters(Call call) {
        JsonArray found = deals(call, false);
        Map<String, Integer> categories = new LinkedHashMap<>(), stores = new LinkedHashMap<>();
        for (JsonElement e : found) {
            JsonObject d = e.getAsJsonObject();
            if (Call.text(d, "categoryId") != null) categories.merge(Call.text(d, "categoryId"), 1, Integer::sum);
            if (Call.text(d, "storeId") != null) stores.merge(Call.text(d, "storeId"), 1, Integer::sum);
        }
        List<String> chosenCategories = ids(call, "categoryIds"), chosenStores = ids(call, "storeIds");
        JsonObject data = new JsonObject();
        data.add("category1", items(categories, "dealCategories", "name_ch", chosenCategories));
        data.add("stores", items(stores, "stores", "name", chosenStores));
        data.addProperty("totalNum", deals(call, true).size());
        return data;
    }

    private JsonArray items(Map<String, Integer> counts, String collection, String nameField, List<String> chosen) {
        JsonArray out = new JsonArray();
        counts.forEach((id, num) -> {
            JsonObject named = store.find(collection, "id", id);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("name", named == null ? id : Call.text(named, nameField));
            item.addProperty("num", num);
            item.addProperty("selected", chosen != null && chosen.contains(id));
            out.add(item);
        });
        return out;
    }

    private void count(String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        if (k.isEmpty()) return;
        synchronized (store) {
            JsonObject kept = store.findIgnoreCase("searchKeywords", "keyword", k);
            if (kept == null) {
                kept = new JsonObject();
                kept.addProperty("keyword", k);
                kept.addProperty("count", 0);
                store.list("searchKeywords").add(kept);
            }
            kept.addProperty("count", Records.number(kept, "count") + 1);
            kept.addProperty("last", System.currentTimeMillis());
            store.save();
        }
    }

    private JsonArray hot(int size) {
        JsonArray all = Records.sorted(Records.where(store, "searchKeywords", k -> true, false),
                Comparator.comparingLong((JsonObject k) -> Records.number(k, "count")).reversed());
        return BackendServer.Page.of(all, 1, size).items;
    }

    /** Suggestions as the REST routes give them ({id, keyword, type}): words, then the titles of the kind's records. */
    private JsonArray entries(String typed, String kind, int size) {
        String q = lower(typed);
        Set<String> words = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            String[][] sources = "article".equals(kind) ? new String[][]{{"articles", "title"}}
                    : "sp".equals(kind) ? new String[][]{{"singleProducts", "title"}}
                    : "home".equals(kind) ? new String[][]{{"deals", "title"}, {"articles", "title"}} : new String[][]{{"deals", "title"}};
            for (JsonElement k : hot(Integer.MAX_VALUE)) {
                String word = Call.text(k.getAsJsonObject(), "keyword");
                if (lower(word).contains(q)) words.add(word);
            }
            for (String[] source : sources) {
                for (JsonElement r : Records.where(store, source[0], o -> lower(Call.text(o, source[1])).contains(q), false)) {
                    words.add(Call.text(r.getAsJsonObject(), source[1]));
                }
            }
        }
        JsonArray out = new JsonArray();
        int i = 0;
        for (String word : words) {
            if (i++ >= size) break;
            JsonObject e = new JsonObject();
            e.addProperty("id", String.valueOf(i));
            e.addProperty("keyword", word);
            e.addProperty("type", kind);
            out.add(e);
        }
        return out;
    }

    /** "Did you mean": searched words one or two letters away from the typed one, most searched first. */
    private JsonArray corrections(String typed, String kind) {
        String q = lower(typed);
        JsonArray out = new JsonArray();
        for (JsonElement k : hot(Integer.MAX_VALUE)) {
            String word = Call.text(k.getAsJsonObject(), "keyword");
            int d = distance(q, lower(word));
            if (d > 0 && d <= 2) {
                JsonObject e = new JsonObject();
                e.addProperty("keyword", word);
                e.addProperty("type", kind);
                out.add(e);
            }
        }
        return out;
    }

    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }

    private Set<String> suggestions(String typed, int size) {
        String q = lower(typed);
        Set<String> out = new LinkedHashSet<>();
        if (q.isEmpty()) return out;
        for (JsonElement k : hot(Integer.MAX_VALUE)) {
            String word = Call.text(k.getAsJsonObject(), "keyword");
            if (out.size() < size && lower(word).contains(q)) out.add(word);
        }
        for (JsonElement d : Records.where(store, "deals", o -> lower(Call.text(o, "title")).contains(q), false)) {
            if (out.size() < size) out.add(Call.text(d.getAsJsonObject(), "title"));
        }
        return out;
    }
}
