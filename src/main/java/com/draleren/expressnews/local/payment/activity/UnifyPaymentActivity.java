/*
 * Runs a checkout screen for one transaction. It loads the pay page for the transaction id given
 * to start, builds a stacked list of address, payment-detail and card-payment sections, submits
 * the payment, and returns a JSON string to the caller through setResult. Network replies come
 * back through handleResponse and onRequestError, which route them by the tags "api_get_pay_page"
 * and "api_pay". Child screens return through onActivityResult on request codes 100 (address), 101
 * (new card) and 102 (card list). An event-bus subscription keeps the shown address and the cards'
 * billing addresses in step, while the card list lives in the shared CardStore that the
 * payment-method section and the card handlers both read.
 */
package com.draleren.expressnews.local.payment.activity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import contact.AddressInfo;

import bus.EventBus;

import ca.com.belvonor.android.R;

import callback.ResponseCallback;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.payment.adapter.CartPaymentAddressAdapter;
import com.draleren.expressnews.local.payment.adapter.UnifyPaymentDetailAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentMethodAdapter;
import com.draleren.expressnews.local.payment.model.CardStore;
import com.draleren.expressnews.local.payment.model.CardInfo;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import dialog.ConfirmDialog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.LinkedList;

import api.AddressNavigator;
import api.AddressResult;

import com.mb.library.utils.NetworkUtils2;

import org.json.JSONException;

import checkout.CardSelectionListener;
import checkout.SelectedPayment;


import api.AddressListResponse;
import api.CardApi;
import api.PayMethod;
import api.PayPage;
import api.PayPageResponse;
import api.PayResponse;
import api.PayResultData;
import api.ShippingAddress;

public class UnifyPaymentActivity extends SlideBackAppCompatActivity {

    private RecyclerView recyclerView;
    private AppCompatTextView confirmPayButton;
    private TextView totalPriceText, freeTransportText;
    /**
     * Null until a successful pay-page reply arrives; refreshPageList and submitPayment check for
     * that before using it.
     */
    private PayPage payPage;
    private CartPaymentAddressAdapter addressAdapter;
    private PaymentMethodAdapter paymentMethodAdapter;
    private View tipsLayout, bottomView;
    private AppCompatTextView tipsText;
    /**
     * Event-bus subscription opened in initData and disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Both come from the launching intent; transactionId is sent with every pay-page and pay
     * request, and backText replaces the default message of the abandon dialog.
     */
    private String transactionId, backText;
    /**
     * Always this activity, set first in onCreate so anonymous listeners and callbacks can reach
     * it.
     */
    private Activity activity;

    /**
     * The caller gets the outcome in its own onActivityResult under the given code, as the string
     * extra "unify_pay_return_str".
     */
    public static void start(Activity activity, String transactionId, String backText, int code) {
        Intent intent = new Intent(activity, UnifyPaymentActivity.class);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("backText", backText);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_unify_payment);
        // initData must run before initPage, because requestData sends the transactionId it reads.
        initData();
        initPage(0);
    }

    @Override
    protected void initPage(int loadType) {
        initView();
        initStateView();
        // The state view stays in loading until handleResponse fills the page or shows an error.
        stateView.showLoading();
        requestData(loadType);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recycler_view);
        confirmPayButton = findViewById(R.id.conform_pay);
        confirmPayButton.setOnClickListener(this);
        totalPriceText = findViewById(R.id.text_total_price);
        freeTransportText = findViewById(R.id.text_free_transport);
        tipsLayout = findViewById(R.id.layout_tips);
        tipsLayout.setVisibility(View.GONE);
        tipsText = findViewById(R.id.text_tips);
        bottomView = findViewById(R.id.view_bottom);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void requestData(int paraType) {
        // While a request is already in flight, the call is dropped so that a second pay-page
        // request is never sent.
        if (isBusy()) {
            return;
        }
        beginRequest();
        // Only load type 0 shows the blocking loading dialog; onCreate and onReload both pass 0.
        if (paraType == 0) {
            showLoadingDialog("");
        }
        CardApi cardApi = new CardApi(this);
        cardApi.getPayPage(transactionId, this, "api_get_pay_page");
    }

    @Override
    public void onReload() {
        requestData(0);
    }

    @Override
    public void handleResponse(Object responseObj, Object tag) {
        // The dialog is cleared before routing, so every reply, even one with an unknown tag,
        // removes it.
        dismissLoading();
        // Without a request tag the response cannot be routed and is ignored.
        if (tag == null) {
            return;
        }
        if ("api_get_pay_page".equals(tag.toString())) {
            if (responseObj instanceof PayPageResponse) {
                PayPageResponse response = (PayPageResponse) responseObj;
                // Only a successful reply that carries data fills payPage; an empty or failed
                // reply leaves payPage as it was and shows the error state.
                if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getData() != null) {
                    payPage = response.getResponseData().getData();
                    //加载基本数据
                    refreshPageList();
                    //显示温馨提示
                    tipsLayout.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    updatePayButtonText();
                } else {
                    if (stateView != null) {
                        stateView.showError(2);
                    }
                }
            }
        } else if ("api_pay".equals(tag.toString())) {
            if (responseObj instanceof PayResponse) {
                PayResponse response = (PayResponse) responseObj;
                if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getData() != null) {
                    PayResultData resultData = response.getResponseData().getData();
                    // Code 6000 takes the completion path: a toast, then a result JSON with code,
                    // tips from msg, and data holding the whole result re-parsed from its fastjson
                    // text, returned with RESULT_OK before the screen closes.
                    if (resultData.code == 6000) {
                        //确认订单完成支付
                        ToastUtils.showToast("支付成功！");
                        JSONObject result = new JSONObject();
                        try {
                            result.put("code", resultData.code);
                            result.put("tips", resultData.msg);
                            result.put("data", new org.json.JSONObject(JSON.toJSONString(resultData)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("unify_pay_return_str", result.toString());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else if (resultData.code == 6002 || resultData.code == 6003 || resultData.code == 6006) {
                        showNoticeDialog(resultData.msg);
                    } else {
                        showPayFailedDialog(resultData.msg);
                    }
                } else {
                    showPayFailedDialog("");
                }
            }
        }
        // Re-enables the pay button that submitPayment disabled; this runs after both tags, and
        // after unknown responses as well.
        confirmPayButton.setEnabled(true);
        confirmPayButton.setClickable(true);
    }

    @Override
    public void onRequestError(Object responseObj, Object tag) {
        // Pay-page errors go to the base class error handling, while pay errors show the default
        // failure text and unlock the pay button so the user can try again.
        endRequest();
        dismissLoading();
        if ("api_get_pay_page".equals(tag.toString())) {
            super.onRequestError(responseObj, tag);
        } else if ("api_pay".equals(tag.toString())) {
            showPayFailedDialog("");
            confirmPayButton.setEnabled(true);
            confirmPayButton.setClickable(true);
        }
    }

    /**
     * When the page has no address, the adapter gets null, so hasValidAddress stays false until
     * the user picks one. This activity is passed as the click listener, so taps on address_layout
     * reach onClick.
     */
    private void addAddressAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        //收件地址
        AddressInfo address = null;
        if (payPage.address != null) {
            address = toAddressInfo(payPage.address);
        }
        addressAdapter = new CartPaymentAddressAdapter(activity, address, this);
        adapters.add(addressAdapter);
    }

    /**
     * Copies the server address field by field into the local address type; a null input yields
     * null.
     */
    private AddressInfo toAddressInfo(ShippingAddress shippingAddress) {
        AddressInfo info = null;
        if (shippingAddress != null) {
            info = new AddressInfo();
            info.setAddressZip(shippingAddress.getZipCode());
            info.setEmail(shippingAddress.getEmail());
            info.setAddressName(shippingAddress.getUserName());
            info.setPhone(shippingAddress.getPhone());
            info.setAddressLine1(shippingAddress.getAddress());
            info.setAddressLine2(shippingAddress.getAddress2());
            info.setAddressState(shippingAddress.getState());
            info.setAddressCity(shippingAddress.getCity());
            info.setAddressCountry(shippingAddress.getCountry());
            info.setAddressId(shippingAddress.getId());
        }
        return info;
    }

    private void addPayDetail(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The detail section is added only for a non-empty detail list, but the total is written
        // whenever parsedBody exists.
        if (payPage.payRecordEntity != null && payPage.payRecordEntity.parsedBody != null) {
            if (payPage.payRecordEntity.parsedBody.detail != null && payPage.payRecordEntity.parsedBody.detail.size() > 0) {
                UnifyPaymentDetailAdapter detailAdapter = new UnifyPaymentDetailAdapter(activity);
                detailAdapter.setData(payPage.payRecordEntity.parsedBody.detail);
                adapters.add(detailAdapter);
            }
            totalPriceText.setText(payPage.payRecordEntity.parsedBody.grossAmountDesc);
            // Shipping and caution texts replace the layout's text only when non-empty, so blank
            // server values keep whatever the views already show.
            if (!TextUtils.isEmpty(payPage.payRecordEntity.parsedBody.shippingDesc)) {
                freeTransportText.setText(payPage.payRecordEntity.parsedBody.shippingDesc);
            }
            if (!TextUtils.isEmpty(payPage.payRecordEntity.parsedBody.caution)) {
                tipsText.setText(payPage.payRecordEntity.parsedBody.caution);
            }
        }
    }

    /**
     * Only the first method named "card" is used and any others are ignored. With no such method,
     * no payment section is built and paymentMethodAdapter is not created here;
     * updatePayButtonText then shows the add-card text, and submitPayment asks the user to choose
     * a payment method.
     */
    private void addPayMethod(LinkedList<DelegateAdapter.Adapter> adapters) {
        if (payPage.payMethod != null && payPage.payMethod.size() > 0) {
            PayMethod method = null;
            //只读取信用卡支付
            for (int i = 0; i < payPage.payMethod.size(); i++) {
                if (TextUtils.equals("card", payPage.payMethod.get(i).name)) {
                    method = payPage.payMethod.get(i);
                    break;
                }
            }
            if (method == null) {
                return;
            }
            // The shared store is overwritten with this page's cards, and its default card is set
            // on the method before the method is handed to the adapter.
            CardStore store = CardStore.getInstance();
            store.setCards(method.cardList);
            method.dmCustomerSource = CardStore.getInstance().getDefaultCard();
            paymentMethodAdapter = new PaymentMethodAdapter(activity);
            paymentMethodAdapter.setPayMethod(method);
            paymentMethodAdapter.setCardSelectionListener(new CardSelectionListener() {
                @Override
                public void openCardPicker() {
                    //查看所有卡列表
                    AddressNavigator.openCardList(activity, 102, hasValidAddress(), paymentMethodAdapter.getSelectedCard());
                }

                @Override
                public void openCardEditor() {
                    //添加新卡
                    AddressNavigator.openCardEditor(activity, 101, hasValidAddress(), null);
                }
            });
            adapters.add(paymentMethodAdapter);
        }
    }

    /**
     * Rebuilds the layout manager and every section from payPage on each call. The order of the
     * adds sets the on-screen order: address, then detail, then payment.
     */
    private void refreshPageList() {
        if (payPage == null) {
            return;
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        //收件地址
        addAddressAdapter(adapters);
        //支付详情
        addPayDetail(adapters);
        //支付方式
        addPayMethod(adapters);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void onAddressSelected(Intent data) {
        // A parse failure leaves addressInfo null, which clears the shown address;
        // onActivityResult then finds no valid address and reloads the address list.
        String addressJson = data.getStringExtra("selected_address");
        AddressInfo addressInfo = null;
        try {
            addressInfo = JSON.parseObject(addressJson, AddressInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addressAdapter != null) {
            addressAdapter.setAddress(addressInfo);
        }
    }

    private void onCardSelected(Intent data) {
        // The extra holds the card as JSON, despite the variable name. The card is looked up again
        // in CardStore by its id, so the adapter gets the store's instance rather than the parsed
        // copy. Without the extra, the code falls back to the store's default card.
        String cardId = data.getStringExtra("card");
        if (cardId != null) {
            CardInfo card = CardInfo.fromJson(cardId);
            if (card != null) {
                String cardId2 = card.getId();
                //重新刷新数据源中的cardItem
                paymentMethodAdapter.setSelectedCard(CardStore.getInstance().getCard(cardId2));
            }
            updatePayButtonText();
        } else {
            onCardAddResult(null);
        }
    }

    /**
     * The intent is not read; whatever card the store now reports as default becomes the
     * selection.
     */
    private void onCardAddResult(Intent data) {
        //刷新当前默认选中的支付卡
        paymentMethodAdapter.setSelectedCard(CardStore.getInstance().getDefaultCard());
        updatePayButtonText();
    }

    private void loadAddressList() {
        CardApi api = new CardApi(this);
        // Uses its own callback instead of handleResponse, so a failed or empty reply is silently
        // ignored and the address section keeps its current state.
        api.getAddressList(new ResponseCallback(this) {
            @Override
            public void onResponse(Object responseObj, Object tag) {
                if (responseObj instanceof AddressListResponse) {
                    AddressListResponse response = (AddressListResponse) responseObj;
                    if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getContent() != null) {
                        if (addressAdapter != null) {
                            addressAdapter.setAddress(AddressNavigator.parseAddress(response.getResponseData().getContent()));
                        }
                    }
                }
            }
        }, null);
    }

    public AddressInfo getSelectedAddress() {
        if (addressAdapter != null) {
            return addressAdapter.getAddress();
        }
        return null;
    }

    /**
     * An address counts as valid only when it exists and has a non-empty first address line; for
     * example, an address with only a zip code fails.
     */
    private boolean hasValidAddress() {
        AddressInfo address = getSelectedAddress();
        return address != null && !TextUtils.isEmpty(address.getAddressLine1());
    }

    protected void showLoadingDialog(String hintText) {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        // An empty hint picks the loading text by AppSettings.isNewsChannelEnabled.
        if (TextUtils.isEmpty(hintText)) {
            hintText = AppSettings.isNewsChannelEnabled() ? "加载中..." : "loading...";
        }
        showLoadingMessage(hintText);
        // The dialog cannot be cancelled, so the user cannot dismiss it while a request is
        // running.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        showProgressDialog();
    }

    private void updatePayButtonText() {
        // Only a selected payment of type "card" that holds a card gets the card-pay text; a
        // missing adapter, no selection or a card type without a card all show the add-card text.
        SelectedPayment selectedPayment = paymentMethodAdapter != null ? paymentMethodAdapter.getSelectedPayment() : null;
        String text = "添加信用卡支付";
        if (selectedPayment != null) {
            if ("card".equals(selectedPayment.type)
                    && selectedPayment.card != null) {
                text = "信用卡支付 ";
            }
        }
        confirmPayButton.setText(text);
    }

    private void dismissLoading() {
        dismissProgressDialog();
    }

    private void initData() {
        transactionId = getIntent().getStringExtra("transactionId");
        backText = getIntent().getStringExtra("backText");
        if (TextUtils.isEmpty(transactionId)) {
            finish();
        }
        // Events are delivered on the main thread because onAddressChanged touches adapters;
        // subscriber errors are only printed.
        disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddressChanged, Throwable::printStackTrace);
    }

    /**
     * Events that are not address results, or that carry no address or no address id, are ignored.
     */
    private void onAddressChanged(Object object) throws Throwable {
        if (object instanceof AddressResult) {
            AddressResult result = (AddressResult) object;
            if (result.getAddress() == null) {
                return;
            }
            AddressInfo info = result.getAddress();
            if (info.getAddressId() == null) {
                return;
            }
            //更新当前设定的收货地址
            if (getSelectedAddress() != null &&
                    getSelectedAddress().getAddressId() != null &&
                    getSelectedAddress().getAddressId().intValue() == info.getAddressId().intValue()) {
                if (addressAdapter != null) {
                    addressAdapter.setAddress(info);
                }
            }
            //更新所有的支付卡的收货地址信息
            CardStore.getInstance().updateAddress(info.getAddressId());
            if (paymentMethodAdapter != null) {
                paymentMethodAdapter.updateBillingAddress(info.getAddressId());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only on RESULT_OK; a cancelled child screen changes nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                onAddressSelected(data);
            } else if (requestCode == 101) {
                onCardAddResult(data);
            } else if (requestCode == 102) {
                onCardSelected(data);
            }
        }
        //没有有效地址时重新加载地址列表
        if (!hasValidAddress()) {
            loadAddressList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.conform_pay) {
            submitPayment();
        } else if (id == R.id.address_layout) {
            openAddressPage();
        } else if (id == R.id.back) {
            showAbandonDialog();
        }
    }

    private void openAddressPage() {
        AddressInfo chosen = getSelectedAddress();
        // The flag is true when there is no valid address; the current address id, or null, is
        // passed along so the list can mark it.
        AddressNavigator.openAddressList(this,
                100,
                !hasValidAddress(), chosen == null ? null : chosen.getAddressId());
    }

    /**
     * The checks run in a fixed order. A card payment with no card opens the editor first, even
     * before the address check. Then come address, payment choice and network, then the
     * billing-address check, then page data. For example, a card with an empty billing address
     * stops at the add-card dialog, and no request is sent.
     */
    private void submitPayment() {
        SelectedPayment selectedPayment = paymentMethodAdapter != null ? paymentMethodAdapter.getSelectedPayment() : null;
        //判断是否显示添加信用卡页面
        if (selectedPayment != null && selectedPayment.type.equals("card") && selectedPayment.card == null) {
            AddressNavigator.openCardEditor(activity, 101, hasValidAddress(), null);
            return;
        }
        if (!hasValidAddress()) {
            ToastUtils.showToast("请添加收货地址");
            return;
        }
        if (selectedPayment == null) {
            ToastUtils.showToast("请选择支付方式");
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.showToast("网络不给力哦，稍后重试");
            return;
        }
        //信用卡缺少账单地址时提示完善
        if ("card".equals(selectedPayment.type)) {
            CardInfo selectedCard = selectedPayment.card;
            if (selectedCard != null && TextUtils.isEmpty(selectedCard.getBillingAddress())) {
                showAddCardDialog();
                return;
            }
        }
        if (payPage == null || payPage.payRecordEntity == null) {
            ToastUtils.showToast("数据错误！");
            return;
        }
        // The button stays locked until handleResponse or onRequestError re-enables it, which
        // blocks double submission.
        confirmPayButton.setEnabled(false);
        confirmPayButton.setClickable(false);
        showLoadingDialog("支付中..");
        CardApi api = new CardApi(this);
        api.pay(transactionId, getSelectedAddress(), selectedPayment.type, selectedPayment.card.getId(), this, "api_pay");
    }

    /**
     * Confirming opens the card list on code 102, so the chosen card comes back through
     * onCardSelected.
     */
    private void showAddCardDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_ask, null);
        Dialog mDialog = new Dialog(activity);
        Window window = mDialog.getWindow();
        if (window != null) window.setBackgroundDrawableResource(R.color.transparent);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        TextView messageTxt = view.findViewById(R.id.item_content);
        TextView cancelTxt = view.findViewById(R.id.btn_cancle);
        TextView okTxt = view.findViewById(R.id.btn_ok);
        messageTxt.setText("请先完善信用卡账单地址哟");
        cancelTxt.setText("取消");
        okTxt.setText("确认");
        cancelTxt.setOnClickListener(v -> UnifyPaymentActivity.dismissDialog(mDialog, v));
        okTxt.setOnClickListener(v -> confirmAddCard(mDialog, v));
        mDialog.show();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void confirmAddCard(Dialog mDialog, View v) {
        AddressNavigator.openCardList(activity, 102, hasValidAddress(), paymentMethodAdapter.getSelectedCard());
        mDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAbandonDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAbandonDialog() {
        // A non-empty backText from the launcher replaces the default message.
        String tips = !TextUtils.isEmpty(backText) ? backText : "放弃付款，订单将会取消";
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.reset();
        confirmDialog.setNegativeListener(view -> closeAbandonDialogPrimary(confirmDialog, view))
                .setPositiveListener(view -> closeAbandonDialogSecondary(confirmDialog, view))
                .setNegativeListener(view -> abandonPayment(view))
                .setTitleText("确认要放弃付款吗？")
                .setMessageText(tips)
                .setPositiveText("继续⽀付")
                .setNegativeText("暂时放弃")
                .show();
    }

    private static void closeAbandonDialogPrimary(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void closeAbandonDialogSecondary(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    private void abandonPayment(View view) {
        // The abandon path also returns RESULT_OK, so the caller must tell it apart from
        // completion by the code value -1 rather than by the result code.
        JSONObject result = new JSONObject();
        result.put("code", -1);
        Intent intent = new Intent();
        intent.putExtra("unify_pay_return_str", result.toString());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void showNoticeDialog(String tips) {
        // A single dismiss button with no title is used for the notice codes.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.reset();
        confirmDialog.hidePositiveButton();
        confirmDialog.hideTitle();
        confirmDialog.setNegativeListener(v -> closeNoticeDialogPrimary(confirmDialog, v))
                .setNegativeListener(v -> closeNoticeDialogSecondary(confirmDialog, v))
                .setMessageText(tips)
                .setNegativeText("知道了")
                .show();
    }

    private static void closeNoticeDialogPrimary(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void closeNoticeDialogSecondary(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private void showPayFailedDialog(String tips) {
        // An empty message falls back to the default failure text, which covers both error replies
        // and failed responses that have no message.
        if (TextUtils.isEmpty(tips)) {
            tips = "⽹络异常⽀付失败，请重试";
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.reset();
        confirmDialog.hideTitle();
        confirmDialog.setNegativeListener(v -> closePayFailedDialogPrimary(confirmDialog, v))
                .setNegativeListener(v -> closePayFailedDialogSecondary(confirmDialog, v))
                .setPositiveListener(this::onRetryPayClick)
                .setMessageText(tips)
                .setPositiveText("重试")
                .setNegativeText("取消")
                .show();
    }

    /**
     * Retry goes through submitPayment again, so every check runs once more before a new pay
     * request.
     */
    private void onRetryPayClick(View view) {
        submitPayment();
    }

    private static void closePayFailedDialogPrimary(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void closePayFailedDialogSecondary(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The subscription is disposed before super.onDestroy so that no event-bus callback
        // reaches a destroyed activity.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
