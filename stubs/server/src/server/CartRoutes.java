// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The local shopping cart's badge count (CartManager → AlbumRequest.getCartCount): command
 * cart/count → responseData {data, success} (the app's CountResponse), data = the quantities in the signed-in user's "cartItems"
 * ({userId, voucherId, quantity, selected}); 0 when nobody is signed in. The cart itself: add a voucher (quantities add
 * up), the list grouped by goods group (vouchers past their endTime or not on sale apart) with the selected lines'
 * total and saving, select or unselect all, delete lines by voucher ids (comma list); each answers the cart.
 */
public class CartRoutes {
    private final Store store;
    private final Accounts accounts;

    public CartRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("cart/count", this::count);
        server.command("cart/add", this::add);
        server.command("cart/list", call -> cart(Call.text(accounts.requireUser(call), "id")));
        server.command("cart/selectAll", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            boolean selected = "selected".equals(call.param("state"));
            synchronized (store) {
                for (JsonElement e : store.list("cartItems")) {
                    if (userId.equals(Call.text(e.getAsJsonObject(), "userId"))) {
                        e.getAsJsonObject().addProperty("selected", selected);
                    }
                }
                store.save();
            }
            return cart(userId);
        });
        server.command("cart/delete", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            String ids = call.param("ids");
            if (ids == null) throw new Fail(400, "ids are required");
            java.util.List<String> gone = java.util.Arrays.asList(ids.split(","));
            synchronized (store) {
                JsonArray items = store.list("cartItems");
                for (int i = items.size() - 1; i >= 0; i--) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    if (userId.equals(Call.text(item, "userId")) && gone.contains(Call.text(item, "voucherId"))) items.remove(i);
                }
                store.save();
            }
            return cart(userId);
        });
    }

    private Object add(Call call) {
        String userId = Call.text(accounts.requireUser(call), "id");
        String voucherId = call.param("id");
        if (store.find("vouchers", "id", voucherId) == null) throw new Fail(404, "no such voucher");
        int quantity = Math.max(1, (int) Records.number(call.body, "quantity"));
        synchronized (store) {
            JsonObject item = null;
            for (JsonElement e : store.list("cartItems")) {
                JsonObject o = e.getAsJsonObject();
                if (userId.equals(Call.text(o, "userId")) && voucherId.equals(Call.text(o, "voucherId"))) item = o;
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("userId", userId);
                item.addProperty("voucherId", voucherId);
                item.addProperty("quantity", 0);
                item.addProperty("selected", true);
                store.list("cartItems").add(item);
            }
            item.addProperty("quantity", Records.number(item, "quantity") + quantity);
            store.save();
        }
        return cart(userId);
    }

    /** The reply of the cart commands: {data: {normalList, expiredList, totalAmountDesc, totalSaveDesc}, success}. */
    private JsonObject cart(String userId) {
        java.util.Map<String, JsonArray> normal = new java.util.LinkedHashMap<>(), expired = new java.util.LinkedHashMap<>();
        java.util.Map<String, JsonObject> firsts = new java.util.HashMap<>();
        long total = 0, saved = 0;
        String currency = null;
        long now = System.currentTimeMillis();
        synchronized (store) {
            for (JsonElement e : store.list("cartItems")) {
                JsonObject item = e.getAsJsonObject();
                if (!userId.equals(Call.text(item, "userId"))) continue;
                JsonObject voucher = PaymentRoutes.goods(store.find("vouchers", "id", Call.text(item, "voucherId")));
                if (voucher == null) continue;
                long end = StartupRoutes.toMillis(Call.text(voucher, "endTime"));
                // state 1 is on sale, as the app reads a voucher's state
                boolean over = (end > 0 && end < now) || Records.number(voucher, "state") != 1;
                boolean selected = !"false".equals(Call.text(item, "selected"));
                int quantity = (int) Records.number(item, "quantity");
                String group = String.valueOf(Call.text(voucher, "goodsGroupId"));
                firsts.putIfAbsent(group, voucher);
                (over ? expired : normal).computeIfAbsent(group, k -> new JsonArray())
                        .add(PaymentRoutes.detail(voucher, quantity, selected));
                if (!over && selected) {
                    currency = Call.text(voucher, "currency");
                    total += Records.number(voucher, "price") * quantity;
                    saved += (Records.number(voucher, "value") - Records.number(voucher, "price")) * quantity;
                }
            }
        }
        JsonObject cart = new JsonObject();
        cart.add("normalList", groups(normal, firsts));
        cart.add("expiredList", groups(expired, firsts));
        cart.addProperty("totalAmountDesc", Records.money(total, currency));
        cart.addProperty("totalSaveDesc", Records.money(saved, currency));
        JsonObject data = new JsonObject();
        data.add("data", cart);
        data.addProperty("success", true);
        return data;
    }

    private JsonArray groups(java.util.Map<String, JsonArray> lines, java.util.Map<String, JsonObject> firsts) {
        JsonArray out = new JsonArray();
        lines.forEach((group, details) -> out.add(PaymentRoutes.cartGroup(store, firsts.get(group), details)));
        return out;
    }

    private Object count(Call call) {
        JsonObject user = accounts.userOf(call);
        int count = 0;
        if (user != null) {
            String userId = Call.text(user, "id");
            synchronized (store) {
                for (JsonElement e : store.list("cartItems")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!userId.equals(Call.text(item, "userId"))) continue;
                    count += item.has("quantity") ? item.get("quantity").getAsInt() : 1;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("data", count);
        data.addProperty("success", true);
        return data;
    }
}
