// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The checkout of local vouchers (the app's CardApi; the card network's own side is not part of it): the user's
 * shipping address ("addresses", the one marked isDefault else the latest), saved cards ("cards": the card token,
 * name, expiry, last four and billing address the app sends; the number only as the app's digest), pre-orders and
 * orders of goods priced from "vouchers" ({id, goodsGroupId, voucherName, price, value (cents), currency, imageUrl,
 * businessId}), the pay page of an order's transaction and its payment. Payment is a billing service: this stand-in
 * answers every payment unpaid (declined) and leaves the order unpaid; only a test's own call ({@link #markPaid}) sets
 * an order paid. The customer-service
 * lines of the order state come from the "config" object (wechat, csEmail, csTime).
 */
public class PaymentRoutes {
    /** Payment result codes the pay page tells apart: already paid, no such card, declined (any other code). */
    static final int ALREADY_PAID = 6002, NO_CARD = 6003, DECLINED = 4002;

    private final Store store;
    private final Accounts accounts;

    public PaymentRoutes(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(BackendServer server) {
        server.command("address/default", call -> {
            JsonObject data = new JsonObject();
            data.add("content", defaultAddress(Call.text(accounts.requireUser(call), "id")));
            return data;
        });
        server.command("card/list", call -> {
            String userId = Call.text(accounts.requireUser(call), "id");
            return cardData(Records.where(store, "cards", Records.eq("userId", userId), false).toString());
        });
        server.command("card/detail", call -> cardData(ownCard(call, call.param("cardId")).toString()));
        server.command("card/add", this::addCard);
        server.command("card/edit", this::editCard);
        server.command("cart/preOrder", call -> {
            accounts.requireUser(call);
            JsonObject data = new JsonObject();
            data.add("cartOrder", price(call.body.getAsJsonArray("list")));
            return data;
        });
        server.command("order/create", this::createOrder);
        server.command("order/status", this::orderStatus);
        server.command("pay/page", this::payPage);
        server.command("pay/submit", this::pay);
    }

    private JsonObject defaultAddress(String userId) {
        JsonArray own = Records.where(store, "addresses", Records.eq("userId", userId), true);
        for (JsonElement e : own) {
            if ("true".equals(Call.text(e.getAsJsonObject(), "isDefault"))) return e.getAsJsonObject();
        }
        return own.size() > 0 ? own.get(0).getAsJsonObject() : null;
    }

    private static JsonObject cardData(String json) {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        data.addProperty("data", json);
        return data;
    }

    private JsonObject ownCard(Call call, String cardId) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject card = store.find("cards", "id", cardId);
        if (card == null || !userId.equals(Call.text(card, "userId"))) throw new Fail(404, "no such card");
        return card;
    }

    private static final String[] CARD_FIELDS = {"name", "expMonth", "expYear", "addressId", "addressLine1",
            "addressLine2", "addressCity", "addressState", "addressZip", "addressCountry"};

    private Object addCard(Call call) {
        JsonObject user = accounts.requireUser(call);
        String token = call.param("cardToken");
        if (token == null) throw new Fail(400, "cardToken is required");
        String userId = Call.text(user, "id");
        String digest = call.param("number");
        synchronized (store) {
            if (digest != null && Records.where(store, "cards", o -> userId.equals(Call.text(o, "userId"))
                    && digest.equals(Call.text(o, "numberDigest")), false).size() > 0) {
                throw new Fail(409, "this card is saved already");
            }
            boolean first = Records.where(store, "cards", Records.eq("userId", userId), false).size() == 0;
            JsonObject card = new JsonObject();
            card.addProperty("cardToken", token);
            card.addProperty("numberDigest", digest);
            card.addProperty("lastFour", call.param("lastFourNumber"));
            copy(call.body, card, CARD_FIELDS);
            card.addProperty("isDefault", first);
            return cardData(Records.insert(store, "cards", card, user).toString());
        }
    }

    /** Editing names the card by its id in the token field; name, expiry and billing address change. */
    private Object editCard(Call call) {
        synchronized (store) {
            JsonObject card = ownCard(call, call.param("cardToken"));
            copy(call.body, card, CARD_FIELDS);
            store.save();
            return cardData(card.toString());
        }
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String f : fields) {
            if (from.has(f)) to.add(f, from.get(f).deepCopy());
        }
    }

    /** The order of the given cart goods ([{goodsGroupId, goods:[{id, quantity, version}]}]) priced from "vouchers". */
    private JsonObject price(JsonArray goods) {
        if (goods == null || goods.size() == 0) throw new Fail(400, "no goods");
        JsonArray groups = new JsonArray();
        long total = 0, value = 0;
        String currency = null;
        synchronized (store) {
            for (JsonElement g : goods) {
                JsonObject group = g.getAsJsonObject();
                JsonArray details = new JsonArray();
                JsonObject first = null;
                for (JsonElement i : group.getAsJsonArray("goods")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject voucher = goods(store.find("vouchers", "id", Call.text(item, "id")));
                    if (voucher == null) throw new Fail(404, "no such goods: " + Call.text(item, "id"));
                    if (first == null) first = voucher;
                    int quantity = Math.max(1, (int) Records.number(item, "quantity"));
                    currency = Call.text(voucher, "currency");
                    total += Records.number(voucher, "price") * quantity;
                    value += Records.number(voucher, "value") * quantity;
                    details.add(detail(voucher, quantity, true));
                }
                if (first != null) groups.add(cartGroup(store, first, details));
            }
        }
        JsonObject order = new JsonObject();
        order.add("list", groups);
        order.addProperty("orderTotalAmount", total);
        order.addProperty("orderTotalAmountDesc", Records.money(total, currency));
        order.addProperty("orderValueAmountDesc", Records.money(value, currency));
        order.addProperty("currency", currency);
        return order;
    }

    /**
     * A stored voucher with its goods at the top: a record may hold them under "voucher" as the app's VoucherInfo
     * (prices as text, "$40"), read then as cents. Null stays null.
     */
    static JsonObject goods(JsonObject stored) {
        if (stored == null) return null;
        JsonObject v = stored.deepCopy();
        if (stored.get("voucher") instanceof JsonObject) {
            stored.getAsJsonObject("voucher").entrySet().forEach(e -> { if (!v.has(e.getKey())) v.add(e.getKey(), e.getValue()); });
        }
        for (String field : new String[]{"price", "value"}) {
            String text = Call.text(v, field + "Desc") == null ? "" : Call.text(v, field + "Desc").replaceAll("[^0-9.]", "");
            if (!v.has(field) && !text.isEmpty()) v.addProperty(field, Math.round(Double.parseDouble(text) * 100));
        }
        return v;
    }

    /** The app's VoucherInfo of a stored voucher: its goods, prices as text. */
    static JsonObject info(JsonObject stored) {
        JsonObject v = goods(stored);
        v.remove("voucher");
        if (!v.has("priceDesc")) v.addProperty("priceDesc", Records.money(Records.number(v, "price"), Call.text(v, "currency")));
        if (!v.has("valueDesc")) v.addProperty("valueDesc", Records.money(Records.number(v, "value"), Call.text(v, "currency")));
        return v;
    }

    /** One line of a cart or order: the voucher's goods with its prices as text. */
    static JsonObject detail(JsonObject voucher, int quantity, boolean selected) {
        String currency = Call.text(voucher, "currency");
        JsonObject d = new JsonObject();
        d.addProperty("goodsId", Call.text(voucher, "id"));
        d.addProperty("quantity", quantity);
        d.addProperty("version", Call.text(voucher, "version"));
        d.addProperty("title", Call.text(voucher, "voucherName"));
        d.addProperty("priceDesc", Records.money(Records.number(voucher, "price"), currency));
        d.addProperty("valueDesc", Records.money(Records.number(voucher, "value"), currency));
        d.addProperty("imageUrl", Call.text(voucher, "imageUrl"));
        d.addProperty("state", Records.number(voucher, "state"));
        d.addProperty("selected", selected);
        return d;
    }

    /** A group of lines under its goods group (the first voucher's) and the business that sells it. */
    static JsonObject cartGroup(Store store, JsonObject first, JsonArray details) {
        String currency = Call.text(first, "currency");
        JsonObject cartGroup = new JsonObject();
        JsonObject goodsGroup = first.deepCopy();
        goodsGroup.addProperty("priceDesc", Records.money(Records.number(first, "price"), currency));
        goodsGroup.addProperty("valueDesc", Records.money(Records.number(first, "value"), currency));
        cartGroup.add("goodsGroup", goodsGroup);
        cartGroup.add("details", details);
        JsonObject business = store.find("businesses", "id", Call.text(first, "businessId"));
        cartGroup.add("business", business == null ? null : business.deepCopy());
        return cartGroup;
    }

    private Object createOrder(Call call) {
        JsonObject user = accounts.requireUser(call);
        String userId = Call.text(user, "id");
        String cardId = call.param("cardId");
        if (cardId != null) ownCard(call, cardId);
        JsonObject order = price(call.body.getAsJsonArray("list"));
        synchronized (store) {
            order.addProperty("orderType", call.param("orderTypeStr"));
            order.addProperty("cardId", cardId);
            order.add("contactInfo", call.body.get("contactInfo"));
            order.addProperty("state", "unpaid");
            order.addProperty("transactionId", BackendServer.newToken());
            Records.insert(store, "orders", order, user);
            order.addProperty("orderId", Call.text(order, "id"));
            JsonObject payOrder = new JsonObject();
            payOrder.addProperty("id", Long.parseLong(Call.text(order, "id")));
            order.add("payOrderEntity", payOrder);
            if ("2".equals(call.param("orderTypeStr"))) {
                java.util.Set<String> ordered = new java.util.HashSet<>();
                for (JsonElement g : call.body.getAsJsonArray("list")) {
                    for (JsonElement i : g.getAsJsonObject().getAsJsonArray("goods")) {
                        ordered.add(Call.text(i.getAsJsonObject(), "id"));
                    }
                }
                JsonArray items = store.list("cartItems");
                for (int i = items.size() - 1; i >= 0; i--) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    if (userId.equals(Call.text(item, "userId")) && ordered.contains(Call.text(item, "voucherId"))) {
                        items.remove(i);
                    }
                }
            }
            store.save();
        }
        JsonObject data = new JsonObject();
        data.add("cartOrder", order.deepCopy());
        return data;
    }

    private JsonObject ownOrder(Call call, String field, String value) {
        String userId = Call.text(accounts.requireUser(call), "id");
        JsonObject order = store.find("orders", field, value);
        if (order == null || !userId.equals(Call.text(order, "userId"))) throw new Fail(404, "no such order");
        return order;
    }

    private Object orderStatus(Call call) {
        JsonObject order = ownOrder(call, "id", call.param("orderId"));
        String state = Call.text(order, "state");
        JsonObject config = store.object("config");
        JsonObject status = new JsonObject();
        status.addProperty("state", state);
        status.addProperty("stateDesc", "paid".equals(state) ? "支付成功" : "待支付");
        status.addProperty("totalAmountDesc", Call.text(order, "orderTotalAmountDesc"));
        for (String f : new String[]{"wechat", "csEmail", "csTime"}) status.addProperty(f, Call.text(config, f));
        return status;
    }

    private Object payPage(Call call) {
        JsonObject order = ownOrder(call, "transactionId", call.param("transactionId"));
        String userId = Call.text(order, "userId");
        JsonArray detail = new JsonArray();
        for (JsonElement g : order.getAsJsonArray("list")) {
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("details")) {
                JsonObject line = new JsonObject();
                line.addProperty("title", Call.text(d.getAsJsonObject(), "title") + " ×" + Call.text(d.getAsJsonObject(), "quantity"));
                line.addProperty("value", Call.text(d.getAsJsonObject(), "priceDesc"));
                detail.add(line);
            }
        }
        JsonObject body = new JsonObject();
        body.add("detail", detail);
        body.addProperty("grossAmountDesc", Call.text(order, "orderTotalAmountDesc"));
        JsonObject record = new JsonObject();
        record.addProperty("id", Call.text(order, "transactionId"));
        record.add("parsedBody", body);
        JsonArray cards = Records.where(store, "cards", Records.eq("userId", userId), false);
        JsonObject card = new JsonObject();
        card.addProperty("name", "card");
        card.add("cardList", cards);
        for (JsonElement c : cards) {
            if ("true".equals(Call.text(c.getAsJsonObject(), "isDefault"))) card.add("dmCustomerSource", c);
        }
        JsonArray methods = new JsonArray();
        methods.add(card);
        JsonObject page = new JsonObject();
        page.add("address", defaultAddress(userId));
        page.add("payRecordEntity", record);
        page.add("payMethod", methods);
        JsonObject data = new JsonObject();
        data.add("data", page);
        return data;
    }

    private Object pay(Call call) {
        JsonObject result = new JsonObject();
        synchronized (store) {
            JsonObject order = ownOrder(call, "transactionId", call.param("transactionId"));
            JsonObject card = store.find("cards", "id", call.param("cardId"));
            if ("paid".equals(Call.text(order, "state"))) {
                result.addProperty("code", ALREADY_PAID);
                result.addProperty("msg", "this order is paid already");
            } else if (card == null || !Call.text(order, "userId").equals(Call.text(card, "userId"))) {
                result.addProperty("code", NO_CARD);
                result.addProperty("msg", "no such card");
            } else {
                result.addProperty("code", DECLINED);
                result.addProperty("msg", "card declined");
            }
        }
        JsonObject data = new JsonObject();
        data.add("data", result);
        return data;
    }

    /** Sets a stored order paid, as the billing service would; for a test's own call only (no route reaches it). */
    public static void markPaid(Store store, String orderId) {
        synchronized (store) {
            JsonObject order = store.find("orders", "id", orderId);
            if (order == null) throw new Fail(404, "no such order");
            order.addProperty("state", "paid");
            order.addProperty("paidTime", System.currentTimeMillis());
            store.save();
        }
    }
}
