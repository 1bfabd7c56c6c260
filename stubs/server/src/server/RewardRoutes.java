// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Gold rewards to a post or an article ("rewards": {userId, resId, resType, goldNum}): a content's statistics (the
 * viewer's gold balance, the user's "gold", whether the viewer gave, how many gave how much, the givers) and a
 * reward, which moves the gold from the giver to the author, once per giver and never to one's own content.
 */
public class RewardRoutes {
    private final Store store;
    private final Accounts accounts;

    public RewardRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("GET", "/api/user-reward/v1/statistics", this::statistics);
        server.rest("POST", "/api/user-reward/v1/submit", this::submit);
    }

    private Object statistics(Call call) {
        String resId = call.param("resId");
        JsonObject viewer = accounts.userOf(call);
        JsonArray rewards = Records.where(store, "rewards", Records.eq("resId", resId), false);
        JsonArray list = new JsonArray();
        int gold = 0;
        boolean rewarded = false;
        for (JsonElement e : rewards) {
            JsonObject r = e.getAsJsonObject();
            gold += (int) Records.number(r, "goldNum");
            rewarded |= viewer != null && Call.text(viewer, "id").equals(Call.text(r, "userId"));
            JsonObject giver = store.find("users", "id", Call.text(r, "userId"));
            JsonObject item = new JsonObject();
            if (giver != null) item.add("user", accounts.profile(giver));
            item.add("goldNum", r.get("goldNum"));
            list.add(item);
        }
        JsonObject count = new JsonObject();
        count.addProperty("man", rewards.size());
        count.addProperty("gold", gold);
        JsonObject data = new JsonObject();
        data.add("nums", new JsonArray());
        data.addProperty("gold", viewer == null ? 0 : Records.number(viewer, "gold"));
        data.addProperty("rewarded", rewarded);
        data.add("count", count);
        data.add("list", list);
        return data;
    }

    private Object submit(Call call) {
        JsonObject giver = accounts.requireUser(call);
        String resId = call.param("resId");
        long goldNum = Long.parseLong(String.valueOf(call.param("goldNum")));
        synchronized (store) {
            JsonObject content = store.find("article".equals(call.param("resType")) ? "articles" : "posts", "id", resId);
            if (content == null) throw new Fail(1071002, "晒货不存在");
            JsonObject author = store.find("users", "id", Call.text(content, "userId"));
            if (author == null || Call.text(author, "id").equals(Call.text(giver, "id"))) throw new Fail(1071003, "该晒货不能够被打赏");
            if (Records.marked(store, "rewards", Call.text(giver, "id"), resId)) throw new Fail(1071001, "仅能打赏一次");
            long balance = Records.number(giver, "gold");
            if (goldNum < 1 || goldNum > balance) throw new Fail(400, "金币余额不足");
            giver.addProperty("gold", balance - goldNum);
            author.addProperty("gold", Records.number(author, "gold") + goldNum);
            JsonObject reward = new JsonObject();
            reward.addProperty("resId", resId);
            reward.addProperty("targetId", resId);
            reward.addProperty("resType", call.param("resType"));
            reward.addProperty("goldNum", goldNum);
            Records.insert(store, "rewards", reward, giver);
            store.save();
        }
        return null;
    }
}
