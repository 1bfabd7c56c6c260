// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * User disclosures (deal tips sent by users) kept in "disclosures": publish (a tip whose link is stored already comes
 * back as a repeat), one by id, search, the authors' ranking of a month and the month's top authors, the categories
 * a tip can be filed under ("dealCategories" supporting "disclosure"), the goods categories of a link (those of the
 * stored deals and tips with that link), the stores with an extra reward and the stores by link. The appeal
 * reasons and the form's hint come from the "config" object (appealTypes, reasonHint).
 */
public class DisclosureRoutes {
    private final Store store;
    private final Accounts accounts;

    public DisclosureRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("disclosure/publish", this::publish);
        server.command("disclosure/detail", call -> detail(call.param("id")));
        server.command("deal/disclosure/detail", call -> detail(call.param("disclosureId", "id")));
        server.command("disclosure/categories", call -> {
            JsonObject data = new JsonObject();
            data.add("data", Records.where(store, "dealCategories", c -> !"true".equals(Call.text(c, "hidden"))
                    && String.valueOf(Call.text(c, "supported_category")).contains("\"disclosure\""), false));
            return data;
        });
        server.command("disclosure/rank", this::rank);
        server.rest("GET", "/api/disclosure/v1/detail", call -> Records.byId(store, "disclosures", call.param("id")).deepCopy());
        server.rest("GET", "/api/disclosure/v1/search", this::search);
        server.rest("GET", "/api/disclosure/v1/appeal/types", call -> configList("appealTypes"));
        server.rest("GET", "/api/disclosure/v1/reason/hint", call -> {
            JsonObject hint = new JsonObject();
            hint.addProperty("value", Call.text(store.object("config"), "reasonHint"));
            return hint;
        });
        server.rest("GET", "/api/disclosure/v1/goods/categories", this::goodsCategories);
        server.rest("GET", "/api/disclosure/v1/month-star/top/users", call -> {
            JsonArray users = new JsonArray();
            for (JsonElement e : ranking(month(null), null).items) {
                JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
                JsonObject star = new JsonObject();
                star.addProperty("userId", Call.text(user, "id"));
                star.addProperty("userName", Call.text(user, "name"));
                star.addProperty("headUrl", Call.text(user, "avatar"));
                users.add(star);
            }
            return BackendServer.Page.of(users, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/disclosure/v1/extra-reward/stores",
                call -> Records.where(store, "stores", s -> "true".equals(Call.text(s, "extraReward")), false));
        server.command("store/list", call -> {
            JsonObject data = new JsonObject();
            data.add("stores", Records.where(store, "stores", s -> true, false));
            return data;
        });
        server.command("store/info", call -> {
            String host = host(call.param("url"));
            JsonArray found = Records.where(store, "stores", s -> host != null && host.equals(host(Call.text(s, "url"))), false);
            JsonObject data = new JsonObject();
            data.add("store", found.size() == 0 ? null : found.get(0));
            return data;
        });
    }

    private JsonArray configList(String name) {
        JsonElement e = store.object("config").get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private Object publish(Call call) {
        JsonObject user = accounts.requireUser(call);
        String url = call.param("originalUrl", "referUrl");
        if (call.param("title") == null && url == null) throw new Fail(400, "a title or a link is required");
        JsonObject data = new JsonObject();
        synchronized (store) {
            JsonObject repeat = url == null ? null : store.find("disclosures", "originalUrl", url);
            if (repeat != null && !"true".equals(call.param("reSubmit"))) {
                data.addProperty("id", Call.text(repeat, "id"));
                data.addProperty("repeat", true);
                data.add("repeatData", repeat.deepCopy());
                return data;
            }
            JsonObject tip = call.body.deepCopy();
            tip.addProperty("disclosureState", "pending");
            tip.addProperty("month", month(null));
            JsonObject saved = Records.insert(store, "disclosures", tip, user);
            data.addProperty("id", Call.text(saved, "id"));
            data.addProperty("repeat", false);
        }
        return data;
    }

    /** The tip by id; the app's DisclosureInfo (a deal) reads its id as dealId. */
    private Object detail(String id) {
        JsonObject data = new JsonObject(), tip = Records.byId(store, "disclosures", id).deepCopy();
        tip.add("dealId", tip.get("id"));
        data.add("disclosure", tip);
        return data;
    }

    private Object search(Call call) {
        String keyword = call.param("keyword");
        String q = keyword == null ? "" : keyword.toLowerCase();
        String type = "all".equals(call.param("type")) ? null : call.param("type");
        JsonArray found = Records.where(store, "disclosures", d -> (Call.text(d, "title") + " " + Call.text(d, "desc"))
                .toLowerCase().contains(q) && Records.eq("type", type).test(d), true);
        if ("cherrypick".equals(call.param("sort"))) {
            found = Records.sorted(found, Comparator.comparing((JsonObject d) -> !"true".equals(Call.text(d, "cherryPicked"))));
        }
        return BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
    }

    /** The month (yyyy-MM) asked for, else the current one. */
    private static String month(String asked) {
        if (asked != null && !asked.isEmpty()) return asked;
        return Instant.now().atZone(ZoneOffset.UTC).toLocalDate().toString().substring(0, 7);
    }

    /** The authors of the month's tips (of the type, when given) by number of tips, most first. */
    private BackendServer.Page ranking(String month, String type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : Records.where(store, "disclosures", d -> month.equals(Call.text(d, "month"))
                && Records.eq("type", type).test(d), false)) {
            counts.merge(Call.text(e.getAsJsonObject(), "userId"), 1, Integer::sum);
        }
        JsonArray items = new JsonArray();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(en -> {
            JsonObject user = store.find("users", "id", en.getKey());
            if (user == null) return;
            JsonObject item = new JsonObject();
            item.addProperty("type", type);
            item.add("user", accounts.profile(user));
            item.addProperty("disclosure", String.valueOf(en.getValue()));
            items.add(item);
        });
        return new BackendServer.Page(items, false, items.size());
    }

    private Object rank(Call call) {
        JsonArray all = ranking(month(call.param("month")), call.param("type")).items;
        JsonObject data = new JsonObject();
        data.add("data", BackendServer.Page.of(all, Records.page(call), Records.size(call, 20)).items);
        return data;
    }

    private Object goodsCategories(Call call) {
        String url = call.param("url");
        if (url == null) throw new Fail(400, "url is required");
        Set<String> ids = new LinkedHashSet<>();
        for (String collection : new String[]{"deals", "disclosures"}) {
            for (JsonElement e : Records.where(store, collection, d -> url.equals(Call.text(d, "url"))
                    || url.equals(Call.text(d, "originalUrl")), false)) {
                JsonObject category = store.find("dealCategories", "id", Call.text(e.getAsJsonObject(), "categoryId"));
                // the editor matches these against its categories' category_id
                if (category != null) ids.add(Call.text(category, "category_id") != null ? Call.text(category, "category_id") : Call.text(category, "id"));
            }
        }
        JsonArray out = new JsonArray();
        ids.forEach(out::add);
        return out;
    }

    private static String host(String url) {
        if (url == null) return null;
        try {
            String h = URI.create(url.trim()).getHost();
            return h == null ? null : h.toLowerCase().replaceFirst("^www\\.", "");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
