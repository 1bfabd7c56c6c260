/*
 * Each test gets its own backend server and CardApi, with one voucher stored under group g1 and a
 * user signed up. AppCalls.call passes a callback into its lambda and returns the response that
 * the api call delivers to it, so the test reads results in order. The first test goes through
 * card, cart, pre-order, order and status. The second goes through the pay page, a payment and the
 * result screen. The order becomes paid through PaymentRoutes.markPaid on the server's store, and
 * stop() shuts the server down after every test.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartOrder;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderRequest;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.activity.CartPaymentStateActivity;
import com.draleren.expressnews.local.payment.model.CardInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.response.AlbumRequest;
import ca.com.belvonor.android.R;
import server.AppCalls;
import server.BackendServer;
import server.PaymentRoutes;
import settings.SettingsStore;

/**
 * The checkout through the app's CardApi against stubs/server: a saved card, a voucher put in the cart, its
 * pre-order and the order, which stays unpaid (the billing stand-in declines) until the test itself marks it paid; a
 * payment on the pay page is declined, the result page shows the order unpaid, and a payment is refused once the
 * order is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CardApiTest {
    /**
     * Replaced in every start(), so each test talks to its own server and store.
     */
    private BackendServer server;
    private Context context;
    private CardApi api;

    @Before
    public void start() throws Exception {
        server = AppCalls.startServer();
        context = RuntimeEnvironment.getApplication();
        SettingsStore.save(context, "");
        api = new CardApi(context);
        JsonObject voucher = new JsonObject();
        // Id "7" and group "g1" must match what goods() builds, or the cart, pre-order and orders
        // would name an item the store lacks.
        voucher.addProperty("id", "7");
        voucher.addProperty("goodsGroupId", "g1");
        voucher.addProperty("voucherName", "Lunch set");
        // With a quantity of 2, this price gives 2 × 1250 = 2500, which the tests expect to be
        // shown as $25.00.
        voucher.addProperty("price", 1250);
        voucher.addProperty("value", 2000);
        voucher.addProperty("currency", "CAD");
        voucher.addProperty("state", 1);
        server.store().add("vouchers", voucher);
        AppCalls.signUp(context, "payer");
    }

    @After
    public void stop() throws Exception {
        AppCalls.stopServer(server);
    }

    @Test
    public void cartOrderWithSavedCardStaysUnpaidUntilBillingPaysIt() throws Exception {
        CardRequest card = new CardRequest();
        card.setCardToken("tok_1");
        card.setName("Pat Payer");
        card.setExpMonth(4);
        card.setExpYear(2030);
        card.setNumber("digest-of-number");
        card.setLastFourNumber("4242");
        // The reply's tips text is the assertion message, so a failed add shows what the server
        // said.
        CardListResponse added = AppCalls.call(cb -> api.addCard(card, cb, null));
        assertTrue(added.getTips(), added.isSuccess());
        CardListResponse cards = AppCalls.call(cb -> api.getCards(cb, null));
        // The card list comes as a JSON string inside the response data and is parsed with
        // fastjson into CardInfo objects; only the card added above is expected.
        List<CardInfo> list = JSON.parseArray(cards.getResponseData().getData(), CardInfo.class);
        assertEquals(1, list.size());
        assertEquals("4242", list.get(0).getLastFour());

        // The cart is filled through AlbumRequest rather than CardApi: voucher 7, quantity 2, the
        // same shape goods() describes.
        assertTrue(((com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean) AppCalls.call(
                cb -> new AlbumRequest(context).addToCart("7", 2, cb, null))).isSuccess());
        CartOrderResponse pre = AppCalls.call(cb -> api.preOrder(goods(), cb, null));
        // Traced: 2 items × 1250 = 2500, shown as $25.00.
        assertEquals("$25.00", pre.getResponseData().getCartOrder().orderTotalAmountDesc);

        OrderRequest order = new OrderRequest();
        order.list = goods();
        order.orderTypeStr = OrderRequest.CART_ORDER_TYPE;
        // A cart order pays with the saved card, which is named by the id parsed from the card
        // list.
        order.cardId = list.get(0).getId();
        CartOrder placed = ((CartOrderResponse) AppCalls.call(cb -> api.createOrder(order, cb, null))).getResponseData().getCartOrder();
        // Status is looked up by the pay order entity's id, together with the order type string
        // that the order was created with.
        OrderStatusResponse status = AppCalls.call(cb -> api.getOrderStatus(placed.payOrderEntity.id, order.orderTypeStr, cb, null));
        assertEquals("unpaid", status.getResponseData().getState());
        // markPaid takes the id as a string, so the numeric id is converted.
        PaymentRoutes.markPaid(server.store(), String.valueOf(placed.payOrderEntity.id));
        status = AppCalls.call(cb -> api.getOrderStatus(placed.payOrderEntity.id, order.orderTypeStr, cb, null));
        assertEquals("paid", status.getResponseData().getState());
        assertEquals("$25.00", status.getResponseData().getTotalAmountDesc());
        // After payment the item put in the cart earlier is no longer in the store's cartItems.
        assertEquals(0, server.store().list("cartItems").size());
    }

    @Test
    public void paymentOnThePayPageIsDeclinedAndTheResultPageShowsItUnpaid() throws Exception {
        CardRequest card = new CardRequest();
        card.setCardToken("tok_2");
        card.setLastFourNumber("1881");
        AppCalls.call(cb -> api.addCard(card, cb, null));
        // This test does not read addCard's reply, so the card id comes from the first card in the
        // store.
        String cardId = server.store().list("cards").get(0).getAsJsonObject().get("id").getAsString();
        OrderRequest order = new OrderRequest();
        order.list = goods();
        // A direct order carries no card id; the card is chosen later, when paying.
        order.orderTypeStr = OrderRequest.DIRECT_ORDER_TYPE;
        AppCalls.call(cb -> api.createOrder(order, cb, null));
        // The first stored order is the only one this test creates, and the pay page and the
        // payment both name it by its transaction id.
        String transaction = server.store().list("orders").get(0).getAsJsonObject().get("transactionId").getAsString();

        PayPageResponse page = AppCalls.call(cb -> api.getPayPage(transaction, cb, null));
        assertEquals("$25.00", page.getResponseData().getData().payRecordEntity.parsedBody.grossAmountDesc);
        // The pay page lists the one saved card under its first pay method.
        assertEquals(1, page.getResponseData().getData().payMethod.get(0).cardList.size());
        PayResponse declined = AppCalls.call(cb -> api.pay(transaction, null, "card", cardId, cb, null));
        assertEquals(4002, declined.getResponseData().getData().code);
        String orderId = server.store().list("orders").get(0).getAsJsonObject().get("id").getAsString();
        // The result screen takes the order id as an int extra, so the string id from the store is
        // parsed.
        Intent result = new Intent(context, CartPaymentStateActivity.class).putExtra("orderId", Integer.parseInt(orderId));
        // setup() takes the activity through create, start and resume, which lets the screen ask
        // for the order's state.
        Activity screen = Robolectric.buildActivity(CartPaymentStateActivity.class, result).setup().get();
        TextView desc = screen.findViewById(R.id.payment_fail);
        // The text is filled in only after the page's request returns. Each round moves the main
        // looper's clock 100 ms and sleeps 20 ms of real time, stopping once the text is non-empty
        // or after 800 rounds (about 16 s of sleeping).
        for (int i = 0; i < 800 && desc.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("待支付", desc.getText().toString());
        // Once the order is marked paid, a second payment of the same transaction gets a different
        // code from the first attempt.
        PaymentRoutes.markPaid(server.store(), orderId);
        PayResponse again = AppCalls.call(cb -> api.pay(transaction, null, "card", cardId, cb, null));
        assertEquals(6002, again.getResponseData().getData().code);
    }

    /**
     * Builds one group g1 holding item 7 with a quantity of 2. A new list is returned on every
     * call, so the pre-order and each order get their own copy.
     */
    private static ArrayList<CartGoods> goods() {
        CartGoods.GoodsItem item = new CartGoods.GoodsItem();
        item.id = "7";
        item.quantity = 2;
        CartGoods group = new CartGoods();
        group.goodsGroupId = "g1";
        group.goods = new ArrayList<>();
        group.goods.add(item);
        ArrayList<CartGoods> list = new ArrayList<>();
        list.add(group);
        return list;
    }
}
