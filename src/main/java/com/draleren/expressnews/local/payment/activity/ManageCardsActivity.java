/*
 * Shows the saved cards from CardStore in a SelectCardsFragment and, when started for selection,
 * returns the chosen card to the caller. onCreate reads the isNeedNet, isCanSelect and
 * extra_has_Address extras, subscribes to address events on the bus and builds the fragment. If a
 * network load was asked for, it then checks for saved addresses and refreshes cards through
 * CardStore.retrieveCards. Each call to finish returns RESULT_OK, with the fragment's selected
 * card under card when there is one.
 */
package com.draleren.expressnews.local.payment.activity;

import com.stripe.android.CustomerSession;
import com.stripe.android.model.CustomerSource;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.local.payment.fragment.SelectCardsFragment;
import com.draleren.expressnews.local.payment.model.CardInfo;
import com.draleren.expressnews.local.payment.model.CardStore;
import com.draleren.expressnews.utils.ToastUtils;

import callback.ResponseCallback;

import com.mb.library.utils.NetworkUtils2;

import bus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import api.AddressListResponse;
import api.CardApi;

import api.AddressResult;


import java.util.List;

public class ManageCardsActivity extends SlideBackAppCompatActivity {

    private static final String TAG = ManageCardsActivity.class.getSimpleName();
    private TextView titleText;
    /**
     * Passed to a newly created fragment; requestData can later mark the fragment as having an
     * address.
     */
    private boolean hasAddress = false;
    private Disposable disposable;
    /**
     * From isNeedNet; when false, refreshCardsIfNeeded does nothing.
     */
    private boolean needNetwork = false;
    private SelectCardsFragment cardsFragment;
    /**
     * Defaults to true when the extra is missing; it controls whether picking a card finishes the
     * screen.
     */
    private boolean canSelect = true;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Called when Stripe customer retrieval ends or when there is no network; fromNetwork true
     * marks a failed load. Either way, the cached cards and the default id are pushed into the
     * fragment.
     */
    private void loadCards(boolean fromNetwork) {
        dismissLoading();
        List<CardInfo> cards = CardStore.getInstance().getCards();
        // Only warn when cached cards are still shown after a failed load
        if (fromNetwork && cards != null && cards.size() > 0) {
            boolean networkOk = NetworkUtils2.isNetworkAvailable(this);
            // With a network, the load itself failed; without one, the user is asked to refresh by
            // hand.
            if (networkOk) {
                ToastUtils.showToast("加载信用卡信息失败");
            } else {
                ToastUtils.showToast("暂无网络，请尝试手动刷新");
            }
        }
        if (cardsFragment != null) {
            cardsFragment.setCards(cards);
            cardsFragment.setSelectedId(CardStore.getInstance().getDefaultCardId());
        }
    }

    public static void start(Activity activity, boolean needNet) {
        Intent intent = new Intent(activity, ManageCardsActivity.class);
        // With needNet, loading is requested and selection is turned off. Without it neither extra
        // is set, so onCreate defaults to no loading and selection on.
        if (needNet) {
            intent.putExtra("isNeedNet", true);
            intent.putExtra("isCanSelect", false);
        }
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, boolean needNet, boolean canSelect, @Nullable String selectSource, int requestCode) {
        Intent intent = new Intent(activity, ManageCardsActivity.class);
        intent.putExtra("isNeedNet", needNet);
        intent.putExtra("isCanSelect", canSelect);
        intent.putExtra("select_source", selectSource);
        activity.startActivityForResult(intent, requestCode);
    }

    private void refreshCardsIfNeeded() {
        // Online, it checks for addresses (type 1) and fetches cards; offline, it shows the cached
        // cards, and the toast appears only if there are any.
        if (needNetwork) {
            boolean networkOk = NetworkUtils2.isNetworkAvailable(this);
            if (networkOk) {
                requestData(1);
                fetchCards();
            } else {
                loadCards(true);
            }
        }
    }

    private void fetchCards() {
        // loadCards dismisses this dialog on both outcomes of the retrieval.
        showLoadingMessage("加载中...");
        // onError reloads with fromNetwork true; onCustomerRetrieved reloads with false.
        CardStore.getInstance().retrieveCards(this, new CustomerSession.CustomerRetrievalListener() {
            @Override
            public void onError(int responseCode, @Nullable String responseMessage, @Nullable com.stripe.android.StripeError stripeError) {
                loadCards(true);
            }

            @Override
            public void onCustomerRetrieved(@NonNull com.stripe.android.model.Customer response) {
                loadCards(false);
            }
        });
    }

    // Reacts to address changes posted on the bus
    private void onAddressRefreshed(Object event) throws Throwable {
        if (event instanceof AddressResult) {
            AddressResult result = (AddressResult) event;
            // Events without an address id are ignored; otherwise CardStore updates by that id and
            // the fragment redraws.
            if (result.getAddress() != null && result.getAddress().getAddressId() != null) {
                CardStore.getInstance().updateAddress(result.getAddress().getAddressId());
                if (cardsFragment != null) {
                    cardsFragment.refresh();
                }
            }
        }
    }

    public void showLoadingMessage(String message) {
        // Creates the dialog on first use and otherwise only updates its message, then shows it.
        if (loadingDialog == null) {
            showProgressMessage(message);
        } else {
            super.showLoadingMessage(message);
        }
        super.showLoadingDialog();
    }

    @Override
    protected void requestData(int requestType) {
        // 1: check whether the user has any saved address
        if (requestType == 1) {
            new CardApi(this).getAddressList(new ResponseCallback(this) {
                @Override
                public void onResponse(Object responseData, Object request) {
                    if (responseData instanceof AddressListResponse) {
                        AddressListResponse addressResponse = (AddressListResponse) responseData;
                        // Any successful reply with non-null content marks the fragment as having
                        // an address; otherwise the flag given at creation stays.
                        if (addressResponse.isSuccess() && addressResponse.getResponseData() != null && addressResponse.getResponseData().getContent() != null
                                && ManageCardsActivity.this.cardsFragment != null) {
                            ManageCardsActivity.this.cardsFragment.setHasAddress(true);
                        }
                    }
                }
            }, null);
        }
    }

    @Override
    protected void setCnText() {
        titleText.setText("信用卡管理");
    }

    @Override
    protected void setEnText() {
        titleText.setText("Cards Management");
    }

    @Override
    public void finish() {
        // Overridden so both the back button and a card pick return RESULT_OK; the card extra is
        // added only when the fragment has a selection.
        Intent resultIntent = new Intent();
        if (cardsFragment != null) {
            CardInfo selectedCard = cardsFragment.getSelectedCard();
            if (selectedCard != null) {
                resultIntent.putExtra("card", selectedCard.toString());
            }
        }
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        titleText = (TextView) findViewById(R.id.title_text);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentByTag(TAG);
        // A fragment kept under TAG is shown again instead of adding a second one. The listener is
        // set on both a newly created and a restored fragment.
        if (existingFragment == null) {
            List<CardInfo> cards = CardStore.getInstance().getCards();
            String selectSource = getIntent().getStringExtra("select_source");
            // With no source passed and cached cards present, the default card is preselected.
            if (TextUtils.isEmpty(selectSource) && cards != null && cards.size() > 0) {
                selectSource = CardStore.getInstance().getDefaultCardId();
            }
            cardsFragment = SelectCardsFragment.newInstance(cards, selectSource, hasAddress, canSelect);
            cardsFragment.setCards(cards);
            cardsFragment.setSelectedId(selectSource);
            transaction.replace(R.id.content_frame, cardsFragment, TAG);
        } else {
            transaction.show(existingFragment);
            cardsFragment = (SelectCardsFragment) existingFragment;
        }
        cardsFragment.setListener(new SelectCardsFragment.Listener() {
            @Override
            public void onRefresh() {
                refreshCardsIfNeeded();
            }

            @Override
            public void onCardSelected(@NonNull CardInfo selectedCard) {
                // When selection is off, picking a card keeps the screen open.
                if (canSelect) {
                    finish();
                }
            }
        });
        // Commits even if state has already been saved; the transaction is lost if the activity is
        // then restored.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initViews because initView passes hasAddress and canSelect to the
        // fragment. The refresh comes last because it needs cardsFragment.
        needNetwork = getIntent().getBooleanExtra("isNeedNet", false);
        canSelect = getIntent().getBooleanExtra("isCanSelect", true);
        setContentView(R.layout.sp_relate_list_activity_layout);
        hasAddress = getIntent().getBooleanExtra("extra_has_Address", false);
        disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddressRefreshed, Throwable::printStackTrace);
        initViews(0);
        refreshCardsIfNeeded();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops onAddressRefreshed from running after the activity is gone.
        Disposable currentDisposable = disposable;
        if (currentDisposable != null) {
            currentDisposable.dispose();
        }
        super.onDestroy();
    }

    protected void initData() {
    }

    public void dismissLoading() {
        // Clearing the field makes the next showLoadingMessage build a new dialog.
        super.dismissLoadingDialog();
        loadingDialog = null;
    }

    protected void showProgressMessage(String message) {
        // Builds a non-cancellable dialog tied to the parent activity when there is one, else to
        // this activity. showLoadingMessage shows it afterwards.
        if (getParent() != null) {
            loadingDialog = LoadingDialog.create(getParent());
        } else {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }
}
