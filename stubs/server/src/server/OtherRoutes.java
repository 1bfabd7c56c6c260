// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The smaller legacy commands: image uploads (each file written to the uploads folder, -Dserver.uploads or a
 * temporary one, kept in "uploads" and served back at /uploads/<name>), a page's entrances and ads ("banners" and
 * "ads" of the position / category), the chosen ad deal of a deal page ("ads" of slot "carefullyChosen"), the
 * share topics (the titles of "topics"), the guide channels ("channelCategories"), the app's timing reports and ad
 * attribution (kept in "performance" / "attributions"), the user's prize coupons ("coupons": Deleted, Expired or
 * valid; deleting moves them to Deleted, emptying removes those) with the prize address form ("prizeClaims"), a
 * brand's tag group ("tagGroups") and the recommendation labels ("adviseLabels", the chosen ones per user or device).
 */
public class OtherRoutes {
    private final Store store;
    private final Accounts accounts;

    public OtherRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    /** Where uploads are written: -Dserver.uploads, else one temporary folder per run. */
    static Path uploadsDir() {
        String p = System.getProperty("server.uploads");
        try {
            if (p == null || p.isEmpty()) {
                p = Files.createTempDirectory("server-uploads").toString();
                System.setProperty("server.uploads", p);
            }
            return Files.createDirectories(Paths.get(p));
        } catch (IOException e) {
            throw new IllegalStateException("cannot make the uploads folder", e);
        }
    }

    void register(BackendServer server) {
        server.command("upload", call -> uploadFiles(store, accounts.userOf(call), call));
        server.command("ads/list", call -> {
            String position = call.param("position"), categoryId = call.param("categoryId");
            JsonObject data = new JsonObject();
            data.add("banners", Records.where(store, "banners", b -> Records.eq("position", position).test(b)
                    && Records.eq("categoryId", categoryId).test(b), false));
            data.add("advertisements", Records.where(store, "ads", a -> Records.eq("position", position).test(a)
                    && Records.eq("categoryId", categoryId).test(a), false));
            return data;
        });
        server.command("Advertisement/carefullyChosenAd", call -> {
            String dealId = call.param("dealId"), category = call.param("category");
            for (JsonElement e : Records.where(store, "ads", a -> "carefullyChosen".equals(Call.text(a, "slot"))
                    && (Call.text(a, "categoryId") == null || Records.eq("categoryId", category).test(a)), false)) {
                String adDeal = Call.text(e.getAsJsonObject(), "dealId");
                JsonObject deal = adDeal == null || adDeal.equals(dealId) ? null : store.find("deals", "id", adDeal);
                if (deal != null) return deal.deepCopy();
            }
            return null;
        });
        server.command("weibo/topics", call -> {
            JsonArray titles = new JsonArray();
            for (JsonElement t : Records.where(store, "topics", t -> true, false)) titles.add(Call.text(t.getAsJsonObject(), "title"));
            return titles;
        });
        server.command("category/guide", call -> {
            JsonObject data = new JsonObject();
            data.add("items", Records.where(store, "channelCategories", c -> !"true".equals(Call.text(c, "hidden")), false));
            return data;
        });
        server.command("appPackupLogger/performancepackupbatch", call -> keep(call, "performance", "commandInfoList"));
        server.command("dealpush/advregister", call -> {
            JsonObject kept = call.body.deepCopy();
            kept.addProperty("udid", call.header("x-dm-udid"));
            Records.insert(store, "attributions", kept, accounts.userOf(call));
            return null;
        });
        server.command("coupon/list", this::coupons);
        server.command("coupon/detail", call -> {
            JsonObject coupon = ownCoupon(call, call.param("id"));
            JsonObject goods = new JsonObject();
            JsonObject deal = store.find("deals", "id", Call.text(coupon, "dealId"));
            goods.add("relationDeal", deal == null ? null : deal.deepCopy());
            JsonObject data = new JsonObject();
            data.add("couponInfo", coupon.deepCopy());
            data.add("goodsInfo", goods);
            return data;
        });
        server.command("coupon/batchdel", call -> {
            JsonElement ids = call.body.get("couponIds");
            if (ids == null || !ids.isJsonArray()) throw new Fail(400, "couponIds are required");
            synchronized (store) {
                for (JsonElement id : ids.getAsJsonArray()) ownCoupon(call, id.getAsString()).addProperty("deleted", true);
                store.save();
            }
            return null;
        });
        server.command("coupon/empty", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            synchronized (store) {
                JsonArray all = store.list("coupons");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    if (userId.equals(Call.text(c, "userId")) && "true".equals(Call.text(c, "deleted"))) all.remove(i);
                }
                store.save();
            }
            return null;
        });
        server.command("deal/push/register", call -> {
            if (call.param("prizeId") == null || call.param("name") == null || call.param("address") == null) {
                throw new Fail(400, "prizeId, name and address are required");
            }
            Records.insert(store, "prizeClaims", call.body.deepCopy(), accounts.requireUser(call));
            return null;
        });
        server.command("SingleProductArea/getTagAggInfo", call -> {
            JsonObject data = new JsonObject();
            data.add("data", Records.byId(store, "tagGroups", call.param("aggId")).deepCopy());
            return data;
        });
        server.command("SingleProductArea/getAdviseLabels", this::adviseLabels);
        server.command("SingleProductArea/setAdviseLabels", call -> {
            JsonElement labels = call.body.get("labels");
            synchronized (store) {
                String owner = owner(call);
                JsonObject saved = store.find("adviseChoices", "owner", owner);
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("owner", owner);
                    store.list("adviseChoices").add(saved);
                }
                saved.add("labels", labels == null ? new JsonArray() : labels.deepCopy());
                store.save();
            }
            return null;
        });
    }

    private Object keep(Call call, String collection, String listField) {
        JsonElement items = call.body.get(listField);
        if (items == null || !items.isJsonArray()) throw new Fail(400, listField + " must be a list");
        long now = System.currentTimeMillis();
        synchronized (store) {
            for (JsonElement item : items.getAsJsonArray()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("received", now);
                kept.addProperty("udid", call.header("x-dm-udid"));
                kept.add("item", item.deepCopy());
                store.list(collection).add(kept);
            }
            store.save();
        }
        return null;
    }

    /** Writes the call's files to the uploads folder; returns {imageurls: [their addresses here]}. */
    static JsonObject uploadFiles(Store store, JsonObject user, Call call) {
        if (call.files.isEmpty()) throw new Fail(400, "no files");
        Path dir = uploadsDir();
        String host = call.header("Host");
        JsonArray urls = new JsonArray();
        for (java.util.Map.Entry<String, byte[]> f : call.files.entrySet()) {
            String safe = Paths.get(f.getKey()).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject record = new JsonObject();
            record.addProperty("originalName", f.getKey());
            record.addProperty("size", f.getValue().length);
            Records.insert(store, "uploads", record, user);
            String name = Call.text(record, "id") + "-" + safe;
            try {
                Files.write(dir.resolve(name), f.getValue());
            } catch (IOException e) {
                throw new Fail(500, "cannot store " + f.getKey());
            }
            synchronized (store) {
                record.addProperty("name", name);
                store.save();
            }
            urls.add("http://" + host + "/uploads/" + name);
        }
        JsonObject data = new JsonObject();
        data.add("imageurls", urls);
        return data;
    }

    private JsonObject ownCoupon(Call call, String id) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject c = store.find("coupons", "id", id);
        if (c == null || !userId.equals(Call.text(c, "userId"))) throw new Fail(404, "no such coupon");
        return c;
    }

    private Object coupons(Call call) {
        String userId = Call.text(accounts.requireUser(call), "id");
        String status = call.param("status");
        long now = System.currentTimeMillis();
        JsonArray found = Records.where(store, "coupons", c -> {
            if (!userId.equals(Call.text(c, "userId"))) return false;
            boolean deleted = "true".equals(Call.text(c, "deleted"));
            long expire = StartupRoutes.toMillis(Call.text(c, "expireTime"));
            boolean expired = expire > 0 && expire < now;
            if ("Deleted".equals(status)) return deleted;
            if ("Expired".equals(status)) return !deleted && expired;
            return !deleted && !expired;
        }, true);
        JsonObject data = new JsonObject();
        data.add("coupons", BackendServer.Page.of(found, Records.page(call), Records.size(call, 10)).items);
        return data;
    }

    /** Whose choices: the signed-in user, else the device (x-dm-udid). */
    private String owner(Call call) {
        String userId = Records.userId(accounts, call);
        return userId != null ? "user:" + userId : "device:" + call.header("x-dm-udid");
    }

    private Object adviseLabels(Call call) {
        JsonObject saved = store.find("adviseChoices", "owner", owner(call));
        List<String> chosen = new ArrayList<>();
        if (saved != null) {
            for (JsonElement l : saved.getAsJsonArray("labels")) {
                chosen.add(Call.text(l.getAsJsonObject(), "id") + "/" + Call.text(l.getAsJsonObject(), "type"));
            }
        }
        JsonObject prefs = new JsonObject();
        for (String group : new String[]{"gender", "categories", "labels"}) {
            JsonArray items = Records.where(store, "adviseLabels", Records.eq("group", group), false);
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("selected", chosen.contains(Call.text(item, "id") + "/" + Call.text(item, "type")));
            }
            prefs.add(group, items);
        }
        return prefs;
    }
}
