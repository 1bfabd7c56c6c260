/*
 * Runs the order payment screen. It reads the order and its type from the launching Intent and
 * hosts a CartPaymentFragment. It fetches the address list through CardApi and the saved cards
 * through CardStore at the same time, and both results are pushed into the fragment. One loading
 * dialog covers both requests, and dismissLoading counts their completions so the dialog closes on
 * the second one. Address events from the EventBus either refresh the fragment's contact or
 * re-request the list. That subscription lives from initData until onDestroy.
 */
package com.draleren.expressnews.local.payment.activity;

import com.stripe.android.CustomerSession;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartOrder;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.payment.fragment.CartPaymentFragment;
import com.draleren.expressnews.local.payment.model.CardStore;
import com.draleren.expressnews.utils.ToastUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import bus.EventBus;
import checkout.LoadingListener;
import api.AddressResult;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import deal.venue.widget.TrackingUtils;

/**
 * 订单支付页面
 */
public class CartPaymentActivity extends SlideBackAppCompatActivity {

    /**
     * Read from the "cartOrder" extra. When it is missing, the activity finishes.
     */
    private CartOrder cartOrder;
    /**
     * Passed unchanged to the fragment. Nothing in this file reads it.
     */
    private String orderType;

    /**
     * Created once in initView. Each later use checks for null before calling into it.
     */
    private CartPaymentFragment fragment;

    /**
     * Subscription to the EventBus opened in initData. It must be disposed in onDestroy so events
     * stop reaching this activity.
     */
    private Disposable disposable;

    /**
     * 0--尚无加载完成
     * 1--已有一项加载完成
     */
    private int loadingState = 0;

    /**
     * The extra keys must match those read in initData. The CartOrder is read back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, CartOrder cartOrder, String orderType) {
        Intent intent = new Intent(activity, CartPaymentActivity.class);
        intent.putExtra("cartOrder", cartOrder);
        intent.putExtra("orderType", orderType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_payment);

        // Must run before initPage, because initView builds the fragment from cartOrder and
        // orderType.
        initData();

        // Passing 0 makes requestData show the loading dialog before the address request.
        initPage(0);

        // Card loading runs alongside the address request. Each of the two completions calls
        // dismissLoading once.
        loadCardInfo(getApplicationContext());
    }

    /**
     * Both callbacks call dismissLoading, so the counter advances whether the cards load or fail.
     * On success the cards are read back from CardStore rather than from the Customer argument.
     */
    private void loadCardInfo(final Context context) {
        CardStore.getInstance().retrieveCards(context, new CustomerSession.CustomerRetrievalListener() {
            @Override
            public void onError(int errorCode, @Nullable String errorMessage, @Nullable com.stripe.android.StripeError stripeError) {
                CartPaymentActivity.this.dismissLoading();
                ToastUtils.showToast("加载信用卡信息失败");
            }

            @Override
            public void onCustomerRetrieved(@NonNull com.stripe.android.model.Customer cardResult) {
                CartPaymentActivity.this.dismissLoading();
                CartPaymentActivity.this.refreshPaymentMethods();
            }
        });
    }

    /**
     * The first completion only sets loadingState to 1. Any later one hides the dialog. Example:
     * the address list returns first (0 to 1, the dialog stays), then the cards return (the dialog
     * hides).
     */
    private void dismissLoading() {
        if (loadingState == 1)
            toggleLoading(false, null);
        else
            loadingState = 1;
    }

    /**
     * Does nothing until the fragment exists. The default card is selected only when CardStore has
     * a non-empty id for it.
     */
    private void refreshPaymentMethods() {
        ArrayList<com.draleren.expressnews.local.payment.model.CardInfo> paymentMethods = CardStore.getInstance().getCards();
        if (fragment != null) {
            fragment.setCustomerSources(paymentMethods);
            String selectedId = CardStore.getInstance().getDefaultCardId();
            if (!TextUtils.isEmpty(selectedId)) {
                fragment.selectPaymentMethod(selectedId);
            }
        }
    }

    private void initData() {
        // Any exception here is swallowed, so the fields just stay null.
        try {
            cartOrder = (CartOrder) getIntent().getSerializableExtra("cartOrder");
            orderType = getIntent().getStringExtra("orderType");
        } catch (Exception e) {
        }

        // finish() only schedules closing, so onCreate still goes on to initPage and loadCardInfo.
        if (cartOrder == null) {
            finish();
        }

        // Receives every bus event on the main thread and filters by type in onAddressResult. The
        // subscription is disposed in onDestroy.
        disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onAddressResult(o), Throwable::printStackTrace);
    }

    /**
     * Ignores other event types, and also addresses that are null or have a null id. If the id
     * matches the fragment's current contact, the new info replaces it directly. Otherwise the
     * list is fetched again without a dialog. In both cases CardStore and the fragment's selection
     * follow the new address id.
     */
    private void onAddressResult(Object object) throws Throwable {
        if (object instanceof AddressResult) {
            AddressResult eventA = (AddressResult) object;
            if (eventA.getAddress() != null) {
                contact.AddressInfo info = eventA.getAddress();
                if (info.getAddressId() != null) {

                    // The ids are compared through intValue, not by reference.
                    if (fragment != null && fragment.getContactInfo() != null && fragment.getContactInfo().getAddressId() != null && fragment.getContactInfo().getAddressId().intValue() == info.getAddressId().intValue()) {
                        fragment.setContactInfo(info);
                    } else {
                        // Passing 1 skips the dialog, but the response still goes through
                        // dismissLoading in onRequestSuccess.
                        requestData(1);
                    }

                    CardStore.getInstance().updateAddress(info.getAddressId());

                    if (fragment != null) {
                        fragment.selectMethodPosition(info.getAddressId());
                    }
                }
            }
        }
    }

    @Override
    protected void initPage(int inThread) {
        initView();
        requestData(inThread);
    }

    @Override
    public void onRequestError(Object object, Object tag) {
        super.onRequestError(object, tag);

        dismissLoading();
    }

    @Override
    public void onRequestSuccess(Object responseObj, Object tag) {
        // Called before the tag check, so every response counts toward hiding the dialog.
        dismissLoading();
        if (tag == null) {
            return;
        }

        // The tag matches the one requestData passes to getAddressList.
        if ("api_get_address".equals(tag.toString())) {
            handleAddressResponse(responseObj);
        }
    }

    /**
     * A failed or empty response sets the contact to null, and onActivityResult later uses that to
     * re-request.
     */
    private void handleAddressResponse(Object responseObj) {
        if (responseObj instanceof api.AddressListResponse) {
            api.AddressListResponse response = (api.AddressListResponse) responseObj;
            api.AddressListResponse.AddressData resp = response.getResponseData();
            if (response.isSuccess() && resp != null) {
                if (fragment != null)
                    fragment.setContactInfo(toCartAddress(resp.getContent()));
            } else {
                if (fragment != null)
                    fragment.setContactInfo(null);
            }
        }
    }

    private contact.AddressInfo toCartAddress(api.ShippingAddress addressItem) {
        contact.AddressInfo info = null;

        if (addressItem != null){
            info = new contact.AddressInfo();
            info.setAddressZip(addressItem.getZipCode());
            info.setEmail(addressItem.getEmail());
            info.setAddressName(addressItem.getUserName());
            info.setPhone(addressItem.getPhone());
            info.setAddressLine1(addressItem.getAddress());
            info.setAddressLine2(addressItem.getAddress2());
            info.setAddressState(addressItem.getState());
            info.setAddressCity(addressItem.getCity());
            info.setAddressCountry(addressItem.getCountry());
            info.setAddressId(addressItem.getId());
        }

        return info;
    }

    private void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    /**
     * Creates the dialog on first use. When no message is given, the default text depends on
     * AppSettings.isNewsChannelEnabled. The dialog cannot be cancelled by back or an outside
     * touch.
     */
    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (TextUtils.isEmpty(msg)) {
            showLoadingMessage(com.draleren.expressnews.more.set.AppSettings.isNewsChannelEnabled() ? "加载中..." : "loading...");
        } else {
            showLoadingMessage(msg);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        beginRequest();
    }

    /**
     * runOnUiThread runs at once when already on the main thread and posts otherwise, so this can
     * be called from any thread.
     */
    private void toggleLoading(boolean isLoading, String text) {
        if (isLoading) {
            runOnUiThread(() -> {
                showLoading(text);
            });
        } else {
            runOnUiThread(() -> {
                hideLoadingDialog();
            });
        }
    }


    @Override
    protected void requestData(int inThread) {
        // Only 0 shows the dialog. Any other value fetches silently.
        if (inThread == 0) {
            toggleLoading(true, null);
        }

        api.CardApi cartApi = new api.CardApi(this);

        cartApi.getAddressList(this, "api_get_address");
    }

    @Override
    protected void initView() {
        // The first call replaces content_frame with a new fragment wired to this activity's
        // dialog and finish. Later calls only show the existing fragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment == null) {
            fragment = CartPaymentFragment.newInstance(cartOrder, orderType);
            fragment.setLoadingListener(new LoadingListener() {
                @Override
                public void showLoading(String msg) {
                    toggleLoading(true, msg);
                }

                @Override
                public void hideLoading() {
                    toggleLoading(false, null);
                }

                @Override
                public void onFinish() {
                    CartPaymentActivity.this.finish();
                }
            });
            transaction.replace(R.id.content_frame, fragment);
        } else {
            transaction.show(fragment);
        }
        // Commits even after state has been saved, at the cost of the transaction being lost on
        // restore.
        transaction.commitAllowingStateLoss();

        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from another screen, the address is fetched again only if the fragment
        // still has no contact.
        if (fragment.getContactInfo() == null) {
            requestData(1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.back) {

            finish();

        }
    }

    @Override
    protected void onPause() {
        // Reports the page view on each pause.
        TrackingUtils.trackPageView(this, "local-payment-voucher", "", "");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
