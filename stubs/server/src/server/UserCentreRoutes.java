// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's REST routes: follows and fans ("follows" {userId, targetId}), the blacklist ("blacklist"),
 * the users to mention (those one follows, or mutual follows only), the top authors (most fans), a search of the
 * users one follows, the privacy switches (per user, or device when signed out, in "privacy"), and the albums
 * ("albums": {id, userId, title, summary, isPrivate, status, contents: [{collectionId, dataType, orderNum}]}, followed in "albumFollows") with the
 * user's collection and like feeds (favourites and likes of posts and articles, as {dataType, post|guide, time}),
 * publish feeds, the avatar pendants ("avatarPendants" {userId, avatarPendantId, wearStatus}), the level-up notice
 * and the page backgrounds ("backgroundImages").
 */
public class UserCentreRoutes {
    private final Store store;
    private final Accounts accounts;

    public UserCentreRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("GET", "/api/ugc/v1/follow/user/list", call -> users(call, "userId", "targetId"));
        server.rest("GET", "/api/ugc/v1/fans/user/list", call -> users(call, "targetId", "userId"));
        server.rest("GET", "/api/ucenter/v1/at/user/list", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            boolean mutual = "true".equals(call.param("isInterFollow"));
            JsonArray out = new JsonArray();
            for (JsonElement f : Records.where(store, "follows", Records.eq("userId", me), true)) {
                String other = Call.text(f.getAsJsonObject(), "targetId");
                if (mutual && !Records.marked(store, "follows", other, me)) continue;
                JsonObject u = publicProfile(other);
                if (u != null) out.add(u);
            }
            return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/follow/index/user/search", call -> {
            String q = String.valueOf(call.param("keyword")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement u : ((BackendServer.Page) users(call, "userId", "targetId")).items) {
                if (String.valueOf(Call.text(u.getAsJsonObject(), "name")).toLowerCase().contains(q)) found.add(u);
            }
            return BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/kol/v1/kol/top/list", call -> {
            // isOfficial picks the official accounts (users stored with official: true) or the other users (talents).
            String official = call.param("isOfficial");
            JsonArray all = new JsonArray();
            for (JsonElement u : Records.where(store, "users", o -> official == null
                    || Boolean.parseBoolean(official) == "true".equals(Call.text(o, "official")), false)) all.add(publicProfile(Call.text(u.getAsJsonObject(), "id")));
            return BackendServer.Page.of(Records.sorted(all, java.util.Comparator.comparingLong(
                    (JsonObject u) -> Records.number(u, "fansNum")).reversed()), Records.page(call), Records.size(call, 20));
        });
        server.rest("POST", "/api/ucenter/v1/black/user", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            String other = call.param("blackUserId", "userId");
            if (store.find("users", "id", other) == null) throw new Fail(404, "no such user");
            Records.mark(store, "blacklist", me, other, true);
            Records.mark(store, "follows", me, other, false);
            Records.mark(store, "follows", other, me, false);
            return null;
        });
        server.rest("DELETE", "/api/ucenter/v1/black/user", call -> {
            Records.mark(store, "blacklist", Call.text(accounts.requireUser(call), "id"), call.param("blackUserId"), false);
            return null;
        });
        server.rest("GET", "/api/ucenter/v1/black/user/page/list", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            JsonArray out = new JsonArray();
            for (JsonElement b : Records.where(store, "blacklist", Records.eq("userId", me), true)) {
                JsonObject u = publicProfile(Call.text(b.getAsJsonObject(), "targetId"));
                if (u != null) out.add(u);
            }
            return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ucenter/v1/privacy/switch/all-status", call -> privacy(call).deepCopy());
        server.rest("POST", "/api/ucenter/v1/privacy/switch", call -> {
            String type = call.param("type");
            if (!"fans".equals(type) && !"follow".equals(type) && !"recommend".equals(type)) throw new Fail(400, "unknown switch");
            synchronized (store) {
                privacy(call).addProperty(type, "true".equals(call.param("on")));
                store.save();
            }
            return null;
        });
        albums(server);
        server.rest("GET", "/api/ucenter/v3/avatar-pendant/info", call -> {
            JsonArray mine = Records.where(store, "avatarPendants", Records.eq("userId", Call.text(accounts.requireUser(call), "id")), true);
            for (JsonElement p : mine) if ("worn".equals(Call.text(p.getAsJsonObject(), "wearStatus"))) return p;
            JsonObject none = new JsonObject();
            none.addProperty("hasAvatar", mine.size() > 0);
            return mine.size() > 0 ? mine.get(0) : none;
        });
        server.rest("POST", "/api/ucenter/v3/avatar-pendant/ware", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            String id = call.param("avatarPendantId");
            synchronized (store) {
                boolean found = false;
                for (JsonElement e : store.list("avatarPendants")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!me.equals(Call.text(p, "userId"))) continue;
                    boolean wear = String.valueOf(id).equals(Call.text(p, "avatarPendantId"));
                    found |= wear;
                    p.addProperty("wearStatus", wear ? "worn" : "not_worn");
                }
                if (!found && id != null) throw new Fail(404, "no such pendant");
                store.save();
            }
            return null;
        });
        server.rest("POST", "/api/ucenter/v3/level-up/noticed", call -> {
            synchronized (store) {
                JsonObject user = accounts.requireUser(call);
                user.addProperty("levelNoticed", call.param("level") == null ? Call.text(user, "level") : call.param("level"));
                store.save();
            }
            return null;
        });
        server.rest("GET", "/dmsdk/api/persnoal-page/v1/background-imgs", call -> BackendServer.Page.of(
                Records.where(store, "backgroundImages", Records.eq("type", call.param("type")), false), Records.page(call), Records.size(call, 20)));
        server.rest("POST", "/dmsdk/api/my-publish/v1/feed", call -> publishFeed(call, Call.text(accounts.requireUser(call), "id"), true));
        server.rest("POST", "/dmsdk/api/my-publish/v1/noState/feed", call -> publishFeed(call, Call.text(accounts.requireUser(call), "id"), false));
        server.rest("POST", "/dmsdk/api/person-search/v1/my-publish", call -> publishFeed(call, Call.text(accounts.requireUser(call), "id"), true));
        server.rest("POST", "/dmsdk/api/persnoal-page/v1/feed", call -> personalFeed(call));
        server.rest("POST", "/dmsdk/api/person-search/v1/personal-page", call -> personalFeed(call));
        server.rest("GET", "/dmsdk/api/ugc/v1/{userId}/home/content/list", call -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : published(call.param("userId"), call.param("keyword"), false)) {
                JsonObject entry = e.getAsJsonObject();
                String type = call.param("contentType");
                if (type == null || type.equals(Call.text(entry, "dataType"))) items.add(entry.get(Call.text(entry, "dataType")));
            }
            return BackendServer.Page.of(items, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ucenter/v3/user/search", call -> {
            String q = String.valueOf(call.param("keyword", "name")).toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement u : Records.where(store, "users", o -> String.valueOf(Call.text(o, "name")).toLowerCase().contains(q), false)) {
                found.add(publicProfile(Call.text(u.getAsJsonObject(), "id")));
            }
            return BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/tag/favorite/list", call -> {
            String userId = call.param("userId");
            if (userId == null || "0".equals(userId)) userId = Call.text(accounts.requireUser(call), "id");
            JsonArray tags = new JsonArray();
            for (JsonElement m : Records.where(store, "tagLikes", Records.eq("userId", userId), true)) {
                String target = Call.text(m.getAsJsonObject(), "targetId");
                JsonObject tag = store.find("hashTags", "id", target.substring(target.indexOf(':') + 1));
                if (tag != null) tags.add(tag.deepCopy());
            }
            return BackendServer.Page.of(tags, Records.page(call), Records.size(call, 20));
        });
        server.rest("POST", "/dmsdk/api/my-collection/v1/feed", call -> feed(call, "Favorites"));
        server.rest("POST", "/dmsdk/api/person-search/v1/my-collection", call -> feed(call, "Favorites"));
        server.rest("POST", "/dmsdk/api/album/v1/fav/content/my-collection", call -> feed(call, "Favorites"));
        server.rest("POST", "/dmsdk/api/my-like/v1/feed", call -> feed(call, "Likes"));
        server.rest("POST", "/dmsdk/api/my-collection/v1/batch-cancel", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            JsonArray ok = new JsonArray(), failed = new JsonArray();
            for (JsonElement e : list(call.body.get("collectionList"))) {
                JsonObject ref = e.getAsJsonObject();
                String kind = kind(Call.text(ref, "dataType"));
                String id = Call.text(ref, "collectionId");
                if (kind != null && Records.marked(store, kind + "Favorites", me, id)) {
                    Records.mark(store, kind + "Favorites", me, id, false);
                    ok.add(ref);
                } else {
                    failed.add(ref);
                }
            }
            JsonObject result = new JsonObject();
            result.add("successList", ok);
            result.add("failList", failed);
            return result;
        });
    }

    private static JsonArray list(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The app's data types of posts and articles to the store's mark names. */
    private static String kind(String dataType) {
        if (dataType == null) return null;
        return dataType.startsWith("post") ? "post" : dataType.startsWith("guide") || dataType.startsWith("article") ? "article" : null;
    }

    private JsonObject publicProfile(String id) {
        JsonObject user = store.find("users", "id", id);
        if (user == null) return null;
        JsonObject p = accounts.profile(user);
        p.remove("email");
        p.remove("mobile");
        return p;
    }

    /** The users on the other side of the user's follows (follows: from → to; fans: to → from), unless hidden. */
    private Object users(Call call, String mine, String theirs) {
        String userId = call.param("userId");
        if (userId == null) userId = Call.text(accounts.requireUser(call), "id");
        String owner = userId;
        JsonObject settings = store.find("privacy", "userId", owner);
        String hiddenKey = "userId".equals(mine) ? "follow" : "fans";
        if (settings != null && "true".equals(Call.text(settings, hiddenKey)) && !owner.equals(Records.userId(accounts, call))) {
            return BackendServer.Page.of(new JsonArray(), 1, 1);
        }
        JsonArray out = new JsonArray();
        for (JsonElement f : Records.where(store, "follows", Records.eq(mine, owner), true)) {
            JsonObject u = publicProfile(Call.text(f.getAsJsonObject(), theirs));
            if (u != null) out.add(u);
        }
        return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
    }

    /** The switches of the signed-in user, else of the device (x-dm-udid): the recommend row shows signed out too. */
    private JsonObject privacy(Call call) {
        JsonObject user = accounts.userOf(call);
        String me = user != null ? Call.text(user, "id") : "device:" + call.header("x-dm-udid");
        synchronized (store) {
            JsonObject p = store.find("privacy", "userId", me);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("userId", me);
                p.addProperty("fans", false);
                p.addProperty("follow", false);
                p.addProperty("recommend", false);
                store.add("privacy", p);
            }
            return p;
        }
    }

    /**
     * The user's favourites (or likes) of posts and articles, the latest first, as collection entries. The content
     * types asked for ("types" list or "type": 4 posts, 5 articles) narrow it to those; types naming neither (1 all,
     * or kinds this feed does not hold) leave it whole.
     */
    private Object feed(Call call, String marks) {
        String me = Call.text(accounts.requireUser(call), "id");
        String q = call.param("keyword") == null ? null : call.param("keyword").toLowerCase();
        java.util.Set<String> kinds = new java.util.HashSet<>();
        JsonElement types = call.body == null ? null : call.body.get("types");
        if (types != null && types.isJsonArray()) types.getAsJsonArray().forEach(t -> kinds.add(t.getAsString()));
        if (call.param("type") != null) kinds.add(call.param("type"));
        kinds.retainAll(java.util.Set.of("4", "5"));
        List<JsonObject> entries = new ArrayList<>();
        for (String[] k : new String[][]{{"post", "posts", "post", "4"}, {"article", "articles", "guide", "5"}}) {
            if (!kinds.isEmpty() && !kinds.contains(k[3])) continue;
            for (JsonElement m : Records.where(store, k[0] + marks, Records.eq("userId", me), false)) {
                JsonObject item = store.find(k[1], "id", Call.text(m.getAsJsonObject(), "targetId"));
                if (item == null) continue;
                String text = (Call.text(item, "title") + " " + Call.text(item, "description")).toLowerCase();
                if (q != null && !text.contains(q)) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("dataType", k[2]);
                entry.add(k[2], item.deepCopy());
                entry.addProperty("time", Records.number(m.getAsJsonObject(), "time"));
                entries.add(entry);
            }
        }
        entries.sort(java.util.Comparator.comparingLong((JsonObject e) -> Records.number(e, "time")).reversed());
        JsonArray out = new JsonArray();
        entries.forEach(out::add);
        return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
    }

    /**
     * The user's posts and articles (drafts and those under review too when withState), newest first, as
     * {dataType: post|guide, post|guide, state, time}, narrowed by keyword.
     */
    private JsonArray published(String userId, String keyword, boolean withState) {
        String q = keyword == null ? null : keyword.toLowerCase();
        List<JsonObject> entries = new ArrayList<>();
        for (String[] k : new String[][]{{"posts", "post"}, {"articles", "guide"}}) {
            for (JsonElement e : Records.where(store, k[0], Records.eq("userId", userId), false)) {
                JsonObject item = e.getAsJsonObject();
                String state = Call.text(item, "state");
                if (!withState && state != null && !"published".equals(state)) continue;
                String text = (Call.text(item, "title") + " " + Call.text(item, "description")).toLowerCase();
                if (q != null && !text.contains(q)) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("dataType", k[1]);
                entry.add(k[1], item);
                entry.addProperty("state", state == null ? "published" : state);
                entry.addProperty("time", Records.number(item, "createdTime"));
                entries.add(entry);
            }
        }
        entries.sort(java.util.Comparator.comparingLong((JsonObject e) -> Records.number(e, "time")).reversed());
        JsonArray out = new JsonArray();
        entries.forEach(out::add);
        return out;
    }

    private Object publishFeed(Call call, String userId, boolean withState) {
        JsonObject data = new JsonObject();
        data.add("dataList", BackendServer.Page.of(published(userId, call.param("keyword"), withState),
                Records.page(call), Records.size(call, 20)).items);
        return data;
    }

    /** Someone's personal page: what they published, for anyone to see. */
    /** A profile's feed as UserFeedItem reads it ({dataType, time, feedObj: [{post|guide}]}): type 4 posts, 5 articles, else both. */
    private Object personalFeed(Call call) {
        String userId = call.param("userId");
        if (userId == null) userId = Call.text(accounts.requireUser(call), "id");
        String only = "4".equals(call.param("type")) ? "post" : "5".equals(call.param("type")) ? "guide" : null;
        JsonArray feed = new JsonArray();
        for (JsonElement e : published(userId, call.param("keyword"), false)) {
            JsonObject entry = e.getAsJsonObject();
            String type = Call.text(entry, "dataType");
            if (only != null && !only.equals(type)) continue;
            JsonObject obj = new JsonObject();
            obj.add(type, entry.remove(type));
            JsonArray objs = new JsonArray();
            objs.add(obj);
            entry.add("feedObj", objs);
            feed.add(entry);
        }
        return BackendServer.Page.of(feed, Records.page(call), Records.size(call, 20));
    }

    // ---- albums -------------------------------------------------------------------------------

    private void albums(BackendServer server) {
        String base = "/dmsdk/api/album/v1/";
        server.rest("POST", base + "create", call -> present(createAlbum(call, call.body), call));
        server.rest("POST", base + "create/then/add/content", call -> {
            // the app's FavoriteContent names the content contentId / contentType
            JsonObject sent = call.body.has("content") ? call.body.getAsJsonObject("content") : new JsonObject();
            JsonObject content = new JsonObject();
            content.addProperty("collectionId", Call.text(sent, "contentId"));
            content.addProperty("dataType", Call.text(sent, "contentType"));
            JsonObject album = createAlbum(call, call.body.has("album") ? call.body.getAsJsonObject("album") : call.body);
            synchronized (store) {
                addContent(album, content);
                store.save();
            }
            return present(album, call);
        });
        server.rest("POST", base + "update", call -> {
            synchronized (store) {
                JsonObject album = ownAlbum(call, call.param("id"));
                for (String f : new String[]{"title", "summary", "isPrivate", "imageUrl"}) {
                    if (call.body.has(f)) album.add(f, call.body.get(f).deepCopy());
                }
                store.save();
                return present(album, call);
            }
        });
        server.rest("POST", base + "delete", call -> {
            synchronized (store) {
                store.remove("albums", ownAlbum(call, call.param("id", "albumId")));
            }
            return null;
        });
        server.rest("GET", base + "info/{id}", call -> {
            JsonObject album = Records.byId(store, "albums", call.param("id"));
            if ("true".equals(Call.text(album, "isPrivate")) && !Call.text(album, "userId").equals(Records.userId(accounts, call))) {
                throw new Fail(404, "no such album");
            }
            return present(album, call);
        });
        server.rest("POST", base + "{id}/add/content", call -> {
            synchronized (store) {
                JsonObject album = ownAlbum(call, call.param("id"));
                addContent(album, call.body);
                store.save();
            }
            return null;
        });
        server.rest("POST", base + "remove/content", call -> {
            synchronized (store) {
                JsonObject album = ownAlbum(call, call.param("id"));
                for (JsonElement ref : list(call.body.get("contentList"))) removeContent(album, ref.getAsJsonObject());
                store.save();
            }
            return null;
        });
        server.rest("POST", base + "batch/move/content", call -> {
            synchronized (store) {
                JsonObject from = ownAlbum(call, call.param("id"));
                for (JsonElement target : list(call.body.get("targetAlbumIds"))) {
                    JsonObject to = ownAlbum(call, target.getAsString());
                    for (JsonElement ref : list(call.body.get("contentList"))) {
                        removeContent(from, ref.getAsJsonObject());
                        addContent(to, ref.getAsJsonObject());
                    }
                }
                store.save();
            }
            return null;
        });
        server.rest("POST", base + "content/list/sort", call -> {
            synchronized (store) {
                JsonObject album = ownAlbum(call, call.param("id"));
                JsonArray sorted = new JsonArray();
                for (JsonElement ref : list(call.body.get("contentList"))) {
                    for (JsonElement c : album.getAsJsonArray("contents")) {
                        if (same(c.getAsJsonObject(), ref.getAsJsonObject())) sorted.add(c);
                    }
                }
                for (JsonElement c : album.getAsJsonArray("contents")) if (!sorted.contains(c)) sorted.add(c);
                album.add("contents", sorted);
                store.save();
            }
            return null;
        });
        server.rest("POST", base + "update/{id}/show/status", call -> {
            synchronized (store) {
                JsonObject album = ownAlbum(call, call.param("id"));
                album.addProperty("isPrivate", "true".equals(call.param("isPrivate")) || "hide".equals(call.param("status")));
                store.save();
            }
            return null;
        });
        server.rest("GET", base + "{id}/content/list", call -> albumContents(call));
        server.rest("GET", base + "edit/{id}/content/list", call -> {
            ownAlbum(call, call.param("id"));
            return albumContents(call);
        });
        server.rest("GET", base + "my/console/list", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            JsonArray mine = "follow".equals(call.param("type")) ? followedAlbums(me)
                    : Records.where(store, "albums", Records.eq("userId", me), true);
            return BackendServer.Page.of(presentAll(mine, call), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", base + "manage/list", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            JsonObject ref = new JsonObject();
            ref.addProperty("collectionId", call.param("contentId"));
            ref.addProperty("dataType", call.param("contentType"));
            JsonArray out = presentAll(Records.where(store, "albums", Records.eq("userId", me), true), call);
            for (JsonElement a : out) {
                boolean in = false;
                for (JsonElement c : list(store.find("albums", "id", Call.text(a.getAsJsonObject(), "id")).get("contents"))) {
                    in |= same(c.getAsJsonObject(), ref);
                }
                a.getAsJsonObject().addProperty("inAlbum", in);
            }
            return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", base + "content/in", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            JsonObject ref = new JsonObject();
            ref.addProperty("collectionId", call.param("contentId"));
            ref.addProperty("dataType", call.param("contentType"));
            for (JsonElement a : Records.where(store, "albums", Records.eq("userId", me), true)) {
                for (JsonElement c : list(a.getAsJsonObject().get("contents"))) {
                    if (same(c.getAsJsonObject(), ref)) return present(a.getAsJsonObject(), call);
                }
            }
            return null;
        });
        server.rest("PUT", base + "{id}/follow", call -> {
            Records.byId(store, "albums", call.param("id"));
            Records.mark(store, "albumFollows", Call.text(accounts.requireUser(call), "id"), call.param("id"), true);
            return null;
        });
        server.rest("POST", base + "remove/follow", call -> {
            String me = Call.text(accounts.requireUser(call), "id");
            JsonElement ids = call.body.has("ids") ? call.body.get("ids") : null;
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) Records.mark(store, "albumFollows", me, id.getAsString(), false);
            } else {
                Records.mark(store, "albumFollows", me, call.param("id", "albumId"), false);
            }
            return null;
        });
    }

    private JsonObject createAlbum(Call call, JsonObject fields) {
        JsonObject user = accounts.requireUser(call);
        String title = Call.text(fields, "title");
        if (title == null || title.trim().isEmpty()) throw new Fail(400, "an album needs a title");
        JsonObject album = new JsonObject();
        album.addProperty("title", title.trim());
        album.addProperty("summary", Call.text(fields, "summary"));
        album.addProperty("isPrivate", "true".equals(Call.text(fields, "isPrivate")));
        album.addProperty("status", "normal");
        album.add("contents", new JsonArray());
        return Records.insert(store, "albums", album, user);
    }

    private JsonObject ownAlbum(Call call, String id) {
        String me = Call.text(accounts.requireUser(call), "id");
        JsonObject album = Records.byId(store, "albums", id);
        if (!me.equals(Call.text(album, "userId"))) throw new Fail(403, "not your album");
        return album;
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return String.valueOf(Call.text(a, "collectionId")).equals(Call.text(b, "collectionId"))
                && String.valueOf(Call.text(a, "dataType")).equals(String.valueOf(Call.text(b, "dataType")));
    }

    private static void addContent(JsonObject album, JsonObject ref) {
        if (Call.text(ref, "collectionId") == null) throw new Fail(400, "collectionId is required");
        JsonArray contents = album.getAsJsonArray("contents");
        for (JsonElement c : contents) if (same(c.getAsJsonObject(), ref)) return;
        JsonObject c = new JsonObject();
        c.addProperty("collectionId", Call.text(ref, "collectionId"));
        c.addProperty("dataType", Call.text(ref, "dataType"));
        c.addProperty("time", System.currentTimeMillis());
        contents.add(c);
    }

    private static void removeContent(JsonObject album, JsonObject ref) {
        JsonArray contents = album.getAsJsonArray("contents");
        for (int i = contents.size() - 1; i >= 0; i--) if (same(contents.get(i).getAsJsonObject(), ref)) contents.remove(i);
    }

    private JsonArray followedAlbums(String me) {
        JsonArray out = new JsonArray();
        for (JsonElement f : Records.where(store, "albumFollows", Records.eq("userId", me), true)) {
            JsonObject a = store.find("albums", "id", Call.text(f.getAsJsonObject(), "targetId"));
            if (a != null) out.add(a.deepCopy());
        }
        return out;
    }

    private JsonObject present(JsonObject album, Call call) {
        JsonObject a = album.deepCopy();
        String id = Call.text(album, "id");
        a.addProperty("contentTotal", list(album.get("contents")).size());
        a.addProperty("followTotal", Records.where(store, "albumFollows", Records.eq("targetId", id), false).size());
        a.addProperty("follow", Records.marked(store, "albumFollows", Records.userId(accounts, call), id));
        a.add("author", publicProfile(Call.text(album, "userId")));
        a.remove("contents");
        return a;
    }

    private JsonArray presentAll(JsonArray albums, Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement a : albums) out.add(present(a.getAsJsonObject(), call));
        return out;
    }

    /** An album's contents as collection entries (the post or article each names), in the album's order. */
    private Object albumContents(Call call) {
        JsonObject album = Records.byId(store, "albums", call.param("id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list(album.get("contents"))) {
            JsonObject ref = e.getAsJsonObject();
            String kind = kind(Call.text(ref, "dataType"));
            JsonObject item = kind == null ? null : store.find("post".equals(kind) ? "posts" : "articles", "id", Call.text(ref, "collectionId"));
            if (item == null) continue;
            JsonObject entry = new JsonObject();
            String field = "post".equals(kind) ? "post" : "guide";
            entry.addProperty("dataType", field);
            entry.add(field, item.deepCopy());
            entry.addProperty("time", Records.number(ref, "time"));
            out.add(entry);
        }
        if ("new".equals(call.param("sort"))) {
            out = Records.sorted(out, java.util.Comparator.comparingLong((JsonObject x) -> Records.number(x, "time")).reversed());
        }
        return BackendServer.Page.of(out, Records.page(call), Records.size(call, 20));
    }
}
