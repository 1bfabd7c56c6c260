package api;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderRequest;
import com.alibaba.fastjson.JSON;

import net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import contact.AddressInfo;
import request.ApiRequest;

/**
 * Commands of the checkout: the user's address, the saved cards (add, edit, one, all), the local voucher
 * orders (pre-order of cart goods, order creation, order state) and the unified pay page with its payment.
 * The command names are not known from the code; they are chosen here (guessed) after the jobs' names.
 */
public class CardApi extends BaseApi {

    public CardApi(Context context) {
        super(context);
    }

    /** The user's current shipping address → AddressListResponse. */
    public void getAddressList(ApiCallback callback, Object tag) {
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "address/default", new JSONObject(), tag), AddressListResponse.class);
    }

    /** One saved card by id → CardListResponse (data = the card's JSON). */
    public void getCard(String cardId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "cardId", cardId);
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "card/detail", params, tag), CardListResponse.class);
    }

    /** All saved cards of the user → CardListResponse (data = a JSON array of cards). */
    public void getCards(ApiCallback callback, Object tag) {
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "card/list", new JSONObject(), tag), CardListResponse.class);
    }

    /** Saves a new card (Stripe token + billing address) → CardListResponse with the saved card. */
    public void addCard(CardRequest card, ApiCallback callback, Object tag) {
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "card/add", toParams(card), tag), CardListResponse.class);
    }

    /** Changes a saved card's name, expiry and billing address → CardListResponse with the card. */
    public void editCard(CardRequest card, ApiCallback callback, Object tag) {
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "card/edit", toParams(card), tag), CardListResponse.class);
    }

    /** Pre-orders the given cart goods → CartOrderResponse with the order to pay. */
    public void preOrder(ArrayList<CartGoods> goods, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("list", new JSONArray(JSON.toJSONString(goods)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "cart/preOrder", params, tag), CartOrderResponse.class);
    }

    /** Places the order (goods, contact, card) → CartOrderResponse whose order carries the payment record. */
    public void createOrder(OrderRequest order, ApiCallback callback, Object tag) {
        JSONObject params;
        try {
            params = new JSONObject(JSON.toJSONString(order));
        } catch (JSONException e) {
            params = new JSONObject();
        }
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "order/create", params, tag), CartOrderResponse.class);
    }

    /** The payment state of an order → OrderStatusResponse. */
    public void getOrderStatus(int orderId, String orderType, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "orderId", orderId);
        put(params, "orderType", orderType);
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "order/status", params, tag), OrderStatusResponse.class);
    }

    /** The pay page of a transaction → PayPageResponse. */
    public void getPayPage(String transactionId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "transactionId", transactionId);
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "pay/page", params, tag), PayPageResponse.class);
    }

    /** Pays a transaction with the given method and card, shipping to the given address → PayResponse. */
    public void pay(String transactionId, AddressInfo address, String payType, String cardId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "transactionId", transactionId);
        put(params, "payType", payType);
        put(params, "cardId", cardId);
        if (address != null) {
            put(params, "addressId", address.getAddressId());
        }
        // guessed command name
        sendRequest(callback, new ApiRequest(context, "pay/submit", params, tag), PayResponse.class);
    }

    private static JSONObject toParams(CardRequest card) {
        try {
            return new JSONObject(JSON.toJSONString(card));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
