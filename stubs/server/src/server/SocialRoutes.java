// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users' posts and what hangs on them: post/create (the form's fields with the sent pictures, kept as uploads and
 * named by their file name, in "posts"; an id edits the author's own post), posts of tags, shares counted in "shares",
 * the hashtags ("hashTags": the category ones and the most used by posts, search, a tag's page info, or a store or an
 * activity topic of that name), tag likes ("tagLikes"), and the user's messages ("messages": {userId, group, type,
 * title, content, publishedTime, read}): one group's list with the group previews, and marking a group read. REST:
 * topics ("topics" {id, title, type, hasPrize, tabs, winners}: search, hot, info, tabs and their posts, prize winners,
 * the discover activities) and a hashtag's or an activity topic's page and posts; the discover banners ("banners" of position discover), the
 * hot activities, the tag groups (brands, stores, hashtags of a "tagGroups" group) and the public tests ("publicTests"
 * {id, title, tabs}) with their posts (publicTestId). New posts are published (stateCode 16); topics are served with
 * their images.
 */
public class SocialRoutes {
    /** The state of a published post (16 and up: shown to every user; 24 and up: chosen, no longer deletable). */
    static final int PUBLISHED = 16;

    private final Store store;
    private final Accounts accounts;

    public SocialRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("post/create", this::createPost);
        server.command("post/fromtag", this::postsOfTags);
        server.command("post/share", call -> {
            String type = call.param("type");
            String target = call.param("postId", "dealId", "spId", "guideId", "subjectId", "businessId", "businessDishId",
                    "businessDishImageId", "localBusinessCommentId", "localBusinessPostId", "id", "tagName");
            JsonObject share = call.body.deepCopy();
            share.addProperty("targetId", type + ":" + target);
            Records.insert(store, "shares", share, accounts.userOf(call));
            JsonObject data = new JsonObject();
            data.addProperty("total", Records.where(store, "shares", Records.eq("targetId", type + ":" + target), false).size());
            return data;
        });
        server.command("hashTag/recommends", call -> {
            int n = (int) Math.max(1, Records.number(call.body, "tagNum"));
            JsonObject data = new JsonObject();
            data.add("categoryTags", Records.where(store, "hashTags", t -> "true".equals(Call.text(t, "isCategory")), false));
            data.add("tags", BackendServer.Page.of(byUse(Records.where(store, "hashTags",
                    t -> !"true".equals(Call.text(t, "isCategory")), false)), 1, n).items);
            return data;
        });
        server.command("hashTag/search", call -> {
            String q = String.valueOf(call.param("tag")).toLowerCase();
            int n = (int) Math.max(1, Records.number(call.body, "tagNum"));
            JsonObject data = new JsonObject();
            data.add("tags", BackendServer.Page.of(byUse(Records.where(store, "hashTags",
                    t -> String.valueOf(Call.text(t, "title")).toLowerCase().contains(q), false)), 1, n).items);
            return data;
        });
        server.command("tagconvergeapicontroller/info", call -> {
            String name = call.param("tag");
            JsonObject data = new JsonObject();
            JsonObject tag = store.findIgnoreCase("hashTags", "title", name);
            JsonObject shop = tag == null ? store.findIgnoreCase("stores", "name", name) : null;
            JsonArray activities = Records.where(store, "topics", t -> "activity".equals(Call.text(t, "type"))
                    && String.valueOf(name).equalsIgnoreCase(Call.text(t, "title")), false);
            if (tag == null && shop == null && activities.size() > 0) return activity(activities.get(0).getAsJsonObject());
            if (tag == null && shop == null) throw new Fail(404, "no such tag: " + name);
            data.addProperty("type", tag != null ? "hashtag" : "store");
            data.add(tag != null ? "hashtag" : "store", (tag != null ? tag : shop).deepCopy());
            data.addProperty("url", Call.text(tag != null ? tag : shop, "url"));
            return data;
        });
        server.rest("GET", "/api/ugc/v1/topic/tag/search", call -> {
            String q = String.valueOf(call.param("searchText")).toLowerCase();
            return BackendServer.Page.of(byUse(topics(
                    t -> String.valueOf(Call.text(t, "title")).toLowerCase().contains(q), false)), Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/topic/tag/hot", call ->
                BackendServer.Page.of(byUse(topics(t -> true, false)), 1, Records.size(call, 10)).items);
        server.rest("GET", "/api/ugc/v1/topic/info/{topicId}", call -> {
            JsonObject topic = withImages(Records.byId(store, "topics", call.param("topicId")).deepCopy());
            topic.addProperty("postNum", postsOf(Call.text(topic, "id")).size());
            return topic;
        });
        server.rest("GET", "/api/ugc/v1/topic/tag/converge/tab/list", call -> {
            JsonElement tabs = Records.byId(store, "topics", call.param("topicId")).get("tabs");
            return tabs != null && tabs.isJsonArray() ? tabs.deepCopy() : new JsonArray();
        });
        server.rest("GET", "/api/ugc/v1/topic/tag/converge/tab/content", call -> {
            JsonArray posts = postsOf(Records.byId(store, "topics", call.param("topicId")).get("id").getAsString());
            if ("hot".equals(call.param("sort")) || "hot".equals(call.param("tabType"))) posts = byLikes(posts);
            return BackendServer.Page.of(posts, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/topic/activity/prize/{topicId}/user/list", call ->
                BackendServer.Page.of(winners(Records.byId(store, "topics", call.param("topicId"))), Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/ugc/v1/tag/converge/detail", call -> {
            if ("activity".equals(call.param("type"))) return activity(Records.byId(store, "topics", call.param("id")).deepCopy());
            JsonObject tag = hashTag(call);
            JsonObject data = new JsonObject();
            data.addProperty("type", "hashtag");
            data.add("hashtag", tag.deepCopy());
            data.addProperty("url", Call.text(tag, "url"));
            return data;
        });
        server.rest("GET", "/api/ugc/v1/tag/converge/contents", call -> {
            JsonArray posts = postsOf("activity".equals(call.param("type")) ? call.param("id") : Call.text(hashTag(call), "id"));
            if ("true".equals(call.param("recommend"))) posts = byLikes(posts);
            return BackendServer.Page.of(posts, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/app/discover/banners", call -> Records.where(store, "banners", Records.eq("position", "discover"), false));
        server.rest("GET", "/api/ugc/v1/app/discover/activities", call -> BackendServer.Page.of(entries(topics(
                t -> "activity".equals(Call.text(t, "type")) && (!"true".equals(call.param("hasPrize")) || "true".equals(Call.text(t, "hasPrize"))), true)),
                Records.page(call), Records.size(call, 20)));
        server.rest("GET", "/api/ugc/v1/app/discover/hot/activities", call ->
                entries(byUse(topics(t -> "activity".equals(Call.text(t, "type")), false))));
        server.rest("GET", "/api/ugc/v1/app/discover/group/tags", call -> groupTags(call.param("discoverId"), call.param("discoverType")));
        server.rest("GET", "/api/ugc/v1/public-test/activity/converge/info", call -> {
            JsonObject test = Records.byId(store, "publicTests", call.param("publicTestId")).deepCopy();
            test.addProperty("contentNum", testPosts(Call.text(test, "id"), null).size());
            return test;
        });
        server.rest("GET", "/api/ugc/v1/public-test/activity/converge/tab/content", call -> {
            JsonArray posts = testPosts(Records.byId(store, "publicTests", call.param("publicTestId")).get("id").getAsString(), call.param("publicTestGoodsId"));
            return BackendServer.Page.of("hot".equals(call.param("sort")) ? byLikes(posts) : posts, Records.page(call), Records.size(call, 20));
        });
        server.rest("GET", "/api/ugc/v1/app/discover/activities/has/prize", call -> Records.where(store, "topics",
                t -> "activity".equals(Call.text(t, "type")) && "true".equals(Call.text(t, "hasPrize")), false).size() > 0);
        server.command("tag/addLike", call -> tagLike(call, true));
        server.command("tag/delLike", call -> tagLike(call, false));
        server.command("message/list", this::messages);
        server.command("message/markAsRead", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            String group = call.param("group");
            synchronized (store) {
                for (JsonElement e : store.list("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (userId.equals(Call.text(m, "userId")) && Records.eq("group", group).test(m)) m.addProperty("read", true);
                }
                store.save();
            }
            return null;
        });
    }

    private Object tagLike(Call call, boolean on) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject data = new JsonObject();
        data.addProperty("count", Records.mark(store, "tagLikes", userId, call.param("type") + ":" + call.param("id"), on));
        return data;
    }

    /** The ids of the tags a post carries (tags and topicTags). */
    private static List<String> tagIds(JsonObject post) {
        List<String> ids = new java.util.ArrayList<>();
        for (String field : new String[]{"tags", "topicTags"}) {
            JsonElement tags = post.get(field);
            if (tags == null || !tags.isJsonArray()) continue;
            for (JsonElement t : tags.getAsJsonArray()) {
                if (t.isJsonObject() && Call.text(t.getAsJsonObject(), "id") != null) ids.add(Call.text(t.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    /** Copies of the topics passing the test, each with its list of images (an empty one when it has none). */
    private JsonArray topics(java.util.function.Predicate<JsonObject> test, boolean newestFirst) {
        JsonArray topics = Records.where(store, "topics", test, newestFirst);
        topics.forEach(t -> withImages(t.getAsJsonObject()));
        return topics;
    }

    /** Topics as the discover entries read them: the title as keyword, the images as their addresses. */
    private static JsonArray entries(JsonArray topics) {
        for (JsonElement e : topics) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("keyword", Call.text(t, "title"));
            JsonArray urls = new JsonArray();
            for (JsonElement image : t.getAsJsonArray("images")) {
                urls.add(image.isJsonObject() ? image.getAsJsonObject().get("url") : image);
            }
            t.add("images", urls);
        }
        return topics;
    }

    /**
     * A group of tags to discover: the brands (discover type 1), the stores (2), else the hashtags of the group
     * (those with its groupId, and those in no group).
     */
    private JsonObject groupTags(String groupId, String type) {
        String collection = "1".equals(type) ? "brands" : "2".equals(type) ? "stores" : "hashTags";
        JsonArray tags = new JsonArray();
        for (JsonElement e : Records.where(store, collection, t -> !t.has("groupId") || Records.eq("groupId", groupId).test(t), false)) {
            JsonObject t = e.getAsJsonObject(), item = new JsonObject();
            item.addProperty("id", Call.text(t, "id"));
            item.addProperty("keyword", Call.text(t, Call.text(t, "title") != null ? "title" : "name"));
            item.addProperty("description", Call.text(t, "description"));
            JsonArray images = new JsonArray();
            String image = Call.text(t, Call.text(t, "imageUrl") != null ? "imageUrl" : "logo");
            if (image != null) images.add(image);
            item.add("images", images);
            tags.add(item);
        }
        JsonObject group = groupId == null ? null : store.find("tagGroups", "id", groupId);
        JsonObject data = new JsonObject();
        data.addProperty("id", groupId);
        data.addProperty("name", group == null ? null : Call.text(group, "name"));
        data.add("tags", "hashTags".equals(collection) ? byUse(tags) : tags);
        return data;
    }

    /** The posts reporting on the public test (publicTestId), of one of its goods when given, newest first. */
    private JsonArray testPosts(String testId, String goodsId) {
        JsonArray posts = Records.where(store, "posts", p -> testId.equals(Call.text(p, "publicTestId"))
                && Records.eq("publicTestGoodsId", goodsId).test(p), true);
        posts.forEach(p -> UgcRoutes.withAuthor(store, accounts, p.getAsJsonObject()));
        return newestFirst(posts);
    }

    /** Posts by their createdTime, newest first (those without keep the stored order, last stored first). */
    private static JsonArray newestFirst(JsonArray posts) {
        return Records.sorted(posts, Comparator.comparingLong((JsonObject p) -> Records.number(p, "createdTime")).reversed());
    }

    private static JsonObject withImages(JsonObject topic) {
        if (!topic.has("images") || !topic.get("images").isJsonArray()) topic.add("images", new JsonArray());
        return topic;
    }

    /** The posts carrying the tag or topic id, newest first. */
    private JsonArray postsOf(String tagId) {
        JsonArray posts = Records.where(store, "posts", p -> tagIds(p).contains(tagId), true);
        posts.forEach(p -> UgcRoutes.withAuthor(store, accounts, p.getAsJsonObject()));
        return newestFirst(posts);
    }

    private JsonArray byLikes(JsonArray posts) {
        return Records.sorted(posts, Comparator.comparingInt((JsonObject p) ->
                Records.where(store, "postLikes", Records.eq("targetId", Call.text(p, "id")), false).size()).reversed());
    }

    /** A tag page's data for an activity topic (a copy): the topic, its winners as the users they are. */
    private JsonObject activity(JsonObject topic) {
        topic.add("winners", winners(topic));
        JsonObject data = new JsonObject();
        data.addProperty("type", "activity");
        data.add("activity", topic);
        return data;
    }

    /** The hashtag asked for by id, else by name (tag). */
    private JsonObject hashTag(Call call) {
        JsonObject tag = call.param("id") == null || "0".equals(call.param("id")) ? null : store.find("hashTags", "id", call.param("id"));
        if (tag == null) tag = store.findIgnoreCase("hashTags", "title", call.param("tag"));
        if (tag == null) throw new Fail(404, "no such tag");
        return tag;
    }

    /** The tags by the number of posts that carry them, most first. */
    private JsonArray byUse(JsonArray tags) {
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (JsonElement p : Records.where(store, "posts", o -> true, false)) {
            for (String id : tagIds(p.getAsJsonObject())) uses.merge(id, 1, Integer::sum);
        }
        return Records.sorted(tags, Comparator.comparingInt((JsonObject t) -> uses.getOrDefault(Call.text(t, "id"), 0)).reversed());
    }

    private Object createPost(Call call) {
        JsonObject user = accounts.requireUser(call);
        String userId = Call.text(user, "id");
        JsonArray uploaded = new JsonArray();
        if (!call.files.isEmpty()) {
            JsonObject sent = OtherRoutes.uploadFiles(store, user, call);
            java.util.Iterator<String> names = call.files.keySet().iterator();
            for (JsonElement url : sent.getAsJsonArray("imageurls")) {
                // a local photo is sent in images by its file name: the upload gives it its url
                JsonObject image = named(call.body.get("images"), names.next());
                if (image == null) uploaded.add(image = new JsonObject());
                image.add("url", url);
            }
        }
        if (call.param("description", "newDescription", "title") == null && uploaded.size() == 0
                && (!call.body.has("images") || call.body.getAsJsonArray("images").size() == 0)) {
            throw new Fail(400, "a post needs text or pictures");
        }
        JsonObject post;
        synchronized (store) {
            String id = call.param("id");
            post = id == null ? null : store.find("posts", "id", id);
            if (post != null && !userId.equals(Call.text(post, "userId"))) throw new Fail(403, "not your post");
            JsonObject fields = call.body.deepCopy();
            fields.remove("files");
            if (post == null) {
                post = Records.insert(store, "posts", fields, user);
                post.addProperty("stateCode", PUBLISHED);
            } else {
                for (Map.Entry<String, JsonElement> e : fields.entrySet()) post.add(e.getKey(), e.getValue());
                if (fields.has("newDescription")) post.add("description", fields.get("newDescription"));
            }
            JsonArray images = post.has("images") && post.get("images").isJsonArray() ? post.getAsJsonArray("images") : new JsonArray();
            images.addAll(uploaded);
            post.add("images", images);
            if (call.param("lat") != null) post.addProperty("lat", call.param("lat"));
            if (call.param("lon") != null) post.addProperty("lon", call.param("lon"));
            post.addProperty("publishedTime", System.currentTimeMillis());
            store.save();
        }
        JsonObject data = new JsonObject();
        data.add("post", post.deepCopy());
        return data;
    }

    /** The profiles of the topic's winners (stored as user ids). */
    private JsonArray winners(JsonObject topic) {
        JsonArray users = new JsonArray();
        JsonElement winners = topic.get("winners");
        if (winners != null && winners.isJsonArray()) {
            for (JsonElement id : winners.getAsJsonArray()) {
                JsonObject u = store.find("users", "id", id.getAsString());
                if (u == null) continue;
                JsonObject p2 = accounts.profile(u);
                p2.remove("email");
                p2.remove("mobile");
                users.add(p2);
            }
        }
        return users;
    }

    /** The image of the list named fileName, or null. */
    private static JsonObject named(JsonElement images, String fileName) {
        for (JsonElement e : images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray()) {
            if (e.isJsonObject() && fileName.equals(Call.text(e.getAsJsonObject(), "fileName"))) return e.getAsJsonObject();
        }
        return null;
    }

    private Object postsOfTags(Call call) {
        List<String> wanted = new java.util.ArrayList<>();
        JsonElement tags = call.body.get("tags");
        if (tags != null && tags.isJsonArray()) tags.getAsJsonArray().forEach(t -> wanted.add(t.getAsString()));
        JsonArray found = Records.where(store, "posts", p -> tagIds(p).stream().anyMatch(wanted::contains), true);
        JsonObject data = new JsonObject();
        data.add("posts", BackendServer.Page.of(found, Records.page(call), Records.size(call, 20)).items);
        data.addProperty("total", found.size());
        return data;
    }

    private Object messages(Call call) {
        String userId = Call.text(accounts.requireUser(call), "id");
        String group = call.param("group"), type = call.param("subGroup");
        JsonArray own = Records.sorted(Records.where(store, "messages", Records.eq("userId", userId), false),
                Comparator.comparingLong((JsonObject m) -> StartupRoutes.toMillis(Call.text(m, "publishedTime"))).reversed());
        JsonArray list = new JsonArray();
        Map<String, JsonObject> previews = new LinkedHashMap<>();
        for (JsonElement e : own) {
            JsonObject m = e.getAsJsonObject();
            boolean unread = !"true".equals(Call.text(m, "read"));
            m.addProperty("isNew", unread);
            String g = String.valueOf(Call.text(m, "group"));
            JsonObject preview = previews.computeIfAbsent(g, k -> {
                JsonObject p = new JsonObject();
                p.addProperty("group", k);
                p.addProperty("title", Call.text(m, "title"));
                p.addProperty("content", Call.text(m, "content"));
                p.addProperty("newMessageCount", 0);
                return p;
            });
            if (unread) preview.addProperty("newMessageCount", Records.number(preview, "newMessageCount") + 1);
            preview.addProperty("hasNewMessage", Records.number(preview, "newMessageCount") > 0);
            if (Records.eq("group", group).test(m) && Records.eq("type", type).test(m)) list.add(m);
        }
        JsonObject data = new JsonObject();
        data.add("messages", BackendServer.Page.of(list, Records.page(call), Records.size(call, 20)).items);
        JsonArray groups = new JsonArray();
        previews.values().forEach(groups::add);
        data.add("messageGroupPreviews", groups);
        return data;
    }
}
