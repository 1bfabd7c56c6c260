/*
 * Lets the user add a new payment card or edit a saved one, together with its billing address.
 * onCreate reads the intent extras to choose edit mode (a card JSON under extra_card, or an id
 * under extra_card_id that is then fetched) and subscribes to address events on the bus, then
 * builds the views and fills them from savedCard. In add mode the done button tokenizes the card
 * with Stripe and sends the token plus the address to addCard. In edit mode it sends the name,
 * expiry and stored card id to editCard. A successful reply reaches handleResponse, which caches
 * the card in CardStore and finishes with RESULT_OK and the card string.
 */
package com.draleren.expressnews.local.payment.activity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.local.payment.model.CardInfo;
import com.draleren.expressnews.local.payment.model.CardStore;
import com.draleren.expressnews.local.payment.view.AddressWidget;
import com.draleren.expressnews.local.payment.view.CardMultilineWidget;
import com.draleren.expressnews.utils.ToastUtils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import callback.ResponseCallback;

import contact.AddressInfo;
import api.CardRequest;

import bus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import crash.CrashReporter;

import api.AddressListResponse;
import api.CardApi;
import api.CardListResponse;

import api.AddressNavigator;
import api.AddressResult;

public class EditCardActivity extends SlideBackAppCompatActivity {
    private AppCompatTextView doneButton;
    private AppCompatTextView titleText;
    private CardMultilineWidget cardWidget;
    private AddressWidget addressWidget;
    private AppCompatTextView addAddressTitle;
    /**
     * True when the intent carried a parseable card or a non-empty card id; it picks update versus
     * add on done, and the title text.
     */
    private boolean isEditMode = false;
    private boolean hasAddress = false;
    /**
     * Card being edited, from the intent JSON or from loadCardById; null in add mode and until a
     * fetch by id completes.
     */
    private CardInfo savedCard;
    /**
     * Only read from the intent when no card JSON was given; stays empty otherwise, so onCreate
     * skips the fetch.
     */
    private String cardId = "";
    /**
     * Bus subscription made in readIntentExtras and disposed in onDestroy.
     */
    private Disposable disposable;

    // Reacts to address changes posted on the bus for the address currently shown
    private void onAddressLoaded(Object event) throws Throwable {
        // Only events whose address id matches the id of the address now in the widget are
        // handled. The ids are compared by intValue, so two equal boxed values still match even
        // when they are different objects.
        if (event instanceof AddressResult) {
            AddressResult result = (AddressResult) event;
            if (result.getAddress() != null) {
                AddressInfo addressInfo = result.getAddress();
                if (addressInfo.getAddressId() != null && addressWidget != null && addressWidget.getContactInfo() != null
                        && addressWidget.getContactInfo().getAddressId() != null && addressWidget.getContactInfo().getAddressId().intValue() == addressInfo.getAddressId().intValue()) {
                    // In add mode the new version of the address replaces the shown one; in edit
                    // mode the saved card's address is reset and the whole card is redrawn from
                    // savedCard.
                    if (!isEditMode) {
                        setSelectedAddress(addressInfo);
                    } else if (savedCard != null) {
                        savedCard.resetAddress();
                        showExistingCard();
                    }
                }
            }
        }
    }

    /**
     * Reads isEditMode, so it depends on onCreate calling readIntentExtras before initViews. Every
     * clickable view shares this activity as its listener, and onClick routes by view id.
     */
    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.back).setOnClickListener(this);
        doneButton = (AppCompatTextView) findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        titleText = (AppCompatTextView) findViewById(R.id.title);
        cardWidget = (CardMultilineWidget) findViewById(R.id.card_widget);
        addressWidget = (AddressWidget) findViewById(R.id.address_widget);
        addressWidget.setOnClickListener(this);
        addAddressTitle = findViewById(R.id.add_address_title);
        View deleteCard = findViewById(R.id.delete_card);
        if (isEditMode) {
            deleteCard.setVisibility(View.GONE);
            deleteCard.setOnClickListener(this);
        } else {
            deleteCard.setVisibility(View.GONE);
        }
        // savedCard is null here in add mode and while a card is still being fetched by id;
        // loadCardById calls showExistingCard again once the card arrives.
        showExistingCard();
    }

    protected void initData() {
    }

    /**
     * Request type 1000 is issued only by updateCard. The request is filled from the address
     * widget, then the name and expiry come from the card widget. The token field carries
     * savedCard's id and the number is set to null, so only the saved last four digits identify
     * the card. This activity is passed along with the request.
     */
    @Override
    protected void requestData(int requestType) {
        // 1000: update the card being edited
        if (requestType == 1000) {
            CardApi cardApi = new CardApi(this);
            CardRequest cardRequest = CardRequest.fillFromContactInfo(addressWidget.getContactInfo());
            cardRequest.setName(cardWidget.getName());
            cardRequest.setExpMonth(cardWidget.getExpiryMonth());
            cardRequest.setExpYear(cardWidget.getExpiryYear());
            cardRequest.setCardToken(savedCard.getId());
            cardRequest.setNumber(null);
            cardRequest.setLastFourNumber(savedCard.getLastFour());
            cardApi.editCard(cardRequest, this, cardRequest);
        }
    }

    /**
     * Both language variants pick the title from isEditMode, so they are only correct after
     * readIntentExtras has run.
     */
    @Override
    protected void setCnText() {
        titleText.setText(isEditMode ? "编辑信用卡" : "添加信用卡");
    }

    @Override
    protected void setEnText() {
        titleText.setText(isEditMode ? "Edit Card" : "Add Card");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one used in openAddressPicker; a cancelled result leaves
        // the shown address unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            applySelectedAddress(data);
        }
    }

    @Override
    public void onBackPressed() {
        // The extra is attached, with RESULT_CANCELED, only when hasAddress is true; otherwise no
        // result is set here.
        if (hasAddress) {
            Intent intent = new Intent();
            intent.putExtra("addressExists", hasAddress);
            setResult(Activity.RESULT_CANCELED, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.done) {
            if (isEditMode) {
                updateCard();
            } else {
                saveNewCard();
            }
        } else if (id == R.id.address_widget) {
            openAddressPicker();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_card);
        // Extras must be read first, because the views and titles built by initViews depend on
        // isEditMode and savedCard.
        readIntentExtras();
        initViews(0);
        if (!TextUtils.isEmpty(cardId)) {
            loadCardById(cardId);
        }
        // Edit mode never loads a default address, because the saved card supplies its own.
        if (!isEditMode) {
            loadDefaultAddress();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops onAddressLoaded from touching the views after the activity is gone.
        Disposable currentDisposable = disposable;
        if (currentDisposable != null) {
            currentDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Success needs three things: BaseBean success, a CardListResponse result, and inner data that
     * reports success with a non-empty data string. For example, a CardListResponse whose data
     * string is empty shows the server's tips and keeps the screen open. A result that is not a
     * BaseBean shows the fixed failure text.
     */
    @Override
    public void handleResponse(Object result, Object request) {
        boolean success = false;
        // The dialog is hidden first, so it goes away whatever the outcome.
        toggleLoading(false, null);
        String message = "信用卡信息保存失败";
        if (result instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) result;
            message = baseBean.getTips();
            if (baseBean.isSuccess() && (result instanceof CardListResponse)) {
                CardListResponse.CardListData data = ((CardListResponse) result).getResponseData();
                if (data != null && data.isSuccess() && !TextUtils.isEmpty(data.getData())) {
                    success = true;
                }
                if (success) {
                    CardInfo cardInfo = CardInfo.fromJson(data.getData());
                    CardStore.getInstance().saveCard(cardInfo);
                    ToastUtils.showToast("信用卡信息保存成功");
                    Intent intent = new Intent();
                    // The card extra is added only when the reply parses to a card with an id, but
                    // RESULT_OK is set either way.
                    if (cardInfo != null && cardInfo.getId() != null) {
                        intent.putExtra("card", cardInfo.toString());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
        if (!success) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void onRequestError(Object result, Object request) {
        // Posted to the UI thread so the toast and the dialog dismissal run on the main thread,
        // whichever thread reports the error.
        runOnUiThread(this::onSaveFailed);
    }

    private CardRequest buildCardRequest() {
        return CardRequest.fillFromContactInfo(addressWidget.getContactInfo());
    }

    private void applySelectedAddress(Intent intent) {
        String sJson = intent.getStringExtra("selected_address");
        AddressInfo selectedAddress = null;
        try {
            // A parse failure is swallowed and leaves the address null. setSelectedAddress then
            // shows the add-address state and disables done.
            selectedAddress = JSON.parseObject(sJson, AddressInfo.class);
        } catch (Exception e) {
        }
        setSelectedAddress(selectedAddress);
    }

    private void onSaveFailed() {
        ToastUtils.showToast("信用卡信息保存失败");
        dismissLoading();
    }

    /**
     * Clears loadingDialog after dismissing it, so the next showLoading builds a fresh dialog
     * instead of reusing this one.
     */
    private void dismissLoading() {
        super.dismissLoadingDialog();
        loadingDialog = null;
    }

    private void readIntentExtras() {
        String cardJson = getIntent().getStringExtra("extra_card");
        // A card JSON takes priority; edit mode is on only if it parses to a non-null card.
        // Without it, a non-empty extra_card_id turns on edit mode and is fetched later in
        // onCreate.
        if (!TextUtils.isEmpty(cardJson)) {
            savedCard = CardInfo.fromJson(cardJson);
            isEditMode = savedCard != null;
        } else {
            cardId = getIntent().getStringExtra("extra_card_id");
            boolean hasCardId = false;
            if (!TextUtils.isEmpty(cardId)) {
                hasCardId = true;
            }
            isEditMode = hasCardId;
        }
        hasAddress = getIntent().getBooleanExtra("extra_has_Address", false);
        if (isEditMode) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Events are observed on the main thread because onAddressLoaded updates widgets.
        disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddressLoaded, Throwable::printStackTrace);
    }

    private void registerCardWatchers() {
        // One watcher is shared by all five card fields, so any edit re-checks whether done can be
        // enabled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshDoneButton();
            }
        };
        cardWidget.setCardNameTextWatcher(watcher);
        cardWidget.setCardNumberTextWatcher(watcher);
        cardWidget.setCvcNumberTextWatcher(watcher);
        cardWidget.setExpiryDateTextWatcher(watcher);
        cardWidget.setPostalCodeTextWatcher(watcher);
        // Sets the initial button state before the user types anything.
        refreshDoneButton();
    }

    private void showProgressDialog(String message) {
        // Builds a non-cancellable dialog tied to the parent activity when there is one, else to
        // this activity. It does not show the dialog; showLoading does that.
        if (getParent() != null) {
            loadingDialog = LoadingDialog.create(getParent());
        } else {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void showSavingProgress(String message) {
        if (message == null) {
            message = "卡信息保存中...";
        }
        showLoading(message);
    }

    private void hideProgress() {
        dismissLoading();
    }

    private void openAddressPicker() {
        AddressInfo currentAddress = addressWidget.getContactInfo();
        Integer addressId = currentAddress != null ? currentAddress.getAddressId() : null;
        // Request code 100 is matched in onActivityResult. The id is null when no address is
        // shown.
        AddressNavigator.openAddressList(this, 100, !hasAddress, addressId);
    }

    private void loadDefaultAddress() {
        // Shows whatever address AddressNavigator.parseAddress picks from the list content; an
        // unsuccessful or empty response leaves the widget as it is.
        new CardApi(this).getAddressList(new ResponseCallback(this) {
            @Override
            public void onResponse(Object responseData, Object request) {
                if (responseData instanceof AddressListResponse) {
                    AddressListResponse response = (AddressListResponse) responseData;
                    if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getContent() != null) {
                        AddressInfo defaultAddress = AddressNavigator.parseAddress(response.getResponseData().getContent());
                        EditCardActivity.this.setSelectedAddress(defaultAddress);
                    }
                }
            }
        }, null);
    }

    private void loadCardById(String id) {
        showLoading("加载中...");
        // Same success checks as handleResponse. On success savedCard is replaced and redrawn; the
        // dialog is dismissed on both reply and error.
        new CardApi(this).getCard(id, new ResponseCallback(this) {
            @Override
            public void onResponse(Object responseData, Object request) {
                EditCardActivity.this.dismissLoading();
                if (responseData instanceof BaseBean && ((BaseBean) responseData).isSuccess() && responseData instanceof CardListResponse) {
                    CardListResponse response = (CardListResponse) responseData;
                    if (response.getResponseData() != null && response.getResponseData().isSuccess() && !TextUtils.isEmpty(response.getResponseData().getData())) {
                        EditCardActivity.this.savedCard = CardInfo.fromJson(response.getResponseData().getData());
                        EditCardActivity.this.showExistingCard();
                    }
                }
            }

            @Override
            public void onError(Object errorResult, Object request) {
                super.onError(errorResult, request);
                EditCardActivity.this.dismissLoading();
            }
        }, null);
    }

    private void saveNewCard() {
        final Card cardToValidate = cardWidget.getCard();
        // Nothing happens when the widget yields no card. Done is enabled only with a non-null
        // contact info, which the address copy below relies on.
        if (cardToValidate != null) {
            AddressInfo contactInfo = addressWidget.getContactInfo();
            cardToValidate.setAddressZip(contactInfo.getAddressZip());
            cardToValidate.setAddressCountry(contactInfo.getAddressCountry());
            cardToValidate.setAddressState(contactInfo.getAddressState());
            cardToValidate.setAddressCity(contactInfo.getAddressCity());
            cardToValidate.setAddressLine1(contactInfo.getAddressLine1());
            cardToValidate.setAddressLine2(contactInfo.getAddressLine2());
            // Billing address fields are copied into the Card first, so the Stripe token includes
            // them.
            Stripe tokenizer = new Stripe(this, App.stripePublishableKey);
            toggleLoading(true, null);
            tokenizer.createToken(cardToValidate, new TokenCallback() {
                @Override
                public void onError(Exception exception) {
                    CrashReporter.report(exception);
                    toggleLoading(false, null);
                    ToastUtils.showToast("信用卡信息保存失败:" + exception.getLocalizedMessage());
                }

                @Override
                public void onSuccess(Token token) {
                    CardRequest request = buildCardRequest();
                    request.setCardToken(token.getId());
                    request.setName(cardToValidate.getName());
                    request.setExpYear(cardToValidate.getExpYear());
                    request.setExpMonth(cardToValidate.getExpMonth());
                    request.setNumber(cardWidget.getCartNumMD5());
                    request.setLastFourNumber(cardToValidate.getLast4());
                    new CardApi(EditCardActivity.this).addCard(request, EditCardActivity.this, request);
                }
            });
        }
    }

    private void setSelectedAddress(AddressInfo addressInfo) {
        // The widget is cleared before the new address is set. hasAddress can only go from false
        // to true here.
        addressWidget.clear();
        addressWidget.setAddress(addressInfo);
        if (!hasAddress) {
            boolean hasLine1 = false;
            if (addressInfo != null && !TextUtils.isEmpty(addressInfo.getAddressLine1())) {
                hasLine1 = true;
            }
            hasAddress = hasLine1;
        }
        setAddressVisible(addressInfo == null || TextUtils.isEmpty(addressInfo.getAddressLine1()));
        refreshDoneButton();
    }

    private void showExistingCard() {
        // savedCard may be null here. Watchers are registered on every call, and that also
        // refreshes the done button.
        cardWidget.setCard(savedCard);
        addressWidget.setCardAddress(savedCard);
        addressWidget.setAddAddrView("添加账单地址");
        setAddressVisible(savedCard == null || TextUtils.isEmpty(savedCard.getAddressLine1()));
        registerCardWatchers();
    }

    /**
     * Runs through runOnUiThread because it is called from network and Stripe callbacks. A null
     * message means the default saving text.
     */
    private void toggleLoading(boolean isLoading, String message) {
        if (isLoading) {
            runOnUiThread(() -> showSavingProgress(message));
        } else {
            runOnUiThread(this::hideProgress);
        }
    }

    private void showLoading(String message) {
        // Creates the dialog on first use and otherwise only updates its message, then shows it.
        if (loadingDialog == null) {
            showProgressDialog(message);
        } else {
            showLoadingMessage(message);
        }
        super.showLoadingDialog();
    }

    private void setAddressVisible(boolean noAddress) {
        if (noAddress) {
            // 8 and 0 are View.GONE and View.VISIBLE. The two states swap which of the widget's
            // views is hidden and which is shown.
            addressWidget.setAddressVisibility(8, 0);
            addAddressTitle.setVisibility(View.GONE);
            addressWidget.setBackgroundResource(R.drawable.payment_addr_bg_add);
        } else {
            addressWidget.setAddressVisibility(0, 8);
            addAddressTitle.setVisibility(View.VISIBLE);
            addressWidget.setBackgroundResource(R.drawable.payment_addr_bg_select);
        }
    }

    private void updateCard() {
        // The request fields are read later in requestData(1000) from the current widget state and
        // savedCard.
        toggleLoading(true, null);
        requestData(1000);
    }

    private void refreshDoneButton() {
        AddressInfo contactInfo = addressWidget.getContactInfo();
        boolean canSave = cardWidget.isValid()
                && contactInfo != null
                && !TextUtils.isEmpty(contactInfo.getAddressLine1());
        doneButton.setEnabled(canSave);
    }
}
