/*
 * Shows a cart checkout screen and places the order. newInstance stores the cart order as JSON in
 * the arguments; onCreateView binds the pay button and total views, then onActivityCreated parses
 * the order and builds a vlayout list of address, goods-detail and payment-method adapters. Before
 * those adapters exist, the public setters write their values into the arguments instead. Tapping
 * pay runs submitOrder's checks, disables the button and sends the order through CardApi;
 * handleResponse then either opens the payment-state screen and broadcasts completion, or posts
 * message 1000 so onMessage re-enables the button and shows a toast. Address and card screens are
 * opened with request codes 100, 101 and 102, and onActivityResult routes their results back into
 * the adapters.
 */
package com.draleren.expressnews.local.payment.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartOrder;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderRequest;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.payment.activity.CartPaymentStateActivity;
import com.draleren.expressnews.local.payment.adapter.CartPaymentAddressAdapter;
import com.draleren.expressnews.local.payment.adapter.CartPaymentDetailAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentMethodAdapter;
import com.draleren.expressnews.local.payment.model.CardInfo;
import com.draleren.expressnews.utils.ToastUtils;

import contact.AddressInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import api.CardApi;
import api.CartOrderResponse;

import api.AddressNavigator;
import com.draleren.expressnews.local.payment.PaymentUtils;
import checkout.CardSelectionListener;
import checkout.LoadingListener;
import checkout.OrderSource;
import checkout.SelectedPayment;

/**
 * 支付的 Fragment
 */
public class CartPaymentFragment extends BaseRecycleViewFragment {

    /**
     * Both adapters are created in setupAdapters and are null until then, so every public accessor
     * checks them first.
     */
    private CartPaymentAddressAdapter addressAdapter;
    private PaymentMethodAdapter paymentMethodAdapter;

    /**
     * Parsed from the "order" argument in initFromArguments; addDetailAdapter and buildOrderGoods
     * read its groups.
     */
    private CartOrder cartOrder;
    /**
     * Sent with the order request and passed to the payment-state screen; requestOrder replaces an
     * empty value with "2".
     */
    private String orderType;
    private AppCompatTextView payButton;
    private TextView totalPriceView;
    private TextView totalValueView;

    /**
     * Set by the host through setLoadingListener; every use is null-checked, so the fragment also
     * runs without one.
     */
    private LoadingListener loadingListener;
    /**
     * Kept from onAttach and used as the context for the completion broadcast and the
     * payment-state screen, which both run after the request returns.
     */
    private Activity attachedActivity;

    /**
     * Both values are written only when the order is non-null; otherwise the arguments stay empty
     * and initFromArguments shows the no-data toast instead of building the list.
     */
    public static CartPaymentFragment newInstance(CartOrder cartOrder, String orderType) {
        Bundle arguments = new Bundle();
        CartPaymentFragment fragment = new CartPaymentFragment();
        if (cartOrder != null) {
            arguments.putString("order", JSON.toJSONString(cartOrder));
            arguments.putString("orderType", orderType);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Local broadcast with action "order_complete", delivered only to receivers registered with
     * LocalBroadcastManager in this process.
     */
    private void sendOrderCompleteBroadcast() {
        LocalBroadcastManager.getInstance(attachedActivity).sendBroadcast(new Intent("order_complete"));
    }

    /**
     * Runs 200 ms after the payment-state screen is started: broadcasts completion, then hides the
     * loading view and tells the listener to finish.
     */
    private void onOrderComplete() {
        sendOrderCompleteBroadcast();
        if (this.loadingListener != null) {
            this.loadingListener.hideLoading();
        }
        if (this.loadingListener != null) {
            this.loadingListener.onFinish();
        }
    }

    private void openAddressEditor() {
        AddressInfo contactInfo = this.getContactInfo();
        boolean createNew = contactInfo == null || TextUtils.isEmpty(contactInfo.getAddressLine1());
        AddressNavigator.openAddressList(this, 100, createNew, contactInfo == null ? null : contactInfo.getAddressId());
    }

    /**
     * Checks run in a fixed order and each failure returns early: a card payment with no card
     * chosen opens the card picker (even before the address check), then a missing address, no
     * payment method, no network, a card without a billing address (opens a dialog), and finally
     * an empty goods list.
     */
    private void submitOrder() {
        SelectedPayment payment = this.paymentMethodAdapter != null ? this.paymentMethodAdapter.getSelectedPayment() : null;
        if (this.hasSelectedPayment() && payment != null && payment.type.equals("card") && payment.card == null) {
            // 有卡但是没选择
            this.openCardPicker();
            return;
        }

        if (this.getContactInfo() == null) {
            ToastUtils.showToast("请添加收货地址");
            return;
        }

        // When the order total is zero or less, no payment-method adapter exists, so
        // hasSelectedPayment is false and this toast is shown.
        if (!this.hasSelectedPayment()) {
            ToastUtils.showToast("请选择支付方式");
            return;
        }
        if (!com.mb.library.utils.NetworkUtils2.isNetworkAvailable(this.getActivity())) {
            ToastUtils.showToast("网络不给力哦，稍后重试");
            return;
        }


        // For card payments the card is non-null here, because the first check already returned
        // when it was null; only its billing address is left to test.
        if (payment != null && "card".equals(payment.type)) {
            CardInfo card = payment.card;
            if (card != null && TextUtils.isEmpty(card.getBillingAddress())) {
                this.showCardAddressDialog();
                return;
            }
        }

        // buildOrderGoods returns null for an empty cart, which falls through to the data-error
        // toast below.
        ArrayList<CartGoods> list = this.buildOrderGoods();
        if (list != null && list.size() > 0) {
            // Disabled so the order cannot be sent twice; onMessage re-enables it on failure,
            // while success leaves it disabled as the state screen opens.
            this.payButton.setEnabled(false);
            this.payButton.setClickable(false);
            this.requestOrder();
        } else {
            ToastUtils.showToast("数据错误！");
        }
    }

    /**
     * Builds the request from the current adapters and sends it with this fragment as the
     * callback, so the result arrives in handleResponse or onRequestFailed.
     */
    private void requestOrder() {
        OrderRequest orderRequest = new OrderRequest();
        // The default is written back to the field, so openPaymentState later passes the same
        // type.
        if (TextUtils.isEmpty(this.orderType)) {
            this.orderType = "2";
        }
        orderRequest.orderTypeStr = this.orderType;

        SelectedPayment payment = paymentMethodAdapter.getSelectedPayment();
        // payment.card is non-null here because submitOrder calls this only after its first check
        // has passed.
        if (payment != null && payment.type.equals("card")) {
            orderRequest.cardId = payment.card.getId();
        }

        orderRequest.contactInfo = this.getContactInfo();
        // The goods list is rebuilt rather than reused from submitOrder; both calls read the same
        // unchanged cart order.
        orderRequest.list = this.buildOrderGoods();

        if (this.loadingListener != null) {
            this.loadingListener.showLoading("下单中...");
        }

        CardApi orderApi = new CardApi(this.getActivity());
        orderApi.createOrder(orderRequest, this, null);
    }

    /**
     * Outside touches do not close the dialog; confirm opens the card editor for the selected card
     * and closes the dialog, and cancel only closes it.
     */
    private void showCardAddressDialog() {
        // getActivity is null once the fragment is detached, in which case no dialog is shown.
        if (getActivity() == null) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_ask, null);
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();

        if(window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvContent = view.findViewById(R.id.item_content);
        TextView btnCancel = view.findViewById(R.id.btn_cancle);
        TextView btnConfirm = view.findViewById(R.id.btn_ok);

        tvContent.setText("请先完善信用卡账单地址哟");
        btnCancel.setText("取消");
        btnConfirm.setText("确认");

        btnCancel.setOnClickListener(v -> CartPaymentFragment.dismissDialog(dialog, v));
        btnConfirm.setOnClickListener(v -> CartPaymentFragment.this.addCardAndDismiss(dialog, v));

        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void addCardAndDismiss(Dialog dialog, View view) {
        this.openCardEditor();
        dialog.dismiss();
    }

    /**
     * Starts the state screen with the order id, then posts onOrderComplete on the fragment's
     * handler to run 200 ms later.
     */
    private void openPaymentState(int orderId) {
        CartPaymentStateActivity.start(this.attachedActivity, orderId, this.orderType);
        this.handler.postDelayed(() -> CartPaymentFragment.this.onOrderComplete(), 200L);
    }

    /**
     * The label is "信用卡支付 " only when a card payment with a chosen card is selected; any other
     * state, including no adapter, shows the add-card label.
     */
    private void refreshPayButtonText() {
        SelectedPayment payment = paymentMethodAdapter != null ? paymentMethodAdapter.getSelectedPayment() : null;
        String text = "添加信用卡支付";
        if (payment != null && "card".equals(payment.type) && payment.card != null) {
            text = "信用卡支付 ";
        }
        payButton.setText(text);
    }

    /**
     * Success requires every link to be present: a success flag, response data, a cart order and
     * its payOrderEntity; only then is the state screen opened with that entity's id. Any other
     * CartOrderResponse, or any other object type, keeps parsed at 0 and posts message 1000
     * carrying the server tips, or an empty string when there are none.
     */
    @Override
    public void handleResponse(Object data, Object extra) {

        this.finishLoading();
        int parsed = 0;
        String tips = "";
        if (data instanceof CartOrderResponse) {
            CartOrderResponse response = (CartOrderResponse) data;
            if (response.isSuccess() && response.getResponseData() != null
                    && response.getResponseData().getCartOrder() != null && response.getResponseData().getCartOrder().payOrderEntity != null) {
                parsed = 1;
                this.openPaymentState(response.getResponseData().getCartOrder().payOrderEntity.id);
            } else if (!TextUtils.isEmpty(response.getTips())) {
                tips = response.getTips();
            }
        }

        if (parsed == 0) {
            this.handler.obtainMessage(1000, tips).sendToTarget();
        }
    }

    /**
     * Shares message 1000 with a rejected response; tips come from a BaseBean payload and stay
     * empty for any other type, so onMessage shows the default network text.
     */
    @Override
    public void onRequestFailed(Object data, Object extra) {
        this.finishLoading();
        String tips = "";
        if (data instanceof BaseBean) {
            tips = ((BaseBean) data).getTips();
        }
        this.handler.obtainMessage(1000, tips).sendToTarget();
    }

    /**
     * Handles message 1000 from both failure paths: hides loading, re-enables the pay button that
     * submitOrder disabled, and shows the tip, or the network message when the tip is empty. Other
     * message codes are ignored.
     */
    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 1000) {
            if (this.loadingListener != null) {
                this.loadingListener.hideLoading();
            }
            this.payButton.setEnabled(true);
            this.payButton.setClickable(true);
            String text = "网络不给力哦，稍后重试";
            if (!TextUtils.isEmpty((String) msg.obj)) {
                text = (String) msg.obj;
            }
            ToastUtils.showToast(text);
        }
    }

    /**
     * Null before setupAdapters has built the address adapter; submitOrder reports that case as a
     * missing address.
     */
    public AddressInfo getContactInfo() {
        return this.addressAdapter != null ? this.addressAdapter.getAddress() : null;
    }

    /**
     * Reads any address that setContactInfo stored before the list was built; with no arguments no
     * address adapter is added and getContactInfo stays null.
     */
    private void addAddressAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapters) {
        Bundle args = this.getArguments();
        if (args == null) return;
        AddressInfo contact = PaymentUtils.getObjectFromBundleString("contactInfo", args, AddressInfo.class);
        CartPaymentAddressAdapter adapter = new CartPaymentAddressAdapter(context, contact, this);
        adapters.add(addressAdapter = adapter);
    }

    /**
     * Unlike the other two builders, this one always adds its adapter, taking the groups from the
     * already parsed cartOrder.
     */
    private void addDetailAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapters) {
        // payment List content Adapter
        CartPaymentDetailAdapter adapter = new CartPaymentDetailAdapter(context);
        adapter.setGroups(this.cartOrder.list);
        adapters.add(adapter);
    }

    /**
     * Skipped when the total is zero or less, which leaves paymentMethodAdapter null. The card
     * list comes from arguments written by setCustomerSources, and card is set as the default
     * method.
     */
    private void addPaymentMethodAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapters) {
        if (this.cartOrder == null || this.cartOrder.orderTotalAmount <= 0) {
            return;
        }

        Bundle bundle = this.getArguments();
        if (bundle == null) return;

        List customerSourceList = PaymentUtils.getObjectArrayFromBundleString("customerSourceList", bundle, CardInfo.class);
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(context, customerSourceList);
        adapter.setOrderSource(OrderSource.CART);
        // Lets rows in the adapter start the card editor (code 102) or the card picker (code 101)
        // through this fragment, so their results return to onActivityResult here.
        adapter.setCardSelectionListener(new CardSelectionListener() {
            @Override
            public void openCardEditor() {
                CartPaymentFragment.this.openCardEditor();
            }

            @Override
            public void openCardPicker() {
                CartPaymentFragment.this.openCardPicker();
            }
        });
        adapter.setDefaultMethod("card");
        adapters.add(paymentMethodAdapter = adapter);
    }

    /**
     * Reads the card list and the default card id from the CardStore singleton, not from the
     * intent, and replaces the adapter's sources. It selects the default card when there are cards
     * and an id is set, then updates the pay label. An empty or null list is still passed to the
     * adapter.
     */
    private void loadPaymentMethods(Intent intent) {
        List cards = com.draleren.expressnews.local.payment.model.CardStore.getInstance().getCards();
        String preferredId = null;
        if (cards != null && cards.size() > 0) {

            preferredId = com.draleren.expressnews.local.payment.model.CardStore.getInstance().getDefaultCardId();
            paymentMethodAdapter.setCustomerSources(cards);

            if (preferredId != null) {
                paymentMethodAdapter.selectCard(preferredId);
            }
        } else {
            paymentMethodAdapter.setCustomerSources(cards);
        }
        refreshPayButtonText();
    }

    /**
     * A parse failure is caught and logged, and the null result is still passed to setContactInfo.
     */
    private void handleSelectedAddress(Intent data) {
        String json = data.getStringExtra("selected_address");
        AddressInfo _contact = null;
        try {
            _contact = JSON.parseObject(json, AddressInfo.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.setContactInfo(_contact);
    }

    /**
     * With a "card" extra the edited card is selected by its id; without it the whole list is
     * reloaded from CardStore. The label is refreshed on both paths.
     */
    private void handleSelectedCard(Intent data) {
        String json = data.getStringExtra("card");
        if (json != null) {
            CardInfo card = CardInfo.fromJson(json);
            if (card != null) {
                paymentMethodAdapter.selectCard(card.getId());
            }
            refreshPayButtonText();
        } else {
            this.loadPaymentMethods(null);
        }
    }

    /**
     * Stricter than getContactInfo being non-null: the first address line must also be non-empty.
     * The result is passed to the card screens.
     */
    private boolean hasAddress() {
        AddressInfo contact = this.getContactInfo();
        return contact != null && !TextUtils.isEmpty(contact.getAddressLine1());
    }

    private boolean hasSelectedPayment() {
        return paymentMethodAdapter != null && paymentMethodAdapter.getSelectedPayment() != null;
    }

    /**
     * The order of the builder calls fixes the screen order: address, goods details, then payment
     * methods when present.
     */
    private void setupAdapters(Context context) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);

        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList();
        this.addAddressAdapter(context, adapters);
        this.addDetailAdapter(context, adapters);
        this.addPaymentMethodAdapter(context, adapters);
        this.recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Runs from onActivityCreated, after bindViews has set the total views it writes to. The value
     * line is hidden when its description is empty.
     */
    private void initFromArguments() {
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            return;
        }

        this.cartOrder = PaymentUtils.getObjectFromBundleString("order", arguments, CartOrder.class);
        if (this.cartOrder != null) {
            this.orderType = arguments.getString("orderType");
            this.totalPriceView.setText(this.cartOrder.orderTotalAmountDesc);
            if (!TextUtils.isEmpty(this.cartOrder.orderValueAmountDesc)) {
                this.totalValueView.setVisibility(View.VISIBLE);
                this.totalValueView.setText(this.cartOrder.orderValueAmountDesc);
            } else {
                this.totalValueView.setVisibility(View.GONE);
            }
            this.setupAdapters(this.getActivity());

            this.refreshPayButtonText();
        } else {
            ToastUtils.showToast("没有初始化数据");
        }
    }

    /**
     * The pay button uses this fragment as its click listener, and onClick routes it to
     * submitOrder.
     */
    private void bindViews(View contentView) {
        this.recyclerView = contentView.findViewById(R.id.recycler_view);
        this.recyclerView.setBackgroundColor(this.getResources().getColor(R.color.color_gray_F5));
        this.payButton = contentView.findViewById(R.id.conform_pay);
        this.payButton.setOnClickListener(this);
        this.totalPriceView = contentView.findViewById(R.id.text_total_price);
        this.totalValueView = contentView.findViewById(R.id.text_total_value);
    }

    /**
     * Request code 101; on return, onActivityResult reloads the cards from CardStore.
     */
    public void openCardPicker() {
        AddressNavigator.openCardList(this, 101, this.hasAddress(), null);
    }

    /**
     * Request code 102 passes the currently selected card; the result goes to handleSelectedCard.
     */
    public void openCardEditor() {
        AddressNavigator.openCardEditor(this, 102, this.hasAddress(), this.paymentMethodAdapter.getSelectedCard());
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Before the list is built, the cards are saved as JSON under customerSourceList for
     * addPaymentMethodAdapter to read, so a call must come before onActivityCreated to affect the
     * first build.
     */
    public void setCustomerSources(List<CardInfo> sources) {
        if (this.paymentMethodAdapter != null) {
            paymentMethodAdapter.setCustomerSources(sources);
        } else {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                bundle.putString("customerSourceList", JSON.toJSONString(sources));
            }
        }
    }

    /**
     * Also refreshes the pay label, even when no adapter exists yet.
     */
    public void selectPaymentMethod(@NonNull String methodId) {
        if (this.paymentMethodAdapter != null) {
            this.paymentMethodAdapter.selectCard(methodId);
        }
        this.refreshPayButtonText();
    }

    /**
     * Follows the same pattern as setCustomerSources, keyed contactInfo and read by
     * addAddressAdapter.
     */
    public void setContactInfo(AddressInfo info) {
        if (this.addressAdapter != null) {
            this.addressAdapter.setAddress(info);
        } else {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                bundle.putString("contactInfo", JSON.toJSONString(info));
            }
        }
    }

    /**
     * Forwarded to the adapter's updateBillingAddress; ignored before the adapter exists.
     */
    public void selectMethodPosition(Integer position) {
        if (this.paymentMethodAdapter != null) {
            this.paymentMethodAdapter.updateBillingAddress(position);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initFromArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cart_payment, container, false);
        this.bindViews(root);
        return root;
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled screen leaves the current address and
     * card unchanged. Codes: 100 is the address list, 101 the card list and 102 the card editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) { // 选择地址
                this.handleSelectedAddress(data);
            } else if (requestCode == 101) { // 选择信用卡完成
                this.loadPaymentMethods(data);
            } else if (requestCode == 102) { // 完成编辑信用卡
                this.handleSelectedCard(data);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attachedActivity = activity;
    }

    /**
     * address_layout opens the address list, conform_pay submits the order, and any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.address_layout) {
            if (id == R.id.conform_pay) {
                this.submitOrder();
            }
        } else {
            this.openAddressEditor();
        }
    }

    /**
     * Turns each cart group that has a goods group and at least one detail into a CartGoods
     * holding id, quantity and version items; groups failing either test are dropped. Example:
     * group A with 2 details and group B without a goodsGroup give one CartGoods with 2 items. An
     * empty cart list returns null, while a non-empty list whose groups are all dropped returns an
     * empty list.
     */
    public ArrayList<CartGoods> buildOrderGoods() {
        ArrayList<CartGoods> data = null;
        if (this.cartOrder.list.size() > 0) {
            data = new ArrayList<>();
            for (int i = 0; i < this.cartOrder.list.size(); i++) {
                CartGroup group = this.cartOrder.list.get(i);
                ArrayList<CartGoods.GoodsItem> goods = null;
                if (group.goodsGroup != null && group.details != null && group.details.size() > 0) {
                    goods = new ArrayList<>();
                    for (CartGoodsDetail detail : group.details) {
                        CartGoods.GoodsItem item = new CartGoods.GoodsItem();
                        item.setId(detail.goodsId);
                        item.setQuantity(detail.quantity);
                        item.setVersion(detail.version);
                        goods.add(item);
                    }
                }


                if (goods != null && goods.size() > 0) {
                    CartGoods cartGoods = new CartGoods();
                    cartGoods.setGoodsGroupId(group.goodsGroup.id);
                    cartGoods.setGoods(goods);
                    data.add(cartGoods);
                }
            }
        }
        return data;
    }
}
