// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The invite activity. Its setting is the store's "inviteSetting" object ({entranceOpen, inviteUserReward,
 * activityRulePage, rules: [{rule, childRules}], extraTips}; an entrance open at 5 a head while the store names
 * none); the invites are "invites" ({inviterId, inviteeId, status, createTime, rewardRead}, status one of
 * under_review, passed, not_pass, expired). Read from them: the inviter's record (counts, the invitees' tasks, the
 * cards got), the invitee's side (invited, bindings, own task, cards) and the Me tab's new-user reward banner.
 */
public class InviteRoutes {
    private final Store store;
    private final Accounts accounts;

    public InviteRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.rest("GET", "/api/ucenter/v3/user/invite/info", this::inviterInfo);
        server.rest("GET", "/api/ucenter/v3/user/invited/info", this::invitedInfo);
        server.rest("GET", "/api/ucenter/v3/user/invited/reward", call -> {
            JsonObject me = accounts.userOf(call);
            JsonObject invite = me == null ? null : store.find("invites", "inviteeId", Call.text(me, "id"));
            int cards = cards(invite);
            JsonObject data = new JsonObject();
            data.addProperty("visible", cards > 0 && !"true".equals(Call.text(invite, "rewardRead")));
            data.addProperty("rewardCardNum", cards);
            data.add("inviteSetting", setting());
            return data;
        });
        server.rest("POST", "/api/ucenter/v3/user/invited/reward/read", call -> {
            synchronized (store) {
                JsonObject invite = store.find("invites", "inviteeId", Call.text(accounts.requireUser(call), "id"));
                if (invite != null) invite.addProperty("rewardRead", true);
                store.save();
            }
            return null;
        });
    }

    /** The signed-in inviter's record. */
    private Object inviterInfo(Call call) {
        String me = Call.text(accounts.requireUser(call), "id");
        JsonObject setting = setting();
        JsonObject count = new JsonObject();
        JsonArray tasks = new JsonArray();
        int all = 0, passed = 0, underReview = 0, notPass = 0;
        for (JsonElement e : Records.where(store, "invites", Records.eq("inviterId", me), true)) {
            JsonObject invite = e.getAsJsonObject();
            String status = Call.text(invite, "status");
            all++;
            if ("passed".equals(status)) passed++;
            if ("under_review".equals(status)) underReview++;
            if ("not_pass".equals(status)) notPass++;
            tasks.add(task(invite));
        }
        count.addProperty("all", all);
        count.addProperty("passed", passed);
        count.addProperty("underReview", underReview);
        count.addProperty("notPass", notPass);
        long reward = Records.number(setting, "inviteUserReward");
        JsonObject data = new JsonObject();
        data.addProperty("rewardCardNum", passed);
        data.addProperty("rewardAmount", passed * reward);
        data.addProperty("inviteUserReward", reward);
        data.add("activityRulePage", setting.get("activityRulePage"));
        data.add("inviteeCount", count);
        data.add("inviteeTasks", tasks);
        data.add("rules", setting.has("rules") ? setting.get("rules") : new JsonArray());
        data.add("extraTips", setting.get("extraTips"));
        return data;
    }

    /** The signed-in user's side as an invitee. */
    private Object invitedInfo(Call call) {
        JsonObject me = accounts.requireUser(call);
        JsonObject invite = store.find("invites", "inviteeId", Call.text(me, "id"));
        JsonObject setting = setting();
        boolean wechat = false;
        JsonElement bound = me.get("thirdPartyAccounts");
        if (bound != null && bound.isJsonArray()) {
            for (JsonElement a : bound.getAsJsonArray()) wechat |= "wechat".equalsIgnoreCase(Call.text(a.getAsJsonObject(), "type"));
        }
        JsonObject cards = new JsonObject();
        cards.addProperty("all", cards(invite));
        cards.addProperty("balance", cards(invite));
        JsonObject data = new JsonObject();
        data.addProperty("invited", invite != null);
        data.addProperty("bindPhone", Call.text(me, "mobile") != null && !Call.text(me, "mobile").isEmpty());
        data.addProperty("bindWechat", wechat);
        data.add("inviteeTask", invite == null ? null : task(invite));
        data.add("rewardCardCount", cards);
        data.add("inviteSetting", setting);
        data.add("activityRulePage", setting.get("activityRulePage"));
        return data;
    }

    /** One invite as the app's InviteeTask: the invitee's name and avatar, the status and the reward. */
    private JsonObject task(JsonObject invite) {
        JsonObject user = store.find("users", "id", Call.text(invite, "inviteeId"));
        JsonObject t = new JsonObject();
        t.addProperty("userId", Call.text(invite, "inviteeId"));
        t.addProperty("userName", user == null ? null : Call.text(user, "name"));
        t.addProperty("avatar", user == null ? null : Call.text(user, "avatar"));
        t.addProperty("status", Call.text(invite, "status"));
        t.addProperty("reward", "$" + Records.number(setting(), "inviteUserReward"));
        t.addProperty("createTime", Records.number(invite, "createTime"));
        return t;
    }

    /** Gift cards an invite brings its invitee: the reward a head once the task passed. */
    private int cards(JsonObject invite) {
        return invite != null && "passed".equals(Call.text(invite, "status")) ? (int) Records.number(setting(), "inviteUserReward") : 0;
    }

    private JsonObject setting() {
        synchronized (store) {
            JsonObject s = store.object("inviteSetting").deepCopy();
            if (!s.has("entranceOpen")) s.addProperty("entranceOpen", true);
            if (!s.has("inviteUserReward")) s.addProperty("inviteUserReward", 5);
            return s;
        }
    }
}
