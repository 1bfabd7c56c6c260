// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Guides and articles: the old article-publish command (the draft kept in "articles" as the author's article, a
 * draft again when saveDraft) and the measure (review) collections: "collections" ({id, type, collectionName,
 * imageUrl, storeId, storeName, tabs}) whose contents are the "articles" naming the collection (collectionType,
 * collectionId, tabId); a collection's counts come from its contents and its views are counted.
 */
public class GuideRoutes {
    private final Store store;
    private final Accounts accounts;

    public GuideRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("article/publish", this::publish);
        server.rest("GET", "/api/ugc/v1/{type}/collection/{id}", this::collection);
        server.rest("GET", "/api/ugc/v1/{type}/collection/{id}/list", this::collectionList);
    }

    private Object publish(Call call) {
        JsonObject user = accounts.requireUser(call);
        String userId = Call.text(user, "id");
        boolean draft = "true".equals(call.param("saveDraft"));
        if (!draft && call.param("title") == null && call.param("content") == null) {
            throw new Fail(400, "an article needs a title or content");
        }
        long now = System.currentTimeMillis();
        JsonObject article;
        synchronized (store) {
            String id = call.param("id");
            article = id == null ? null : store.find("articles", "id", id);
            if (article != null && !userId.equals(Call.text(article, "userId"))) throw new Fail(403, "not your article");
            if (article == null) {
                article = Records.insert(store, "articles", call.body.deepCopy(), user);
                article.addProperty("createTime", now);
            } else {
                for (java.util.Map.Entry<String, JsonElement> e : call.body.entrySet()) article.add(e.getKey(), e.getValue());
            }
            article.addProperty("modifyTime", now);
            article.addProperty("state", draft ? "draft" : "published");
            if (!draft) article.addProperty("publishedTime", now);
            store.save();
        }
        JsonObject data = new JsonObject();
        data.add("article", article.deepCopy());
        return data;
    }

    private JsonArray contents(Call call) {
        String type = call.param("type"), id = call.param("id");
        return Records.where(store, "articles", a -> type.equals(Call.text(a, "collectionType"))
                && id.equals(Call.text(a, "collectionId")) && !"draft".equals(Call.text(a, "state")), true);
    }

    private Object collection(Call call) {
        JsonObject out;
        synchronized (store) {
            JsonObject c = store.find("collections", "id", call.param("id"));
            if (c == null || !call.param("type").equals(Call.text(c, "type"))) throw new Fail(404, "no such collection");
            c.addProperty("viewNum", Records.number(c, "viewNum") + 1);
            store.save();
            out = c.deepCopy();
        }
        String storeId = call.param("storeId");
        JsonObject shop = storeId == null ? null : store.find("stores", "id", storeId);
        if (shop != null) out.addProperty("storeName", Call.text(shop, "name"));
        JsonArray contents = contents(call);
        long likes = 0;
        for (JsonElement e : contents) likes += Records.number(e.getAsJsonObject(), "likeNum");
        out.addProperty("contentNum", contents.size());
        out.addProperty("likeNum", likes);
        return out;
    }

    private Object collectionList(Call call) {
        String filter = call.param("filterIds");
        List<String> tabs = filter == null ? null : Arrays.asList(filter.split(","));
        JsonArray found = new JsonArray();
        for (JsonElement e : contents(call)) {
            if (tabs == null || tabs.contains(Call.text(e.getAsJsonObject(), "tabId"))) found.add(e);
        }
        if ("hot".equals(call.param("sort"))) {
            found = Records.sorted(found, Comparator.comparingLong((JsonObject a) -> Records.number(a, "likeNum")).reversed());
        }
        return BackendServer.Page.of(found, Records.page(call), Records.size(call, 20));
    }
}
