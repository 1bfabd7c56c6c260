// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Comments on deals, disclosures, articles … kept in "comments" ({id, resType, resId, rootId, replyTo, userId, msg,
 * images, atUsers, time, best}); likes in "commentLikes". Served through the legacy commands (comment/comment/add,
 * like, unlike) and the REST routes: add, like, delete (own comments), an item's page (hot and newest top comments),
 * a comment's replies, one comment with its item, the best comments of a kind, and the measure groups of a deal
 * ("collections" naming the deal in dealId). Quick comments and error reasons come from the "config" object
 * (quickComments: texts, reportErrors: [{id, detail}]).
 */
public class CommentRoutes {
    static final String LIKES = "commentLikes";

    private final Store store;
    private final Accounts accounts;

    public CommentRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("comment/comment/add", call -> add(call, call.param("type"), call.param("id"),
                call.param("content"), call.param("pid")));
        server.command("comment/comment/like", call -> like(call, true));
        server.command("comment/comment/unlike", call -> like(call, false));
        server.rest("POST", "/api/comment/v1/add", call -> add(call, call.param("type"), call.param("resId"),
                call.param("msg"), call.param("replyId")));
        server.rest("PUT", "/api/comment/v1/like", call -> like(call, Records.number(call.body, "addLikeNum") > 0));
        server.rest("PUT", "/api/comment/v1/comments", this::delete);
        server.rest("GET", "/api/comment/v1/comments", this::itemComments);
        server.rest("GET", "/api/comment/v1/comments/related", this::replies);
        server.rest("GET", "/api/comment/v1/comments/preview", this::measureGroups);
        server.rest("GET", "/api/comment/v1/comments/{commentId}", this::detail);
        server.rest("GET", "/api/comment/v1/best/comments", this::best);
        server.rest("GET", "/api/comment/v1/quick-comments", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement text : configList("quickComments")) {
                JsonObject o = new JsonObject();
                o.add("message", text);
                out.add(o);
            }
            return out;
        });
        server.rest("GET", "/api/comment/v1/report-errors", call -> configList("reportErrors"));
    }

    private JsonArray configList(String name) {
        JsonElement e = store.object("config").get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** "disclosure" is sent as "type" by part of the app: both name the same kind. */
    private static String kind(String resType) {
        return "type".equals(resType) ? "disclosure" : resType;
    }

    private Object add(Call call, String type, String resId, String msg, String replyId) {
        JsonObject user = accounts.requireUser(call);
        if (resId == null || type == null) throw new Fail(400, "type and id are required");
        JsonElement images = call.body.get("images");
        boolean hasImages = images != null && images.isJsonArray() && images.getAsJsonArray().size() > 0;
        if ((msg == null || msg.trim().isEmpty()) && !hasImages) throw new Fail(400, "the comment is empty");
        JsonObject c = new JsonObject();
        c.addProperty("resType", kind(type));
        c.addProperty("resId", resId);
        c.addProperty("msg", msg);
        c.add("images", hasImages ? images.deepCopy() : new JsonArray());
        if (call.body.has("atUsers")) c.add("atUsers", call.body.get("atUsers").deepCopy());
        for (String f : new String[]{"bought", "complain", "orderId", "email", "title"}) {
            if (call.body.has(f)) c.add(f, call.body.get(f).deepCopy());
        }
        synchronized (store) {
            if (replyId != null && !"0".equals(replyId)) {
                JsonObject parent = Records.byId(store, "comments", replyId);
                String root = Call.text(parent, "rootId");
                c.addProperty("rootId", root == null ? replyId : root);
                c.addProperty("replyTo", replyId);
                JsonObject author = store.find("users", "id", Call.text(parent, "userId"));
                if (author != null) c.addProperty("replyToAuthorName", Call.text(author, "name"));
            }
            c.addProperty("time", String.valueOf(System.currentTimeMillis()));
            Records.insert(store, "comments", c, user);
        }
        JsonObject data = new JsonObject();
        data.add("comment", present(c, Call.text(user, "id")));
        return data;
    }

    private Object like(Call call, boolean on) {
        String userId = Call.text(accounts.requireUser(call), "id");
        String id = call.param("commentId");
        Records.byId(store, "comments", id);
        JsonObject data = new JsonObject();
        data.addProperty("likeNum", Records.mark(store, LIKES, userId, id, on));
        return data;
    }

    private Object delete(Call call) {
        String userId = Call.text(accounts.requireUser(call), "id");
        synchronized (store) {
            JsonObject c = Records.byId(store, "comments", call.param("commentId"));
            if (!userId.equals(Call.text(c, "userId"))) throw new Fail(403, "not your comment");
            store.remove("comments", c);
        }
        return null;
    }

    /** The comment as the app shows it: author, like count and the viewer's like, number of replies. */
    private JsonObject present(JsonObject comment, String viewerId) {
        JsonObject c = comment.deepCopy();
        String id = Call.text(comment, "id");
        JsonObject author = store.find("users", "id", Call.text(comment, "userId"));
        c.add("author", author == null ? null : accounts.profile(author));
        c.addProperty("likeNum", Records.where(store, LIKES, Records.eq("targetId", id), false).size());
        c.addProperty("isLike", Records.marked(store, LIKES, viewerId, id));
        c.addProperty("relatedNum", Records.where(store, "comments", Records.eq("rootId", id), false).size());
        c.addProperty("type", Call.text(comment, "resType"));
        c.addProperty("isBought", "true".equals(Call.text(comment, "bought")));
        c.addProperty("isComplain", "true".equals(Call.text(comment, "complain")));
        return c;
    }

    private JsonArray presentAll(JsonArray comments, String viewerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : comments) out.add(present(e.getAsJsonObject(), viewerId));
        return out;
    }

    private JsonArray ofItem(Call call) {
        String type = kind(call.param("resType")), resId = call.param("resId");
        return Records.where(store, "comments", c -> Records.eq("resType", type).test(c)
                && Records.eq("resId", resId).test(c), true);
    }

    private Object itemComments(Call call) {
        String viewer = Records.userId(accounts, call);
        JsonArray all = ofItem(call);
        JsonArray top = new JsonArray();
        boolean withImages = false;
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            boolean images = c.has("images") && c.get("images").isJsonArray() && c.getAsJsonArray("images").size() > 0;
            withImages |= images;
            if (Call.text(c, "rootId") == null && (!"true".equals(call.param("hasImage")) || images)) top.add(c);
        }
        int page = Records.page(call), size = Records.size(call, 20);
        JsonArray newest = presentAll(BackendServer.Page.of(top, page, size).items, viewer);
        JsonArray hot = new JsonArray();
        if (page == 1) {
            for (JsonElement e : Records.sorted(presentAll(top, viewer), Comparator.comparingLong(
                    (JsonObject c) -> Records.number(c, "likeNum")).reversed())) {
                if (hot.size() < 3 && Records.number(e.getAsJsonObject(), "likeNum") > 0) hot.add(e);
            }
        }
        JsonObject list = new JsonObject();
        list.add("hotCommentList", hot);
        list.add("newCommentList", newest);
        list.addProperty("commentTotalNum", all.size());
        list.addProperty("commentNewNum", top.size());
        list.addProperty("size", newest.size());
        list.addProperty("total", top.size());
        list.addProperty("hasImageComment", withImages);
        // resInfo: the commented item under its type (the app lets replies start only when it is there); deals are stored
        JsonObject resInfo = new JsonObject(), deal = "deal".equals(kind(call.param("resType"))) ? store.find("deals", "id", call.param("resId")) : null;
        if (deal != null) resInfo.add("deal", DealRoutes.listed(deal.deepCopy()));
        list.add("resInfo", resInfo);
        return list;
    }

    private Object replies(Call call) {
        String parent = call.param("parentId");
        // Oldest first unless sortOrder is "desc": the app reads any other order (none too) as 时间正序.
        JsonArray found = Records.where(store, "comments", Records.eq("rootId", parent), "desc".equals(call.param("sortOrder")));
        BackendServer.Page page = BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
        return new BackendServer.Page(presentAll(page.items, Records.userId(accounts, call)), page.hasMore, page.total);
    }

    private Object detail(Call call) {
        JsonObject c = Records.byId(store, "comments", call.param("commentId"));
        JsonObject out = new JsonObject();
        out.add("comment", present(c, Records.userId(accounts, call)));
        JsonObject item = "deal".equals(Call.text(c, "resType")) ? store.find("deals", "id", Call.text(c, "resId"))
                : "disclosure".equals(Call.text(c, "resType")) ? store.find("disclosures", "id", Call.text(c, "resId")) : null;
        out.add("resData", item == null ? null : item.deepCopy());
        return out;
    }

    private Object best(Call call) {
        String type = kind(call.param("resType"));
        String viewer = Records.userId(accounts, call);
        JsonArray best = Records.sorted(presentAll(Records.where(store, "comments", c -> Records.eq("resType", type).test(c)
                && "true".equals(Call.text(c, "best")), true), viewer),
                Comparator.comparingLong((JsonObject c) -> Records.number(c, "likeNum")).reversed());
        for (JsonElement e : best) {
            JsonObject c = e.getAsJsonObject();
            JsonObject deal = "deal".equals(type) ? store.find("deals", "id", Call.text(c, "resId")) : null;
            if (deal != null) c.add("dealInfo", deal.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", best.size());
        out.add("comments", BackendServer.Page.of(best, Records.page(call), Records.size(call, 20)).items);
        return out;
    }

    private Object measureGroups(Call call) {
        String resId = call.param("resId");
        JsonArray groups = new JsonArray();
        for (JsonElement e : Records.where(store, "collections", Records.eq("dealId", resId), false)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("name", Call.text(c, "collectionName"));
            g.addProperty("totalNum", Records.where(store, "articles", a -> Call.text(c, "id").equals(Call.text(a, "collectionId"))
                    && Records.eq("collectionType", Call.text(c, "type")).test(a), false).size());
            g.addProperty("storeId", Call.text(c, "storeId"));
            g.addProperty("storeName", Call.text(c, "storeName"));
            g.addProperty("collectionType", Call.text(c, "type"));
            g.add("tabs", c.get("tabs"));
            groups.add(g);
        }
        return groups;
    }
}
