/*
 * Shows one ticket with a minus/plus counter and a submit button, all built in code. The chosen
 * quantity lives in the ticket's own currentNumSelected, and every change is kept between 1 and
 * maxCount(). Submitting wraps the ticket in a single cart group keyed by the event id and sends
 * it as a pre-order, with this activity as the callback. handleResponse then opens payment for the
 * returned cart order, or shows why ordering failed.
 */
package com.draleren.expressnews.local.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Goods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderRequest;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

import api.CardApi;
import api.CartOrderResponse;

/**
 * Orders tickets of a local event: the ticket picked ("DMGoods") with how many to buy (1 up to the most
 * one order may take and the stock), then places the order for the event ("dealid") and goes on to pay.
 */
public class CreateOrderActivity extends SlideBackAppCompatActivity {
    private Goods goods;
    private String dealId;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealId = getIntent().getStringExtra("dealid");
        goods = (Goods) getIntent().getSerializableExtra("DMGoods");
        // Without a ticket or an event id there is nothing to order, so the screen closes before
        // any view is built.
        if (goods == null || TextUtils.isEmpty(dealId)) {
            finish();
            return;
        }
        if (goods.currentNumSelected <= 0) {
            // Starts at 1, or at 0 when maxCount() is 0 (nothing in stock), which submitOrder then
            // reports as sold out.
            goods.currentNumSelected = Math.min(1, maxCount());
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText((goods.title == null ? "" : goods.title) + "  " + (goods.priceDesc == null ? "" : goods.priceDesc));
        content.addView(title);
        LinearLayout counter = new LinearLayout(this);
        counter.setOrientation(LinearLayout.HORIZONTAL);
        counter.setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = new TextView(this);
        minus.setText(" − ");
        minus.setOnClickListener(v -> changeCount(-1));
        countText = new TextView(this);
        TextView plus = new TextView(this);
        plus.setText(" + ");
        plus.setOnClickListener(v -> changeCount(1));
        counter.addView(minus);
        counter.addView(countText);
        counter.addView(plus);
        content.addView(counter);
        TextView submit = new TextView(this);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(0, padding, 0, padding);
        submit.setText("提交订单");
        submit.setOnClickListener(v -> submitOrder());
        content.addView(submit);
        setContentView(content);
        showCount();
    }

    /** The most one order may take: the per-order limit (when there is one) within the stock. */
    private int maxCount() {
        // Example: limit 4 and stock 10 give 4; limit 0 (none) and stock 3 give 3.
        return goods.getMaxBuyNum() > 0 ? Math.min(goods.getMaxBuyNum(), goods.getStock()) : goods.getStock();
    }

    private void changeCount(int delta) {
        int count = goods.currentNumSelected + delta;
        // A step that would leave 1..maxCount() is ignored. When the maximum is 0, plus (0 to 1)
        // and minus (0 to -1) both fail, so the count stays 0.
        if (count >= 1 && count <= maxCount()) {
            goods.currentNumSelected = count;
            showCount();
        }
    }

    private void showCount() {
        countText.setText(String.valueOf(goods.currentNumSelected));
    }

    private void submitOrder() {
        // Covers the case where stock was already 0 when the screen opened.
        if (goods.currentNumSelected <= 0) {
            ToastUtils.showToast("已售罄");
            return;
        }
        // Drops repeat taps while a pre-order is already in flight.
        if (isBusy()) {
            return;
        }
        beginRequest();
        ArrayList<CartGoods> list = new ArrayList<>();
        // The order holds one group, whose id is the event, containing one item: this ticket's id
        // and the chosen quantity.
        CartGoods group = new CartGoods();
        group.setGoodsGroupId(dealId);
        CartGoods.GoodsItem item = new CartGoods.GoodsItem();
        item.setId(goods.id);
        item.setQuantity(goods.currentNumSelected);
        ArrayList<CartGoods.GoodsItem> items = new ArrayList<>();
        items.add(item);
        group.setGoods(items);
        list.add(group);
        showLoadingDialog("下单中...");
        new CardApi(this).preOrder(list, this, "api_pre_order");
    }

    @Override
    public void handleResponse(Object result, Object tag) {
        // Lets the base class handle the reply first.
        super.handleResponse(result, tag);
        if (result instanceof CartOrderResponse && ((CartOrderResponse) result).getResponseData() != null
                && ((CartOrderResponse) result).getResponseData().getCartOrder() != null) {
            // Only a reply that carries a cart order goes on to payment, as a direct order; this
            // screen then closes.
            CartPaymentActivity.start(this, ((CartOrderResponse) result).getResponseData().getCartOrder(), OrderRequest.DIRECT_ORDER_TYPE);
            finish();
        } else {
            // Otherwise it shows the server's tips when there are any, or a generic failure
            // message.
            String tips = result instanceof CartOrderResponse ? ((CartOrderResponse) result).getTips() : null;
            ToastUtils.showToast(TextUtils.isEmpty(tips) ? "下单失败！" : tips);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
