// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * The legacy deal commands on the stored "deals": detail (with the asking user's marks and the counts), a
 * category's list (banners of the category on the first page), search, the count of deals newer than a time,
 * the category ranking ("New": all deals; by favourites + likes + buys, among the deals published by the ranking's time), and the
 * user's marks: favourites ("dealFavorites"), likes ("dealLikes"), buy records ("buyRecords") with the user's
 * lists of favourite and bought deals. REST: the deal list (without the deals the user or device disliked, kept in
 * "dislikes"), a deal's page, the rankings (also the Me tab's board, leading to the charts page), a deal's related
 * deals and its single-product groups (the deal's "spGroups": {id, name, voteId, isVote, sps}), with the votes
 * for a group's products ("spVotes": {dealId, groupId, owner, spDiscountIds}, one per user or device and group);
 * complaints about content are kept in "complaints".
 */
public class DealRoutes {
    static final String FAVORITES = "dealFavorites", LIKES = "dealLikes", BUYS = "buyRecords";

    private final Store store;
    private final Accounts accounts;

    public DealRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("deal/deal/addFavDeal", call -> mark(call, FAVORITES, true));
        server.command("deal/deal/delFavDeal", call -> mark(call, FAVORITES, false));
        server.command("deal/deal/like", call -> mark(call, LIKES, true));
        server.command("deal/deal/unlike", call -> mark(call, LIKES, false));
        server.command("deal/deal/addBuyRecord", call -> mark(call, BUYS, true));
        server.command("deal/addBuyRecord", call -> mark(call, BUYS, true));
        server.command("deal/deal/delBuyRecord", call -> mark(call, BUYS, false));
        server.command("deal/deal/detail", this::detail);
        server.command("deal/deal/listOfCategory", this::listOfCategory);
        server.command("deal/search/deal", this::search);
        server.command("deal/deal/unreadCount", call -> {
            long since = StartupRoutes.toMillis(call.param("timeLine"));
            JsonObject data = new JsonObject();
            data.addProperty("count", String.valueOf(Records.where(store, "deals",
                    d -> StartupRoutes.toMillis(Call.text(d, "publishedTime")) > since, false).size()));
            return data;
        });
        server.command("deal/rank/list", this::rank);
        server.command("user/favorite/list", call -> userDeals(call, FAVORITES));
        server.rest("POST", "/api/deal/v1/mobile/deal-list", this::dealList);
        server.rest("GET", "/api/deal/v3/mobile/detail/{id}", this::detail);
        server.rest("GET", "/api/deal/v1/mobile/click-ranks", this::ranked);
        server.rest("GET", "/api/deal/v1/mobile/click-rank/trending/list", this::ranked);
        server.rest("GET", "/dmsdk/api/personal-page/v1/click-rank", call -> {
            JsonObject data = (JsonObject) rank(call);
            data.add("spList", new JsonArray());
            JsonObject scheme = new JsonObject();
            scheme.addProperty("scheme", "belvonor://charts/main");
            data.add("scheme", scheme);
            return data;
        });
        server.rest("GET", "/dmsdk/api/deal/v1/app/relatedDeals", call -> {
            JsonObject deal = Records.byId(store, "deals", call.param("dealId"));
            String category = Call.text(deal, "categoryId");
            JsonArray contents = new JsonArray(); // the app reads feed contents: {type: "deal", object: the deal}
            for (JsonElement d : BackendServer.Page.of(newest(Records.where(store, "deals", d -> category != null
                    && category.equals(Call.text(d, "categoryId")) && !Call.text(deal, "id").equals(Call.text(d, "id")), false)),
                    1, Records.size(call, 10)).items) {
                JsonObject content = new JsonObject();
                content.addProperty("type", "deal");
                content.add("object", d);
                contents.add(content);
            }
            return contents;
        });
        server.rest("GET", "/api/deal-sp/v2/deal-sps", call -> {
            JsonElement groups = Records.byId(store, "deals", call.param("dealId")).get("spGroups");
            return groups != null && groups.isJsonArray() ? groups.deepCopy() : new JsonArray();
        });
        server.rest("GET", "/api/deal-sp/v2/area/vote-info", this::voteInfo);
        server.rest("POST", "/api/deal-sp/v2/area/vote", this::vote);
        server.rest("POST", "/api/service-recommend/v1/dislike", call -> {
            if (call.param("id") == null) throw new Fail(400, "id is required");
            JsonObject kept = call.body.deepCopy();
            kept.addProperty("owner", owner(call));
            kept.addProperty("targetId", call.param("type") + ":" + call.param("id"));
            Records.insert(store, "dislikes", kept, null);
            return null;
        });
        server.rest("POST", "/api/communication/v1/complaint", call -> {
            if (call.param("resId") == null || call.param("content", "complaintDesc", "reason") == null) {
                throw new Fail(400, "resId and a reason are required");
            }
            Records.insert(store, "complaints", call.body.deepCopy(), accounts.userOf(call));
            return null;
        });
        server.command("user/buyrecord/list", call -> userDeals(call, BUYS));
    }

    /** The asker's votes on the deal's groups, as the app's SpVoteResponse: {spGroups: [{id, sps: [{id, isVote}]}]}. */
    private Object voteInfo(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : votes(call, call.param("dealId"), null)) {
            JsonObject group = new JsonObject();
            group.addProperty("id", Call.text(e.getAsJsonObject(), "groupId"));
            JsonArray sps = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("spDiscountIds")) {
                JsonObject sp = new JsonObject();
                sp.add("id", id);
                sp.addProperty("isVote", true);
                sps.add(sp);
            }
            group.add("sps", sps);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("spGroups", groups);
        return data;
    }

    /** A vote for products of the deal's group that has the voteId: kept once per asker and group (code 1), else code 2. */
    private Object vote(Call call) {
        String dealId = call.param("dealId"), voteId = call.param("voteId");
        JsonElement groups = Records.byId(store, "deals", dealId).get("spGroups");
        JsonObject group = null;
        for (JsonElement g : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
            if (voteId != null && voteId.equals(Call.text(g.getAsJsonObject(), "voteId"))) group = g.getAsJsonObject();
        }
        JsonElement ids = call.body == null ? null : call.body.get("spDiscountIds");
        if (group == null || ids == null || !ids.isJsonArray()) throw new Fail(400, "a vote of the deal and its products are required");
        String groupId = Call.text(group, "id");
        JsonObject data = new JsonObject();
        if (votes(call, dealId, groupId).size() > 0) {
            data.addProperty("code", 2);
            data.addProperty("messageCn", "已投过票");
            return data;
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("dealId", dealId);
        kept.addProperty("groupId", groupId);
        kept.addProperty("owner", owner(call));
        kept.add("spDiscountIds", ids.deepCopy());
        Records.insert(store, "spVotes", kept, null);
        data.addProperty("code", 1);
        data.addProperty("messageCn", "投票成功");
        return data;
    }

    /** The asker's stored votes on the deal (on one group when groupId is given). */
    private JsonArray votes(Call call, String dealId, String groupId) {
        String owner = owner(call);
        return Records.where(store, "spVotes", v -> owner.equals(Call.text(v, "owner")) && Records.eq("dealId", dealId).test(v)
                && (groupId == null || groupId.equals(Call.text(v, "groupId"))), false);
    }

    /** Whose dislikes and votes: the signed-in user, else the device (x-dm-udid). */
    private String owner(Call call) {
        String userId = Records.userId(accounts, call);
        return userId != null ? "user:" + userId : "device:" + call.header("x-dm-udid");
    }

    /**
     * A page of the deal list (REST): the category's or store's deals, newest first, older than end, without those
     * the user or device disliked; the category's banners, the store and the category come along.
     */
    private Object dealList(Call call) {
        String category = call.param("category"), storeId = call.param("storeId");
        long end = StartupRoutes.toMillis(call.param("end"));
        boolean expired = "true".equals(call.param("expired"));
        String owner = owner(call);
        java.util.Set<String> disliked = new java.util.HashSet<>();
        for (JsonElement d : Records.where(store, "dislikes", Records.eq("owner", owner), false)) {
            disliked.add(Call.text(d.getAsJsonObject(), "targetId"));
        }
        boolean all = category == null || "latest".equals(category) || "personal-page".equals(category);
        JsonArray deals = newest(Records.where(store, "deals", d -> (all || category.equals(Call.text(d, "categoryId")))
                && Records.eq("storeId", storeId).test(d) && !disliked.contains("deal:" + Call.text(d, "id"))
                && (expired || !"true".equals(Call.text(d, "isExpired")))
                && (end == 0 || StartupRoutes.toMillis(Call.text(d, "publishedTime")) < end), false));
        int page = Records.page(call);
        JsonObject data = new JsonObject();
        data.add("deals", BackendServer.Page.of(deals, page, Records.size(call, 20)).items);
        data.add("banners", page == 1 && category != null ? Records.where(store, "banners", Records.eq("categoryId", category), false)
                : new JsonArray());
        JsonObject shop = storeId == null ? null : store.find("stores", "id", storeId);
        data.add("store", shop == null ? null : shop.deepCopy());
        JsonObject node = category == null ? null : store.find("dealCategories", "id", category);
        data.add("category", node == null ? null : node.deepCopy());
        return data;
    }

    private Object mark(Call call, String collection, boolean on) {
        String dealId = call.param("dealId", "id");
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject data = new JsonObject();
        data.addProperty("count", Records.mark(store, collection, userId, dealId, on));
        return data;
    }

    /** The stored deal with the counts of its marks and whether the asking user made them. */
    private JsonObject withMarks(JsonObject deal, String userId) {
        JsonObject d = deal.deepCopy();
        String id = Call.text(deal, "id");
        d.addProperty("dealId", id);
        d.addProperty("favNums", String.valueOf(count(FAVORITES, id)));
        d.addProperty("likeNums", String.valueOf(count(LIKES, id)));
        d.addProperty("isFav", Records.marked(store, FAVORITES, userId, id) ? "1" : "0");
        d.addProperty("isLike", Records.marked(store, LIKES, userId, id) ? "1" : "0");
        return listed(d);
    }

    private int count(String collection, String dealId) {
        return Records.where(store, collection, Records.eq("targetId", dealId), false).size();
    }

    /** The deal's page; the app opens its buyUrl and asks related deals by cateIds, the store keeps "url" and "categoryId". */
    private Object detail(Call call) {
        JsonObject d = withMarks(Records.byId(store, "deals", call.param("id", "dealId")), Records.userId(accounts, call));
        if (!d.has("buyUrl") && d.has("url")) d.add("buyUrl", d.get("url"));
        if (!d.has("cateIds") && d.has("categoryId")) d.add("cateIds", d.get("categoryId"));
        return d;
    }

    static JsonArray newest(JsonArray deals) {
        return listed(Records.sorted(deals, Comparator.comparingLong((JsonObject d) ->
                StartupRoutes.toMillis(Call.text(d, "publishedTime"))).reversed()));
    }

    /** Copies of stored deals also carry the names the app's deal models read: store (storeName), imgUrl (imageUrl),
     * dealId (id). */
    static JsonArray listed(JsonArray deals) {
        for (JsonElement e : deals) listed(e.getAsJsonObject());
        return deals;
    }

    static JsonObject listed(JsonObject d) {
        if (!d.has("store") && d.has("storeName")) d.add("store", d.get("storeName"));
        if (!d.has("imgUrl") && d.has("imageUrl")) d.add("imgUrl", d.get("imageUrl"));
        if (!d.has("dealId") && d.has("id")) d.add("dealId", d.get("id"));
        return d;
    }

    private Object listOfCategory(Call call) {
        String category = call.param("category");
        boolean all = category == null || "true".equals(call.param("isNew")) || "latest".equals(category);
        long end = StartupRoutes.toMillis(call.param("end"));
        JsonArray deals = newest(Records.where(store, "deals", d -> (all || category.equals(Call.text(d, "categoryId")))
                && (end == 0 || StartupRoutes.toMillis(Call.text(d, "publishedTime")) < end), false));
        int page = Records.page(call);
        JsonObject data = new JsonObject();
        data.add("deals", BackendServer.Page.of(deals, page, Records.size(call, 20)).items);
        data.add("banners", page == 1 ? Records.where(store, "banners", Records.eq("categoryId", category), false)
                : new JsonArray());
        return data;
    }

    private Object search(Call call) {
        String keyword = call.param("keyword");
        String q = keyword == null ? "" : keyword.toLowerCase();
        String category = call.param("category"), storeName = call.param("store");
        boolean expired = "true".equals(call.param("showExpired"));
        JsonArray found = newest(Records.where(store, "deals", d -> (text(d, "title") + " " + text(d, "subtitle")
                + " " + text(d, "storeName")).toLowerCase().contains(q)
                && (category == null || category.equals(Call.text(d, "categoryId")))
                && (storeName == null || storeName.equals(Call.text(d, "storeName")) || storeName.equals(Call.text(d, "storeId")))
                && (expired || !"true".equals(Call.text(d, "isExpired"))), false));
        JsonObject data = new JsonObject();
        data.add("deals", BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items);
        return data;
    }

    private static String text(JsonObject o, String field) {
        String v = Call.text(o, field);
        return v == null ? "" : v;
    }

    private Object rank(Call call) {
        JsonObject data = new JsonObject();
        data.add("deals", ranked(call));
        return data;
    }

    /** The ranking's page as a bare list (the REST rankings answer the list itself). */
    private JsonArray ranked(Call call) {
        String asked = call.param("category", "cate");
        String category = "New".equals(asked) ? null : asked; // the app's all-deals page asks for "New"
        long time = StartupRoutes.toMillis(call.param("time"));
        JsonArray deals = Records.where(store, "deals", d -> (category == null || category.equals(Call.text(d, "categoryId")))
                && (time == 0 || StartupRoutes.toMillis(Call.text(d, "publishedTime")) <= time), false);
        JsonArray out = listed(Records.sorted(deals, Comparator.comparingInt((JsonObject d) -> score(Call.text(d, "id"))).reversed()));
        return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20)).items;
    }

    /** A deal's activity: its favourites, likes, buys and comments. */
    private int score(String dealId) {
        return count(FAVORITES, dealId) + count(LIKES, dealId) + count(BUYS, dealId)
                + Records.where(store, "comments", c -> "deal".equals(Call.text(c, "resType")) && dealId.equals(Call.text(c, "resId")), false).size();
    }

    /** The deals the user marked in the collection, the latest mark first. */
    private Object userDeals(Call call, String collection) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonArray deals = new JsonArray();
        for (JsonElement m : Records.where(store, collection, Records.eq("userId", userId), true)) {
            JsonObject deal = store.find("deals", "id", Call.text(m.getAsJsonObject(), "targetId"));
            if (deal != null) deals.add(withMarks(deal, userId));
        }
        JsonObject data = new JsonObject();
        data.add("deals", BackendServer.Page.of(deals, Records.page(call), Records.size(call, 20)).items);
        return data;
    }
}
