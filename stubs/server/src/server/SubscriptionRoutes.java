// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deal alerts: the user's subscription conditions ("subConds": keyword, store, categories) with add, change and
 * delete; the deals that match them (the alert list, newest first, each as a message {id, type, deal, matchedTip, time}); the stores with the user's store alerts; the
 * condition filters (categories with the user's conditions on them); the words to suggest for a deal (its store and
 * category); the rule presets ("ruleCfgs" {id, cfgGroup, condType, condLabel, condVal}) by group or a random few; and
 * the activity messages ("messages" of group activity).
 */
public class SubscriptionRoutes {
    static final String BASE = "/dmsdk/api/push/v1/subscribe/user/subCond";

    private final Store store;
    private final Accounts accounts;

    public SubscriptionRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("GET", BASE, call -> own(call));
        server.rest("POST", BASE, this::create);
        server.rest("PATCH", BASE, this::update);
        server.rest("DELETE", BASE, call -> {
            synchronized (store) {
                store.remove("subConds", ownCond(call, call.param("subCondId", "id")));
            }
            return null;
        });
        server.rest("GET", BASE + "/filter", call -> {
            JsonArray mine = own(call);
            JsonArray out = new JsonArray();
            for (JsonElement e : Records.where(store, "dealCategories", c -> !"true".equals(Call.text(c, "hidden")), false)) {
                String id = Call.text(e.getAsJsonObject(), "id");
                int num = 0;
                for (JsonElement c : mine) if (ids(c.getAsJsonObject().get("categoryIdList")).contains(id)) num++;
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("name", Call.text(e.getAsJsonObject(), "name_ch"));
                item.addProperty("num", num);
                item.addProperty("selected", num > 0);
                out.add(item);
            }
            return out;
        });
        server.rest("GET", BASE + "/cfg/random", call -> {
            List<JsonElement> all = new ArrayList<>();
            Records.where(store, "ruleCfgs", r -> true, false).forEach(all::add);
            Collections.shuffle(all);
            JsonArray out = new JsonArray();
            all.stream().limit(Records.size(call, 5)).forEach(out::add);
            return out;
        });
        server.rest("GET", "/api/ucenter/v1/userSubCond/cfg",
                call -> Records.where(store, "ruleCfgs", Records.eq("cfgGroup", call.param("cfgGroup")), false));
        server.rest("GET", BASE + "/candidate-tag", call -> {
            JsonArray out = new JsonArray();
            if ("deal".equals(call.param("resType"))) {
                JsonObject deal = Records.byId(store, "deals", call.param("resId"));
                suggest(out, Call.text(deal, "storeName"), "store");
                JsonObject category = store.find("dealCategories", "id", Call.text(deal, "categoryId"));
                if (category != null) suggest(out, Call.text(category, "name_ch"), "category");
            }
            return out;
        });
        server.rest("GET", "/dmsdk/api/push/v2/subscribe/list", this::alerts);
        server.rest("GET", "/dmsdk/api/push/v1/activity/list", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            JsonArray out = new JsonArray();
            for (JsonElement e : Records.where(store, "messages", m -> userId.equals(Call.text(m, "userId"))
                    && "activity".equals(Call.text(m, "group")), true)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                // the app's message content reads its time as date (ms) and an activity's image list
                m.addProperty("date", StartupRoutes.toMillis(Call.text(m, "publishedTime")));
                if (!m.has("images")) m.add("images", new JsonArray());
                out.add(m);
            }
            return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/dmsdk/api/store/v1/store/subscription", call -> {
            JsonArray mine = own(call);
            JsonArray out = new JsonArray();
            for (JsonElement e : Records.where(store, "stores", s -> true, false)) {
                JsonObject s = e.getAsJsonObject();
                boolean on = false;
                for (JsonElement c : mine) on |= Call.text(s, "id").equals(Call.text(c.getAsJsonObject(), "storeId"));
                s.addProperty("subscribed", on);
                out.add(s);
            }
            return out;
        });
    }

    private static void suggest(JsonArray out, String keyword, String type) {
        if (keyword == null || keyword.isEmpty()) return;
        JsonObject s = new JsonObject();
        s.addProperty("keyword", keyword);
        s.addProperty("type", type);
        out.add(s);
    }

    private static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        return out;
    }

    private JsonArray own(Call call) {
        String userId = Call.text(accounts.requireUser(call), "id");
        return Records.where(store, "subConds", Records.eq("userId", userId), true);
    }

    private JsonObject ownCond(Call call, String id) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject c = Records.byId(store, "subConds", id);
        if (!userId.equals(Call.text(c, "userId"))) throw new Fail(404, "no such condition");
        return c;
    }

    /** Fills the condition from the call: keyword, store (with its name), categories (with their names). */
    private void fill(JsonObject cond, Call call) {
        if (call.param("keyword") != null) cond.addProperty("keyword", call.param("keyword"));
        if (call.param("storeId") != null) {
            JsonObject shop = store.find("stores", "id", call.param("storeId"));
            cond.addProperty("storeId", call.param("storeId"));
            cond.addProperty("storeName", shop == null ? null : Call.text(shop, "name"));
        }
        if (call.body.has("categoryIds")) {
            JsonArray idList = new JsonArray(), categories = new JsonArray();
            for (String id : ids(call.body.get("categoryIds"))) {
                idList.add(id);
                JsonObject c = store.find("dealCategories", "id", id);
                JsonObject named = new JsonObject();
                named.addProperty("id", id);
                named.addProperty("name", c == null ? id : Call.text(c, "name_ch"));
                categories.add(named);
            }
            cond.add("categoryIdList", idList);
            cond.add("categories", categories);
        }
        String keyword = Call.text(cond, "keyword"), storeId = Call.text(cond, "storeId");
        if ((keyword == null || keyword.isEmpty()) && (storeId == null || storeId.isEmpty())
                && ids(cond.get("categoryIdList")).isEmpty()) {
            throw new Fail(400, "a condition needs a keyword, a store or a category");
        }
    }

    private Object create(Call call) {
        JsonObject user = accounts.requireUser(call);
        JsonObject cond = new JsonObject();
        fill(cond, call);
        if (call.param("fromPage") != null) cond.addProperty("fromPage", call.param("fromPage"));
        synchronized (store) {
            for (JsonElement e : own(call)) {
                JsonObject c = e.getAsJsonObject();
                if (String.valueOf(Call.text(c, "keyword")).equals(String.valueOf(Call.text(cond, "keyword")))
                        && String.valueOf(Call.text(c, "storeId")).equals(String.valueOf(Call.text(cond, "storeId")))
                        && ids(c.get("categoryIdList")).equals(ids(cond.get("categoryIdList")))) {
                    throw new Fail(409, "this condition is saved already");
                }
            }
            Records.insert(store, "subConds", cond, user);
        }
        JsonObject result = new JsonObject();
        result.addProperty("condId", Call.text(cond, "id"));
        return result;
    }

    private Object update(Call call) {
        synchronized (store) {
            JsonObject cond = ownCond(call, call.param("id", "subCondId"));
            fill(cond, call);
            store.save();
        }
        return null;
    }

    /** The deals matching any of the user's conditions, newest first, each with the condition it matched. */
    private Object alerts(Call call) {
        JsonArray conds = own(call);
        JsonArray out = new JsonArray();
        for (JsonElement e : DealRoutes.newest(Records.where(store, "deals", d -> true, false))) {
            JsonObject deal = e.getAsJsonObject();
            for (JsonElement c : conds) {
                JsonObject cond = c.getAsJsonObject();
                String keyword = Call.text(cond, "keyword"), storeId = Call.text(cond, "storeId");
                List<String> categories = ids(cond.get("categoryIdList"));
                boolean match = (keyword == null || keyword.isEmpty()
                        || String.valueOf(Call.text(deal, "title")).toLowerCase().contains(keyword.toLowerCase()))
                        && (storeId == null || storeId.isEmpty() || storeId.equals(Call.text(deal, "storeId")))
                        && (categories.isEmpty() || categories.contains(Call.text(deal, "categoryId")));
                if (match) {
                    out.add(alert(deal, cond));
                    break;
                }
            }
        }
        return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
    }

    /** One alert as the app's message reads it: the deal, the rule it matched (its tip) and the time in seconds. */
    private static JsonObject alert(JsonObject deal, JsonObject cond) {
        String tip = Call.text(cond, "keyword");
        if (tip == null || tip.isEmpty()) tip = Call.text(cond, "storeName");
        JsonObject m = new JsonObject();
        m.addProperty("id", Call.text(deal, "id") + "-" + Call.text(cond, "id"));
        m.addProperty("type", "deal");
        m.addProperty("contentId", Call.text(deal, "id"));
        m.add("deal", deal);
        m.addProperty("condId", Call.text(cond, "id"));
        m.addProperty("impressionResource", "subscription_push");
        m.addProperty("isSubscribed", "true");
        m.addProperty("matchedTip", tip);
        JsonArray tips = new JsonArray();
        if (tip != null) tips.add(tip);
        m.add("matchedTips", tips);
        m.add("matchedSps", new JsonArray());
        m.addProperty("time", String.valueOf(StartupRoutes.toMillis(Call.text(deal, "publishedTime")) / 1000));
        return m;
    }
}
