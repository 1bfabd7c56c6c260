// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The local (city) area's legacy commands over the stored "cities", "businesses" ({id, cityId, categoryId, member,
 * …}), "localDeals" ({id, cityId, type, venueIds, …}), "localChannels" ({cityId, type, name, category}), "articles"
 * of a business (businessId, kind guide / case / report) or of a city's channel (cityId, channelType), "dishes"
 * ({id, businessId, …}) with the users' recommendations ("dishRecommendations"), "albumImages" ({id, businessId,
 * type, url}), "vouchers" and the local coupons' uses ("couponUses"). Likes of dishes and images are marks
 * ("dishLikes", "imageLikes").
 */
public class LocalRoutes {
    private final Store store;
    private final Accounts accounts;

    public LocalRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("local/allcity", call -> {
            JsonObject data = new JsonObject();
            data.add("allCities", Records.where(store, "cities", c -> true, false));
            return data;
        });
        server.command("local/home", this::home);
        server.command("local/list", call -> {
            BackendServer.Page page = page(call, Records.where(store, "localDeals", inCity(call)
                    .and(eq(call, "type", "type")), true));
            // Each deal goes out as the app's LocalExt: {type (the deal's contentType, else local), object}.
            JsonArray objects = new JsonArray();
            for (JsonElement d : page.items) {
                JsonObject item = new JsonObject();
                String kind = Call.text(d.getAsJsonObject(), "contentType");
                item.addProperty("type", kind == null ? "local" : kind);
                item.add("object", d);
                objects.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("objects", objects);
            data.addProperty("hasNext", String.valueOf(page.hasMore));
            return data;
        });
        // The app's LocalDeal reads its venue, city and kind from "local": the first of the deal's venueIds.
        server.command("local/detail", call -> {
            JsonObject deal = Records.byId(store, "localDeals", call.param("id")).deepCopy();
            if (!deal.has("local")) {
                JsonObject local = new JsonObject();
                List<String> venues = texts(deal.get("venueIds"));
                JsonObject venue = venues.isEmpty() ? null : store.find("businesses", "id", venues.get(0));
                local.add("venue", venue == null ? null : venue.deepCopy());
                JsonObject city = store.find("cities", "id", Call.text(deal, "cityId"));
                local.add("city", city == null ? null : city.deepCopy());
                local.addProperty("type", Call.text(deal, "type"));
                local.addProperty("title", Call.text(deal, "title"));
                local.addProperty("venueCount", String.valueOf(venues.size()));
                deal.add("local", local);
            }
            return deal;
        });
        server.command("local/venue/list", call -> {
            JsonObject deal = Records.byId(store, "localDeals", call.param("dealId"));
            List<String> venues = texts(deal.get("venueIds"));
            JsonObject data = new JsonObject();
            data.add("venues", page(call, Records.where(store, "businesses", b -> venues.contains(Call.text(b, "id"))
                    && inCity(call).test(b), false)).items);
            return data;
        });
        server.command("local/business/detail", call -> {
            JsonObject business = business(call.param("businessId"));
            // the business's vouchers as the app's VoucherInfo (DealVenue.voucherList)
            JsonArray vouchers = new JsonArray();
            Records.where(store, "vouchers", Records.eq("businessId", Call.text(business, "id")), false)
                    .forEach(v -> vouchers.add(PaymentRoutes.info(v.getAsJsonObject())));
            if (!business.has("voucherList") && vouchers.size() > 0) business.add("voucherList", vouchers);
            return wrap(business, "data");
        });
        server.command("local/business/member", call -> {
            JsonObject business = business(call.param("id", "businessId"));
            JsonObject item = new JsonObject();
            item.add("businessInfo", business);
            item.add("memberInfo", business.get("member"));
            return success(item);
        });
        server.command("local/business/guides", call -> businessArticles(call, "guide"));
        server.command("local/business/cases", call -> businessArticles(call, "case"));
        server.command("local/business/reports", call -> businessArticles(call, "report"));
        server.command("local/business/album", this::album);
        server.command("local/channel/list", call -> {
            JsonArray found = Records.where(store, "articles", inCity(call).and(eq(call, "type", "channelType")), true);
            BackendServer.Page page = page(call, found);
            JsonObject nested = new JsonObject();
            JsonObject channel = channel(call);
            nested.addProperty("title", channel == null ? null : Call.text(channel, "name"));
            nested.addProperty("total", found.size());
            nested.add("city", city(call));
            nested.add("channel", channel);
            nested.addProperty("hasMore", page.hasMore);
            nested.add("data", page.items);
            return wrap(nested, "data");
        });
        server.command("local/channel/category", call -> {
            JsonObject channel = channel(call);
            if (channel == null || !channel.has("category")) return wrap(null, "data");
            // the app's ChannelCategory: its city's name, and each sub-category's count of the city's businesses
            JsonObject category = channel.getAsJsonObject("category").deepCopy();
            JsonObject city = city(call);
            category.addProperty("cityName", city == null ? null : Call.text(city, "name"));
            if (category.get("children") instanceof JsonArray) {
                for (JsonElement child : category.getAsJsonArray("children")) {
                    String id = Call.text(child.getAsJsonObject(), "id");
                    child.getAsJsonObject().addProperty("totalBizNum",
                            Records.where(store, "businesses", inCity(call).and(b -> id.equals(Call.text(b, "categoryId"))), false).size());
                }
            }
            return wrap(category, "data");
        });
        server.command("local/channel/businesses", call -> {
            // The ticked sub-categories come as [{id, tags}]; each business goes out as the app's ContentItem.
            List<String> categories = new ArrayList<>();
            if (call.body.get("subCategories") instanceof JsonArray) {
                for (JsonElement c : call.body.getAsJsonArray("subCategories")) {
                    categories.add(c.isJsonObject() ? Call.text(c.getAsJsonObject(), "id") : c.getAsString());
                }
            }
            String top = call.param("topId");
            JsonArray found = Records.where(store, "businesses", b -> categories.isEmpty()
                    ? top == null || top.equals(Call.text(b, "categoryId")) || top.equals(Call.text(b, "topCategoryId"))
                    : categories.contains(Call.text(b, "categoryId")), true);
            BackendServer.Page page = page(call, found);
            JsonObject data = new JsonObject();
            data.add("data", businessItems(page.items));
            data.addProperty("total", found.size());
            data.addProperty("hasMore", page.hasMore);
            return data;
        });
        server.command("local/channel/home", call -> {
            JsonObject home = new JsonObject();
            home.add("channel", channel(call));
            home.add("city", city(call));
            JsonObject deals = new JsonObject();
            deals.add("data", Records.where(store, "businesses", inCity(call).and(eq(call, "type", "channelType")), false));
            home.add("dealList", deals);
            JsonObject reports = new JsonObject();
            JsonArray found = Records.where(store, "articles", inCity(call).and(eq(call, "type", "channelType"))
                    .and(a -> "report".equals(Call.text(a, "kind"))), true);
            reports.addProperty("total", found.size());
            reports.add("data", BackendServer.Page.of(found, 1, 10).items);
            home.add("reportList", reports);
            // The lawyer / estate sections: the channel's member businesses (recommended lawyers), those carrying a
            // "special" column, its "schedule" and "message" articles and its "event" local deals.
            JsonArray members = new JsonArray(), specials = new JsonArray();
            for (JsonElement e : deals.getAsJsonArray("data")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("member") instanceof JsonObject) members.add(lawyer(b, b.getAsJsonObject("member")));
                if (b.get("special") instanceof JsonObject) specials.add(lawyer(b, b.getAsJsonObject("special")));
            }
            home.add("memberBizRecommend", wrap(members, "data"));
            home.add("specialList", wrap(specials, "data"));
            home.add("greenCardScheduleList", channelArticles(call, "schedule"));
            home.add("businessNewsList", channelArticles(call, "message"));
            home.add("localEventList", wrap(Records.where(store, "localDeals", inCity(call).and(eq(call, "type", "channelType"))
                    .and(d -> "event".equals(Call.text(d, "type"))), true), "data"));
            return wrap(home, "data");
        });
        server.command("local/report/list", call -> {
            JsonArray found = Records.where(store, "articles", inCity(call).and(eq(call, "type", "channelType"))
                    .and(a -> "report".equals(Call.text(a, "kind"))), true);
            BackendServer.Page page = page(call, found);
            JsonObject list = new JsonObject();
            list.add("data", page.items);
            list.addProperty("hasMore", page.hasMore);
            list.addProperty("total", found.size());
            JsonObject data = new JsonObject();
            data.add("channel", channel(call));
            data.add("city", city(call));
            data.add("reportList", list);
            return data;
        });
        server.command("local/dish/all", call -> {
            JsonObject item = new JsonObject();
            item.addProperty("businessId", call.param("businessId"));
            item.add("businessInfo", business(call.param("businessId")));
            item.add("dishList", dishes(call, call.param("businessId")));
            return success(item);
        });
        server.command("local/dish/list", call -> {
            JsonArray all = dishes(call, call.param("businessId"));
            BackendServer.Page page = page(call, all);
            JsonObject paged = new JsonObject();
            paged.add("dishList", page.items);
            paged.addProperty("hasNext", page.hasMore);
            paged.addProperty("total", all.size());
            return success(paged);
        });
        server.command("local/dish/detail", call -> {
            JsonObject dish = withLikes(Records.byId(store, "dishes", call.param("id")), Records.userId(accounts, call));
            JsonObject item = new JsonObject();
            item.addProperty("businessId", Call.text(dish, "businessId"));
            JsonObject business = store.find("businesses", "id", Call.text(dish, "businessId"));
            item.add("businessInfo", business == null ? null : business.deepCopy());
            item.add("dishInfo", dish);
            return success(item);
        });
        server.command("local/dish/commit", call -> {
            String businessId = call.param("businessId");
            if (businessId != null) business(businessId);
            Records.insert(store, "dishRecommendations", call.body.deepCopy(), accounts.requireUser(call));
            JsonObject data = new JsonObject();
            data.addProperty("success", true);
            return data;
        });
        server.command("local/dish/like", call -> mark(call, "dishLikes", call.param("id"), true));
        server.command("local/dish/unlike", call -> mark(call, "dishLikes", call.param("id"), false));
        server.command("local/image/like", call -> imageLike(call, true));
        server.command("local/image/unlike", call -> imageLike(call, false));
        server.command("local/voucher/detail", call -> {
            String businessId = call.param("businessId"), voucherId = call.param("voucherId");
            JsonObject detail = new JsonObject();
            detail.add("business", businessId == null ? null : business(businessId));
            JsonArray vouchers = Records.where(store, "vouchers", v -> Records.eq("businessId", businessId).test(v)
                    && Records.eq("id", voucherId).test(v) && Records.eq("type", call.param("type")).test(v), false);
            // each as the app's VoucherItem: the goods under "voucher", beside its detail and rule
            vouchers.forEach(v -> v.getAsJsonObject().add("voucher", PaymentRoutes.info(v.getAsJsonObject())));
            detail.add("vouchers", vouchers);
            return wrap(detail, "data");
        });
        server.rest("GET", "/api/local/v1/home/modules/new", this::home);
        server.rest("GET", "/api/local/v1/home/feed/new", call -> BackendServer.Page.of(feed(call, null), Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/local/v1/home/feed/tag", call -> BackendServer.Page.of(feed(call, call.param("tag")), Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/local/v1/home/feed/city/contents", call -> BackendServer.Page.of(Records.where(store, "articles",
                inCity(call).and(a -> "published".equals(Call.text(a, "state")) || Call.text(a, "state") == null), true),
                Records.page(call), Records.size(call, 20)));
        // The app's PagedResult: {objects: [{type, object}], hasNext, total}. The category and scene lists ask by
        // category (type cate_list / scene_list); the tab lists (new …) by the business's type; a search by name.
        server.rest("GET", "/api/local/v1/home/newList", call -> {
            String kind = call.param("type"), top = call.param("topCategoryId"), sub = call.param("subCategoryId");
            boolean byCategory = "cate_list".equals(kind) || "scene_list".equals(kind);
            // a search (sourceType keyword) lists the city's businesses whose name holds the keyword (sourceId)
            String word = "keyword".equals(call.param("sourceType")) ? call.param("sourceId") : null;
            JsonArray found = Records.where(store, "businesses", inCity(call).and(b -> word != null
                            ? Call.text(b, "name") != null && Call.text(b, "name").toLowerCase().contains(word.toLowerCase())
                            : byCategory || Records.eq("type", kind).test(b))
                    .and(b -> top == null || top.isEmpty() || "0".equals(top) || top.equals(Call.text(b, "topCategoryId")) || top.equals(Call.text(b, "categoryId")))
                    .and(b -> sub == null || sub.isEmpty() || sub.equals(Call.text(b, "categoryId"))), true);
            BackendServer.Page page = page(call, found);
            JsonObject data = new JsonObject();
            data.add("objects", businessItems(page.items));
            data.addProperty("hasNext", page.hasMore);
            data.addProperty("total", found.size());
            return data;
        });
        server.rest("GET", "/api/local/v1/ugc/recommend-business/list", call -> {
            List<String> ids = java.util.Arrays.asList(String.valueOf(call.param("ugcCategoryIds")).split(","));
            return Records.where(store, "businesses", b -> ids.contains(Call.text(b, "ugcCategoryId"))
                    && Records.eq("ugcCategoryType", call.param("ugcCategoryType")).test(b), false);
        });
        server.command("local/coupon/use", call -> {
            JsonObject user = accounts.requireUser(call);
            String couponId = call.param("id");
            synchronized (store) {
                if (Records.where(store, "couponUses", u -> couponId.equals(Call.text(u, "couponId"))
                        && Call.text(user, "id").equals(Call.text(u, "userId")), false).size() > 0) {
                    throw new Fail(409, "this coupon is taken already");
                }
                JsonObject use = new JsonObject();
                use.addProperty("couponId", couponId);
                Records.insert(store, "couponUses", use, user);
            }
            return null;
        });
    }

    private static JsonObject wrap(JsonElement value, String key) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject success(JsonElement value) {
        JsonObject o = wrap(value, "data");
        o.addProperty("success", true);
        return o;
    }

    private static List<String> texts(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString()));
        return out;
    }

    private static BackendServer.Page page(Call call, JsonArray all) {
        return BackendServer.Page.of(all, Records.page(call), Records.size(call, 20));
    }

    /** A record of the asked city (cityId), or any when none is asked. */
    private static Predicate<JsonObject> inCity(Call call) {
        return Records.eq("cityId", call.param("cityId"));
    }

    /** The record's field equals the asked parameter (any record when it isn't asked). */
    private static Predicate<JsonObject> eq(Call call, String param, String field) {
        return Records.eq(field, call.param(param));
    }

    /** Businesses as the app's ContentItem ({type: local_business, object}). */
    private static JsonArray businessItems(JsonArray businesses) {
        JsonArray items = new JsonArray();
        for (JsonElement b : businesses) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "local_business");
            item.add("object", b);
            items.add(item);
        }
        return items;
    }

    /** A lawyer of a channel section: its business and the section's record of it (name, description). */
    private static JsonObject lawyer(JsonObject business, JsonObject about) {
        JsonObject lawyer = about.deepCopy();
        lawyer.addProperty("id", Call.text(business, "id"));
        lawyer.add("bizInfo", business);
        return lawyer;
    }

    /** The first articles of a kind in the asked city's channel, with their total. */
    private JsonObject channelArticles(Call call, String kind) {
        JsonArray found = Records.where(store, "articles", inCity(call).and(eq(call, "type", "channelType"))
                .and(a -> kind.equals(Call.text(a, "kind"))), true);
        JsonObject list = wrap(BackendServer.Page.of(found, 1, 3).items, "data");
        list.addProperty("total", found.size());
        return list;
    }

    private JsonObject business(String id) {
        return Records.byId(store, "businesses", id).deepCopy();
    }

    private JsonObject city(Call call) {
        JsonObject city = call.param("cityId") == null ? null : store.find("cities", "id", call.param("cityId"));
        if (city == null && call.param("cityId") != null) city = store.find("cities", "cityId", call.param("cityId"));
        return city == null ? null : city.deepCopy();
    }

    private JsonObject channel(Call call) {
        JsonArray found = Records.where(store, "localChannels", inCity(call).and(eq(call, "type", "type")), false);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private Object home(Call call) {
        JsonObject data = new JsonObject();
        // the city's home channels (the app's FeedCategory: numeric id, name, recommendations), not the deal columns
        data.add("categories", Records.where(store, "localCategories", inCity(call), false));
        data.add("entrances", Records.where(store, "localEntrances", inCity(call), false));
        data.add("scenes", Records.where(store, "localScenes", inCity(call), false));
        data.add("likes", BackendServer.Page.of(Records.where(store, "localDeals", inCity(call), true), 1, 20).items);
        data.add("feeds", Records.where(store, "localFeeds", inCity(call), false));
        return data;
    }

    /** The city's businesses, local deals and articles of the asked feed tab (feedId), newest first, each as {type, object}
     * (the app's LocalContent), carrying the tag when given. */
    private JsonArray feed(Call call, String tag) {
        JsonArray all = new JsonArray();
        for (String[] source : new String[][]{{"businesses", "local_business"}, {"localDeals", "local"}, {"articles", "guide"}}) {
            for (JsonElement e : Records.where(store, source[0], inCity(call).and(eq(call, "feedId", "feedId")), false)) {
                JsonObject item = e.getAsJsonObject();
                if ("draft".equals(Call.text(item, "state"))) continue;
                if (tag != null && !String.valueOf(item.get("tags")).contains(tag)) continue;
                JsonObject content = new JsonObject();
                content.addProperty("type", source[1]);
                content.add("object", item);
                all.add(content);
            }
        }
        return Records.sorted(all, java.util.Comparator.comparingLong((JsonObject o) -> Math.max(Records.number(o.getAsJsonObject("object"), "createdTime"),
                StartupRoutes.toMillis(Call.text(o.getAsJsonObject("object"), "publishedTime")))).reversed());
    }

    private Object businessArticles(Call call, String kind) {
        String businessId = call.param("businessId");
        JsonObject business = business(businessId);
        JsonArray found = Records.where(store, "articles", a -> businessId.equals(Call.text(a, "businessId"))
                && kind.equals(Call.text(a, "kind")) && !"draft".equals(Call.text(a, "state")), true);
        BackendServer.Page page = page(call, found);
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.addProperty("page", Records.page(call));
        data.addProperty("size", page.items.size());
        data.addProperty("hasMore", page.hasMore);
        data.add("data", page.items);
        data.add("bizInfo", business);
        return data;
    }

    /** A business's album as the app's RecommendationData: the "dish" section holds the business's dishes, each with
     * its pictures (albumImages of type dish naming its dishId); every other picture type is a list section of its
     * own; sortKeys gives the tabs in order. */
    private Object album(Call call) {
        String businessId = call.param("businessId");
        String userId = Records.userId(accounts, call);
        JsonArray dishes = dishes(call, businessId);
        JsonObject lists = new JsonObject();
        JsonArray keys = new JsonArray();
        if (dishes.size() > 0) keys.add("dish");
        for (JsonElement e : Records.where(store, "albumImages", Records.eq("businessId", businessId), false)) {
            JsonObject image = e.getAsJsonObject().deepCopy();
            String kind = Call.text(image, "type");
            String target = kind + ":" + Call.text(image, "id");
            image.addProperty("likeNum", Records.where(store, "imageLikes", Records.eq("targetId", target), false).size());
            image.addProperty("isLike", Records.marked(store, "imageLikes", userId, target));
            if (!image.has("imageUrl")) image.add("imageUrl", image.get("url"));
            if ("dish".equals(kind)) {
                for (JsonElement d : dishes) {
                    JsonObject dish = d.getAsJsonObject();
                    if (!Call.text(dish, "id").equals(Call.text(image, "dishId"))) continue;
                    if (!dish.has("images")) dish.add("images", new JsonArray());
                    dish.getAsJsonArray("images").add(image);
                }
                continue;
            }
            if (kind == null) continue;
            if (!lists.has(kind)) {
                JsonObject section = new JsonObject();
                section.addProperty("name", kind);
                section.add("data", new JsonArray());
                lists.add(kind, section);
                keys.add(kind);
            }
            JsonObject section = lists.getAsJsonObject(kind);
            section.getAsJsonArray("data").add(image);
            section.addProperty("total", section.getAsJsonArray("data").size());
        }
        JsonObject dish = new JsonObject();
        dish.addProperty("name", "dish");
        dish.add("data", dishes);
        JsonObject data = new JsonObject();
        data.add("businessInfo", business(businessId));
        data.add("sortKeys", keys);
        data.add("dish", dish);
        data.add("lists", lists);
        return success(data);
    }

    private JsonObject withLikes(JsonObject dish, String userId) {
        JsonObject d = dish.deepCopy();
        String id = Call.text(dish, "id");
        d.addProperty("likeNum", Records.where(store, "dishLikes", Records.eq("targetId", id), false).size());
        d.addProperty("isLike", Records.marked(store, "dishLikes", userId, id));
        d.addProperty("recommendNum", Records.where(store, "dishRecommendations",
                r -> texts(r.get("dishIds")).contains(id) || id.equals(Call.text(r, "dishId")), false).size());
        return d;
    }

    private JsonArray dishes(Call call, String businessId) {
        business(businessId);
        String userId = Records.userId(accounts, call);
        JsonArray out = new JsonArray();
        for (JsonElement e : Records.where(store, "dishes", Records.eq("businessId", businessId), false)) {
            out.add(withLikes(e.getAsJsonObject(), userId));
        }
        return out;
    }

    private Object mark(Call call, String collection, String target, boolean on) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject data = new JsonObject();
        data.addProperty("likeNum", Records.mark(store, collection, userId, target, on));
        return data;
    }

    private Object imageLike(Call call, boolean on) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("data", Records.mark(store, "imageLikes", userId,
                call.param("imageType") + ":" + call.param("imageId"), on));
        return reply;
    }
}
