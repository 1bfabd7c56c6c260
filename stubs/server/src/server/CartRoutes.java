// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The local shopping cart's badge count (CartManager → AlbumRequest.getCartCount): command
 * cart/count → responseData {data, success} (the app's CountResponse), data = the quantities in the signed-in user's "cartItems"
 * ({userId, voucherId, quantity}); 0 when nobody is signed in.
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
