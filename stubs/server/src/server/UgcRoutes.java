// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Map;

/**
 * REST routes of users' posts ("posts") and articles ("articles"): likes and favourites (marks "postLikes",
 * "postFavorites", "articleLikes", "articleFavorites"), a post's or article's page (with its counts, the viewer's
 * marks and the author), edits and deletion by the author, a post's related deals (dealIds), the brands to tag
 * ("brands", most used by posts first, or by name), the article editor (drafts: save, submit, one, the user's list,
 * several by id), related articles (same channel category), the channel categories' content (channelCategoryId), their
 * destinations (children: one channel's, and all as a tree) and
 * the user's chosen and sorted channel categories ("channelChoices"); the content lists (followed users', a post
 * category's, newest, by likes, of the last 24 hours, those related to a deal (naming it in dealIds) or to a post or
 * article (of its category)), the editor's own post and own content search, and whether a
 * link was disclosed already; the places of posts (geoAddressInfo: search, nearby, most posted, one, a user's last)
 * and the contents near a place or at it; content lists carry their author's stored profile. Also: the posts one
 * may like (same category, by likes), a content's related deals, the channel recommendations, the cooperating
 * businesses' newest contents (resourceType), the products of a user's posts, the content search and its filters,
 * kept submit results ("ugcResults"), the discover categories ("ugcCategories"), the nearby categories
 * ("geoCategories"), the city of an address (the first opened city) and the stored ads ("ads").
 */
public class UgcRoutes {
    private final Store store;
    private final Accounts accounts;

    public UgcRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        for (String[] kind : new String[][]{{"post", "posts"}, {"article", "articles"}}) {
            String prefix = "/api/" + kind[0] + "/v1/{id}/", collection = kind[1];
            server.rest("POST", prefix + "like", call -> mark(call, collection, kind[0] + "Likes", true));
            server.rest("DELETE", prefix + "like", call -> mark(call, collection, kind[0] + "Likes", false));
            server.rest("POST", prefix + "favorite", call -> mark(call, collection, kind[0] + "Favorites", true));
            server.rest("DELETE", prefix + "favorite", call -> mark(call, collection, kind[0] + "Favorites", false));
        }
        server.rest("GET", "/api/post/v2/app/info/{id}", call -> present(call, "posts", "post", call.param("id")));
        server.rest("POST", "/api/post/v1/update", call -> edit(call, "posts", call.param("id")));
        server.rest("DELETE", "/api/post/v1/app/delete/{id}", call -> delete(call, "posts", call.param("id")));
        server.rest("GET", "/api/post/v1/{id}/relation/list", call -> relatedDeals("posts", call.param("id")));
        server.rest("GET", "/api/post/v1/publish/post/hot/brand", call ->
                BackendServer.Page.of(brandsByUse(Records.where(store, "brands", b -> true, false)), 1, Records.size(call, 20)).items);
        server.rest("GET", "/api/post/v1/publish/post/brand/search", call -> {
            String q = String.valueOf(call.param("searchText")).toLowerCase();
            return BackendServer.Page.of(brandsByUse(Records.where(store, "brands",
                    b -> String.valueOf(Call.text(b, "name")).toLowerCase().contains(q), false)), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/follow/content", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            java.util.Set<String> followed = new java.util.HashSet<>();
            for (JsonElement f : Records.where(store, "follows", Records.eq("userId", me), false)) {
                followed.add(Call.text(f.getAsJsonObject(), "targetId"));
            }
            return BackendServer.Page.of(contents(null, c -> followed.contains(Call.text(c, "userId"))), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/find/content", call -> ugcList(call, "true".equals(call.param("isRank")), call.param("tagId")));
        server.rest("GET", "/api/ugc/v1/find/hot/recommend", call -> ugcList(call, !"new".equals(call.param("sort")), call.param("ugcCategoryLevel1Id")));
        server.rest("GET", "/api/ugc/v1/rank/feed/list", call -> ugcList(call, true, null));
        server.rest("GET", "/api/ugc/v1/newest-original/content/list", call ->
                BackendServer.Page.of(contents(call.param("contentType"), c -> true), Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/ugc/v1/hot-24-hours/content/list", call -> {
            long since = System.currentTimeMillis() - 86_400_000L;
            return BackendServer.Page.of(byLikes(contents(call.param("contentType"), c -> Records.number(c, "createdTime") >= since)),
                    Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/recommend/guess/like/list", call -> {
            String id = String.valueOf(call.param("id")), type = call.param("type");
            JsonObject item = "deal".equals(type) ? null : store.find("post".equals(type) ? "posts" : "articles", "id", id);
            String category = Call.text(item, "categoryId");
            return BackendServer.Page.of(byLikes(contents(null, c -> item == null ? dealIds(c).contains(id)
                    : category != null && category.equals(Call.text(c, "categoryId")) && !id.equals(Call.text(c, "id")))),
                    Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/post/v1/editor/post/{id}", call -> {
            // the editor keeps a photo as the server's own by its http address: a stored path is served under this host
            JsonObject post = own(call, "posts", call.param("id")).deepCopy();
            for (JsonElement image : post.has("images") && post.get("images").isJsonArray() ? post.getAsJsonArray("images") : new JsonArray()) {
                String url = image.isJsonObject() ? Call.text(image.getAsJsonObject(), "url") : null;
                if (url != null && url.startsWith("/")) image.getAsJsonObject().addProperty("url", "http://" + call.header("Host") + url);
            }
            return post;
        });
        server.rest("GET", "/api/post/v1/own/content/search", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            String q = String.valueOf(call.param("searchText")).toLowerCase();
            return BackendServer.Page.of(contents(null, c -> me.equals(Call.text(c, "userId"))
                    && (Call.text(c, "title") + " " + Call.text(c, "description")).toLowerCase().contains(q)), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/geo/search/addresses", call -> {
            String q = String.valueOf(call.param("searchText")).toLowerCase();
            return BackendServer.Page.of(places(g -> (Call.text(g, "displayName") + " " + Call.text(g, "relationName") + " "
                    + Call.text(g, "relationAddress")).toLowerCase().contains(q), 0, Long.MAX_VALUE), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/geo/nearby/addresses", call -> BackendServer.Page.of(nearest(places(g -> true, 0, Long.MAX_VALUE), call),
                Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/ugc/v1/geo/hot/addresses", call -> {
            long from = StartupRoutes.toMillis(call.param("beginTime")), to = StartupRoutes.toMillis(call.param("endTime"));
            return places(g -> true, from, to == 0 ? Long.MAX_VALUE : to);
        });
        server.rest("GET", "/api/ugc/v1/geo/info", call -> {
            JsonArray found = places(g -> String.valueOf(call.param("id")).equals(Call.text(g, "relationId")), 0, Long.MAX_VALUE);
            if (found.size() == 0) throw new Fail(404, "no such place");
            return found.get(0);
        });
        server.rest("GET", "/api/ugc/v1/geo/info/by-user", call -> {
            String userId = call.param("userId");
            if (userId == null) userId = Call.text(accounts.requireUser(call), "id");
            String owner = userId;
            JsonArray posts = contents("post", c -> owner.equals(Call.text(c, "userId")) && c.has("geoAddressInfo") && c.get("geoAddressInfo").isJsonObject());
            return posts.size() == 0 ? null : posts.get(0).getAsJsonObject().get("geoAddressInfo");
        });
        server.rest("GET", "/api/ugc/v1/geo/nearby/contents", call -> BackendServer.Page.of(nearest(contents(call.param("contentType"),
                c -> c.has("geoAddressInfo") && c.get("geoAddressInfo").isJsonObject()), call), Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/ugc/v1/geo/converge/contents", call -> {
            String place = call.param("relationId");
            JsonArray found = contents(call.param("contentType"), c -> c.has("geoAddressInfo") && c.get("geoAddressInfo").isJsonObject()
                    && (place == null || place.equals(Call.text(c.getAsJsonObject("geoAddressInfo"), "relationId"))));
            return BackendServer.Page.of("true".equals(call.param("recommend")) ? byLikes(found) : nearest(found, call),
                    Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/relation/list", call -> relatedDeals("article".equals(call.param("resourceType")) ? "articles" : "posts", call.param("id")));
        server.rest("GET", "/dmsdk/api/ugc/v1/content/channel/recommend", call -> {
            java.util.List<String> categories = call.param("ugcCategoryIds") == null ? null
                    : java.util.Arrays.asList(call.param("ugcCategoryIds").split(","));
            JsonArray found = contents(call.param("contentType"), c -> categories == null || categories.contains(Call.text(c, "categoryId")));
            return BackendServer.Page.of("true".equals(call.param("recommend")) || "hot".equals(call.param("sort")) ? byLikes(found) : found,
                    Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/cooperative/business/content/newest/list", call -> {
            long before = call.param("publishedTime") == null ? Long.MAX_VALUE : Long.parseLong(call.param("publishedTime"));
            return BackendServer.Page.of(contents(null, c -> Records.eq("resourceType", call.param("resourceType")).test(c)
                    && c.has("resourceType") && Records.number(c, "publishedTime") < before), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/content/banner/list", call -> Records.where(store, "banners", Records.eq("position", "content"), false));
        server.rest("GET", "/api/post/v1/add/encourage", call -> {
            JsonObject prize = store.find("coinPrizes", "resType", call.param("resType"));
            return prize == null ? null : prize.deepCopy();
        });
        server.rest("GET", "/api/ugc/v1/recent/product/list", call -> {
            String userId = call.param("userId") != null ? call.param("userId") : Call.text(accounts.requireUser(call), "id");
            JsonArray products = new JsonArray();
            for (JsonElement post : contents("post", c -> userId.equals(Call.text(c, "userId")) && c.has("sp") && c.get("sp").isJsonArray())) {
                products.addAll(post.getAsJsonObject().getAsJsonArray("sp"));
            }
            return BackendServer.Page.of(products, Records.page(call), Records.size(call, 20));
        });
        server.rest("POST", "/api/ugc/v1/oc/search", call -> BackendServer.Page.of(search(call), Records.page(call), Records.size(call, 20)));
        server.rest("POST", "/api/ugc/v1/oc/search/filter", call -> {
            JsonArray found = search(call);
            java.util.Map<String, JsonObject> types = new java.util.LinkedHashMap<>();
            for (JsonElement c : found) {
                String type = Call.text(c.getAsJsonObject(), "contentType");
                types.computeIfAbsent(type, t -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("categoryId", t);
                    item.addProperty("categoryName", t);
                    return item;
                });
            }
            JsonObject data = new JsonObject();
            data.add("types", BackendServer.GSON.toJsonTree(types.values()));
            data.add("tags", new JsonArray());
            data.add("hotKeyWords", new JsonArray());
            data.addProperty("totalNum", found.size());
            return data;
        });
        server.rest("POST", "/dmsdk/api/ugc/v1/result/submit", call -> {
            JsonObject result = call.body.deepCopy();
            String uuid = call.param("uuid") != null ? call.param("uuid") : java.util.UUID.randomUUID().toString();
            result.addProperty("uuid", uuid);
            Records.insert(store, "ugcResults", result, accounts.userOf(call));
            return new com.google.gson.JsonPrimitive(uuid);
        });
        server.rest("GET", "/api/ugc/v1/app/discover/ugc/category/list", call -> Records.where(store, "ugcCategories", c -> true, false));
        server.rest("GET", "/api/ugc/v1/app/discover/category/list", call -> Records.where(store, "ugcCategories", c -> true, false));
        server.rest("GET", "/api/ugc/v1/geo/category/list", call -> Records.where(store, "geoCategories", c -> true, false));
        server.rest("GET", "/api/infrastructure/v1/geoip/city", call -> {
            // No address book of the internet here: the first opened city of the store stands for every address.
            JsonArray cities = Records.where(store, "cities", c -> !"upcoming".equals(Call.text(c, "status")), false);
            if (cities.size() == 0) throw new Fail(404, "no city");
            JsonObject city = cities.get(0).getAsJsonObject(), out = new JsonObject();
            out.addProperty("nameCn", Call.text(city, "nameCn"));
            out.addProperty("nameEn", Call.text(city, "nameEn"));
            JsonObject at = city.has("position") ? city.getAsJsonObject("position") : city;
            out.add("lat", at.get("lat"));
            out.add("lon", at.get("lon"));
            return out;
        });
        server.rest("GET", "/dmsdk/api/advertisement/v1/google/ad/list", call -> {
            JsonObject data = new JsonObject();
            data.add("googleAdList", ads(call, "google"));
            return data;
        });
        server.rest("GET", "/dmsdk/api/advertisement/v1/mobile/ad/pribenex/list", call -> {
            JsonObject data = new JsonObject();
            data.add("googleAdvertisements", ads(call, "google"));
            data.add("localAdvertisements", ads(call, "local"));
            return data;
        });
        server.rest("GET", "/api/disclosure/v2/user/dis-check", call -> {
            JsonObject found = store.find("disclosures", "originalUrl", call.param("url"));
            JsonObject result = new JsonObject();
            result.addProperty("code", found == null ? 0 : 1);
            result.addProperty("msg", found == null ? "" : "this link was disclosed already");
            return result;
        });
        server.rest("GET", "/api/article/v2/app/info/{articleId}", call -> present(call, "articles", "article", call.param("articleId")));
        server.rest("DELETE", "/api/article/v1/info/{articleId}", call -> delete(call, "articles", call.param("articleId")));
        server.rest("POST", "/api/article/v2/app/editor/article/save", call -> saveArticle(call, true));
        server.rest("POST", "/api/article/v2/app/editor/article/submit", call -> saveArticle(call, false));
        server.rest("GET", "/api/article/v2/app/editor/article/{articleId}", call -> own(call, "articles", call.param("articleId")).deepCopy());
        server.rest("GET", "/api/article/v2/app/editor/draft/list", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            return BackendServer.Page.of(Records.where(store, "articles", a -> userId.equals(Call.text(a, "userId"))
                    && "draft".equals(Call.text(a, "state")), true), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/article/v2/app/editor/article/info/maps", call -> {
            JsonObject out = new JsonObject();
            for (String id : String.valueOf(call.param("ids")).split(",")) {
                JsonObject a = store.find("articles", "id", id.trim());
                if (a != null) out.add(id.trim(), a.deepCopy());
            }
            return out;
        });
        server.rest("GET", "/api/article/v1/{articleId}/app/relate/articles", call -> {
            JsonObject a = Records.byId(store, "articles", call.param("articleId"));
            String category = Call.text(a, "channelCategoryId");
            return BackendServer.Page.of(Records.where(store, "articles", o -> category != null
                    && category.equals(Call.text(o, "channelCategoryId")) && !Call.text(a, "id").equals(Call.text(o, "id"))
                    && "published".equals(Call.text(o, "state")), true), 1, 10).items;
        });
        // An article's epidemic figures to share as a picture, stored as "coronavirusInfo" records (by articleId or stateShortName).
        server.rest("GET", "/dmsdk/api/article/v1/coronavirus/share", call -> coronaInfo(call.param("articleId"), call.param("stateShortName")));
        server.rest("GET", "/dmsdk/api/article/v1/coronavirus/share/region", call -> coronaInfo(null, call.param("stateShortName")));
        server.rest("POST", "/api/article/v1/channel/category/content/list", call -> channelContent(call, false));
        server.rest("POST", "/api/article/v1/channel/category/content/hot/recommend", call -> channelContent(call, true));
        server.rest("GET", "/api/article/v1/app/oversea-shopping/article/list", call -> channelContent(call, false));
        server.rest("GET", "/api/article/v1/channel/category/{id}", call -> Records.byId(store, "channelCategories", call.param("id")).deepCopy());
        server.rest("GET", "/api/article/v1/destination/category/index/{categoryId}", call -> {
            JsonElement children = Records.byId(store, "channelCategories", call.param("categoryId")).get("children");
            return BackendServer.Page.of(children != null && children.isJsonArray() ? children.getAsJsonArray().deepCopy() : new JsonArray(),
                    Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/article/v1/destination/category/tree", call -> {
            // One group a channel with destinations (its children, each with the places below it).
            JsonArray groups = new JsonArray();
            for (JsonElement e : store.list("channelCategories")) {
                JsonElement children = e.getAsJsonObject().get("children");
                if (children == null || !children.isJsonArray() || children.getAsJsonArray().size() == 0) continue;
                JsonObject group = new JsonObject();
                group.addProperty("id", Call.text(e.getAsJsonObject(), "id"));
                group.addProperty("name", Call.text(e.getAsJsonObject(), "name"));
                int count = 0;
                for (JsonElement child : children.getAsJsonArray()) {
                    JsonElement places = child.getAsJsonObject().get("children");
                    count += places != null && places.isJsonArray() ? places.getAsJsonArray().size() : 0;
                }
                group.addProperty("destinationCount", count);
                group.add("children", children.deepCopy());
                groups.add(group);
            }
            return groups;
        });
        server.rest("GET", "/api/article/v1/user/selected/channel/category/list", call -> channels(call, "selected"));
        server.rest("GET", "/api/article/v1/user/sorted/channel/category/list", call -> channels(call, "sorted"));
        server.rest("POST", "/api/article/v1/user/selected/channel/category", call -> saveChannels(call, "selected"));
        server.rest("PUT", "/api/article/v1/user/sorted/channel/category", call -> saveChannels(call, "sorted"));
    }

    /** The deals a post or article names (dealIds), each of type "2" (a deal, not a single product). */
    private JsonArray relatedDeals(String collection, String id) {
        JsonArray deals = new JsonArray();
        JsonElement ids = Records.byId(store, collection, id).get("dealIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement dealId : ids.getAsJsonArray()) {
                JsonObject deal = store.find("deals", "id", dealId.getAsString());
                if (deal == null) continue;
                JsonObject copy = deal.deepCopy();
                copy.addProperty("type", "2");
                deals.add(copy);
            }
        }
        return deals;
    }

    /** The contents whose title or text holds the body's keyword (of its content type and categories), by likes when sort is "hot". */
    private JsonArray search(Call call) {
        String q = String.valueOf(call.param("keyword") == null ? "" : call.param("keyword")).toLowerCase();
        JsonElement ids = call.body.get("ugcCategoryIds");
        JsonArray found = contents(call.param("contentType"), c -> (Call.text(c, "title") + " " + Call.text(c, "description")).toLowerCase().contains(q)
                && (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(String.valueOf(Call.text(c, "categoryId"))))));
        return "hot".equals(call.param("sort")) ? byLikes(found) : found;
    }

    /** The stored ads ("ads" {type google / local, pageArea, subPageArea, …}) of the type for the asked page area. */
    private JsonArray ads(Call call, String type) {
        return Records.where(store, "ads", a -> type.equals(Call.text(a, "type")) && Records.eq("pageArea", call.param("pageArea")).test(a)
                && Records.eq("subPageArea", call.param("subPageArea")).test(a), false);
    }

    /** Published posts and articles (of the content type "post" / "article" when given) passing the test, newest first. */
    private JsonArray contents(String contentType, java.util.function.Predicate<JsonObject> test) {
        JsonArray all = new JsonArray();
        for (String[] k : new String[][]{{"posts", "post"}, {"articles", "article"}}) {
            if (contentType != null && !contentType.isEmpty() && !contentType.startsWith(k[1]) && !("guide".equals(contentType) && "article".equals(k[1]))) continue;
            for (JsonElement e : Records.where(store, k[0], c -> !"draft".equals(Call.text(c, "state")) && test.test(c), false)) {
                e.getAsJsonObject().addProperty("contentType", k[1]);
                withAuthor(store, accounts, e.getAsJsonObject());
                all.add(e);
            }
        }
        return Records.sorted(all, Comparator.comparingLong((JsonObject c) -> Records.number(c, "createdTime")).reversed());
    }

    /** The ids of the deals a post or article names (dealIds). */
    private static java.util.Set<String> dealIds(JsonObject c) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        JsonElement e = c.get("dealIds");
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    private JsonArray byLikes(JsonArray items) {
        return Records.sorted(items, Comparator.comparingInt((JsonObject c) -> Records.where(store,
                Call.text(c, "contentType") + "Likes", Records.eq("targetId", Call.text(c, "id")), false).size()).reversed());
    }

    /** The places of posts published in [from, to] that pass the test, once each, the most posted first. */
    private JsonArray places(java.util.function.Predicate<JsonObject> test, long from, long to) {
        java.util.Map<String, JsonObject> byId = new java.util.LinkedHashMap<>();
        java.util.Map<String, Integer> uses = new java.util.HashMap<>();
        for (JsonElement e : contents("post", c -> c.has("geoAddressInfo") && c.get("geoAddressInfo").isJsonObject()
                && Records.number(c, "createdTime") >= from && Records.number(c, "createdTime") <= to)) {
            JsonObject g = e.getAsJsonObject().getAsJsonObject("geoAddressInfo");
            if (!test.test(g)) continue;
            String key = String.valueOf(Call.text(g, "relationId")) + "|" + Call.text(g, "displayName");
            byId.putIfAbsent(key, g);
            uses.merge(key, 1, Integer::sum);
        }
        java.util.List<String> keys = new java.util.ArrayList<>(byId.keySet());
        keys.sort((a, b) -> uses.get(b) - uses.get(a));
        JsonArray out = new JsonArray();
        for (String k : keys) out.add(byId.get(k));
        return out;
    }

    /** Places (or contents with a place) nearest to the asked lat / lon first; as they are when none is asked. */
    private static JsonArray nearest(JsonArray items, Call call) {
        if (call.param("lat") == null || call.param("lon") == null) return items;
        double lat = Double.parseDouble(call.param("lat")), lon = Double.parseDouble(call.param("lon"));
        return Records.sorted(items, Comparator.comparingDouble((JsonObject o) -> {
            JsonObject g = o.has("geoAddressInfo") && o.get("geoAddressInfo").isJsonObject() ? o.getAsJsonObject("geoAddressInfo") : o;
            String gLat = Call.text(g, "lat"), gLon = Call.text(g, "lon");
            return gLat == null || gLon == null ? Double.MAX_VALUE
                    : StartupRoutes.distanceKm(lat, lon, Double.parseDouble(gLat), Double.parseDouble(gLon));
        }));
    }

    /** Posts (of the ugc category when given), newest first or by likes. */
    private Object ugcList(Call call, boolean byLikes, String categoryId) {
        JsonArray posts = contents("post", c -> categoryId == null || "0".equals(categoryId) || categoryId.equals(Call.text(c, "categoryId")));
        return BackendServer.Page.of(byLikes ? byLikes(posts) : posts, Records.page(call), Records.size(call, 20));
    }

    private JsonObject own(Call call, String collection, String id) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject o = Records.byId(store, collection, id);
        if (!userId.equals(Call.text(o, "userId"))) throw new Fail(403, "not yours");
        return o;
    }

    private Object mark(Call call, String collection, String marks, boolean on) {
        String userId = Call.text(accounts.requireUser(call), "id");
        String id = Records.byId(store, collection, call.param("id")).get("id").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("count", Records.mark(store, marks, userId, id, on));
        return data;
    }

    /** The record with its like / favourite counts, the viewer's marks and the author's profile. */
    private JsonObject present(Call call, String collection, String kind, String id) {
        JsonObject o = Records.byId(store, collection, id).deepCopy();
        if ("draft".equals(Call.text(o, "state")) && !Call.text(o, "userId").equals(Records.userId(accounts, call))) {
            throw new Fail(404, "no such " + kind);
        }
        String viewer = Records.userId(accounts, call);
        o.addProperty("likeNum", Records.where(store, kind + "Likes", Records.eq("targetId", id), false).size());
        o.addProperty("favoriteNum", Records.where(store, kind + "Favorites", Records.eq("targetId", id), false).size());
        o.addProperty("isLike", Records.marked(store, kind + "Likes", viewer, id));
        o.addProperty("isFavorite", Records.marked(store, kind + "Favorites", viewer, id));
        o.addProperty("commentNum", Records.where(store, "comments", c -> kind.equals(Call.text(c, "resType"))
                && id.equals(Call.text(c, "resId")), false).size());
        withAuthor(store, accounts, o);
        o.addProperty("editable", Call.text(o, "userId").equals(viewer));
        return o;
    }

    /**
     * Puts the author's stored profile (name, level ...) on a copy of a post or article, and its products (sp: an
     * empty list when it names none), its publishedTime in epoch ms (stored as ms or date text) and, stored only as
     * state "published", its stateCode, as the feeds and the detail page read them; an elite one (stateCode 24 or 28,
     * as the article page reads them) is recommended.
     */
    static JsonObject withAuthor(Store store, Accounts accounts, JsonObject o) {
        if (!o.has("sp") || !o.get("sp").isJsonArray()) o.add("sp", new JsonArray());
        if (o.has("publishedTime")) o.addProperty("publishedTime", StartupRoutes.toMillis(Call.text(o, "publishedTime")));
        if (!o.has("stateCode") && "published".equals(Call.text(o, "state"))) o.addProperty("stateCode", SocialRoutes.PUBLISHED);
        long state = Records.number(o, "stateCode");
        if (!o.has("recommend")) o.addProperty("recommend", state == 24 || state == 28);
        JsonObject author = store.find("users", "id", Call.text(o, "userId"));
        if (author != null) {
            JsonObject p = accounts.profile(author);
            p.remove("email");
            p.remove("mobile");
            o.add("author", p);
        }
        return o;
    }

    private Object edit(Call call, String collection, String id) {
        synchronized (store) {
            JsonObject o = own(call, collection, id);
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("userId")) o.add(e.getKey(), e.getValue().deepCopy());
            }
            if (call.body.has("newDescription")) o.add("description", call.body.get("newDescription"));
            o.addProperty("modifyTime", System.currentTimeMillis());
            store.save();
            return o.deepCopy();
        }
    }

    private Object delete(Call call, String collection, String id) {
        synchronized (store) {
            store.remove(collection, own(call, collection, id));
        }
        return null;
    }

    private Object saveArticle(Call call, boolean draft) {
        JsonObject user = accounts.requireUser(call);
        if (!draft && call.param("title") == null) throw new Fail(400, "an article needs a title");
        long now = System.currentTimeMillis();
        synchronized (store) {
            String id = call.param("id");
            JsonObject a = id == null || store.find("articles", "id", id) == null
                    ? Records.insert(store, "articles", call.body.deepCopy(), user) : (JsonObject) edit(call, "articles", id);
            a = store.find("articles", "id", Call.text(a, "id"));
            a.addProperty("state", draft ? "draft" : "published");
            a.addProperty("modifyTime", now);
            if (!draft) a.addProperty("publishedTime", now);
            store.save();
            return a.deepCopy();
        }
    }

    private JsonArray brandsByUse(JsonArray brands) {
        java.util.Map<String, Integer> uses = new java.util.HashMap<>();
        for (JsonElement p : Records.where(store, "posts", o -> o.has("brandTags") && o.get("brandTags").isJsonArray(), false)) {
            for (JsonElement b : p.getAsJsonObject().getAsJsonArray("brandTags")) {
                if (b.isJsonObject()) uses.merge(String.valueOf(Call.text(b.getAsJsonObject(), "id")), 1, Integer::sum);
            }
        }
        // BrandItem shows its title (the seeds' store keeps a brand's name)
        for (JsonElement b : brands) {
            if (!b.getAsJsonObject().has("title")) b.getAsJsonObject().addProperty("title", Call.text(b.getAsJsonObject(), "name"));
        }
        return Records.sorted(brands, Comparator.comparingInt((JsonObject b) -> uses.getOrDefault(Call.text(b, "id"), 0)).reversed());
    }

    private Object channelContent(Call call, boolean hot) {
        String category = call.param("channelCategoryId", "categoryId", "id");
        java.util.Set<String> channels = new java.util.HashSet<>();
        JsonElement asked = call.body.get("channelCategories");
        for (JsonElement c : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
            if (c.isJsonObject() && Call.text(c.getAsJsonObject(), "firstId") != null) channels.add(Call.text(c.getAsJsonObject(), "firstId"));
        }
        JsonArray found = Records.where(store, "articles", a -> "published".equals(Call.text(a, "state"))
                && Records.eq("channelCategoryId", category).test(a)
                && (channels.isEmpty() || channels.contains(Call.text(a, "channelCategoryId"))), true);
        if (hot || String.valueOf(call.param("sort")).endsWith("hot")) {
            found = Records.sorted(found, Comparator.comparingInt((JsonObject a) ->
                    Records.where(store, "articleLikes", Records.eq("targetId", Call.text(a, "id")), false).size()).reversed());
        }
        for (JsonElement a : found) withAuthor(store, accounts, a.getAsJsonObject());
        return BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
    }

    private Object coronaInfo(String articleId, String state) {
        JsonObject found = state != null ? store.find("coronavirusInfo", "stateShortName", state) : store.find("coronavirusInfo", "articleId", articleId);
        if (found == null) throw new Fail(404, "no figures for this article or state");
        return found.deepCopy();
    }

    private String owner(Call call) {
        String userId = Records.userId(accounts, call);
        return userId != null ? "user:" + userId : "device:" + call.header("x-dm-udid");
    }

    /** The user's chosen (or sorted) channel categories, else all the stored "channelCategories". */
    private Object channels(Call call, String kind) {
        JsonObject saved = store.find("channelChoices", "owner", owner(call) + ":" + kind);
        JsonArray ids = saved == null ? null : saved.getAsJsonArray("ids");
        JsonArray all = Records.where(store, "channelCategories", c -> true, false);
        if (ids == null) return all;
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement c : all) if (id.getAsString().equals(Call.text(c.getAsJsonObject(), "id"))) out.add(c);
        }
        return out;
    }

    private Object saveChannels(Call call, String kind) {
        JsonElement ids = call.body.has("categoryIds") ? call.body.get("categoryIds") : call.body.has("ids") ? call.body.get("ids") : call.body.get("value");
        if (ids == null || !ids.isJsonArray()) throw new Fail(400, "ids must be a list");
        synchronized (store) {
            String owner = owner(call) + ":" + kind;
            JsonObject saved = store.find("channelChoices", "owner", owner);
            if (saved == null) {
                saved = new JsonObject();
                saved.addProperty("owner", owner);
                store.list("channelChoices").add(saved);
            }
            saved.add("ids", ids.deepCopy());
            store.save();
        }
        return null;
    }
}
