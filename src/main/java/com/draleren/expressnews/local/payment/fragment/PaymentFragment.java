/*
 * Shows a payment screen made of a notice, the order details, a delivery address and, for a
 * non-zero total, a payment-method list, without placing any order itself. newInstance stores the
 * inputs as JSON in the arguments, and onActivityCreated builds the vlayout adapters from them.
 * Public setters write to the adapters once they exist, or to the arguments before that. The host
 * reads the choices through getContactInfo, getSelectedPayment and isPaymentReady. Address and
 * card screens are opened with request codes 100, 101 and 102, and onActivityResult feeds their
 * results back into the adapters.
 */
package com.draleren.expressnews.local.payment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.local.payment.adapter.CartPaymentAddressAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentDetailAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentMethodAdapter;
import com.draleren.expressnews.local.payment.adapter.PaymentNoticeAdapter;
import com.draleren.expressnews.local.payment.model.CardInfo;

import contact.AddressInfo;

import java.util.LinkedList;
import java.util.List;

import api.AddressNavigator;
import com.draleren.expressnews.local.payment.PaymentUtils;

import checkout.CardSelectionListener;
import checkout.OrderSource;
import checkout.SelectedPayment;

public class PaymentFragment extends BaseRecycleViewFragment {

    private static final String TAG = PaymentFragment.class.getSimpleName();
    /**
     * Kept from setupAdapters so onClick can re-run the layout after the notice is hidden.
     */
    private VirtualLayoutManager layoutManager;
    private CartPaymentAddressAdapter addressAdapter;
    private PaymentMethodAdapter paymentMethodAdapter;
    /**
     * Set by newInstance; addMethodAdapter falls back to the orderSource argument when it is null,
     * as it is when the fragment is recreated from its arguments.
     */
    private OrderSource orderSource;
    private PaymentNoticeAdapter noticeAdapter;

    /**
     * Only non-null values are written. Contact info, the order and the card list are stored as
     * JSON strings and parsed back when the list is built. The source goes to the field because no
     * adapter exists yet, and is also stored as a JSON string so it can be read back when needed.
     */
    public static PaymentFragment newInstance(String notice, AddressInfo contactInfo, entity.PaymentOrder order, List<CardInfo> customerSourceList, OrderSource source) {
        Bundle bundle = new Bundle();
        PaymentFragment fragment = new PaymentFragment();
        if (notice != null) {
            bundle.putString("notice", notice);
        }
        if (contactInfo != null) {
            bundle.putString("contactInfo", JSON.toJSONString(contactInfo));
        }
        if (order != null) {
            bundle.putString("order", JSON.toJSONString(order));
        }
        if (customerSourceList != null) {
            bundle.putString("customerSourceList", JSON.toJSONString(customerSourceList));
        }
        if (source != null) {
            bundle.putString("orderSource", JSON.toJSONString(source));
        }
        fragment.setArguments(bundle);
        fragment.setPaymentSource(source);
        return fragment;
    }

    /**
     * createNew is true when there is no address or its first line is empty; the result returns
     * under code 100 to handleSelectedAddress.
     */
    private void openAddressEditor() {
        AddressInfo contactInfo = this.getContactInfo();
        boolean createNew = contactInfo == null || TextUtils.isEmpty(contactInfo.getAddressLine1());
        AddressNavigator.openAddressList(this, 100, createNew, contactInfo == null ? null : contactInfo.getAddressId());
    }

    /**
     * Before the list exists only the field is set, and addMethodAdapter hands it to the adapter
     * later.
     */
    private void setPaymentSource(OrderSource source) {
        this.orderSource = source;
        if (this.paymentMethodAdapter != null) {
            this.paymentMethodAdapter.setOrderSource(source);
        }
    }

    public void openCardPicker() {
        AddressNavigator.openCardList(this, 101, this.hasAddress(), null);
    }

    public void openCardEditor() {
        AddressNavigator.openCardEditor(this, 102, this.hasAddress(), this.paymentMethodAdapter.getSelectedCard());
    }

    /**
     * Before the list is built, the cards are saved under customerSourceList for addMethodAdapter
     * to read; a call after onActivityCreated updates the adapter directly.
     */
    public void setCustomerSources(List<CardInfo> sources) {
        if (this.paymentMethodAdapter != null) {
            this.paymentMethodAdapter.setCustomerSources(sources);
        } else {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                bundle.putString("customerSourceList", JSON.toJSONString(sources));
            }
        }
    }

    /**
     * Ignored before the adapter exists; no label needs refreshing on this screen.
     */
    public void selectPaymentMethod(@NonNull String methodId) {
        if (this.paymentMethodAdapter != null) {
            this.paymentMethodAdapter.selectCard(methodId);
        }
    }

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

    public AddressInfo getContactInfo() {
        return this.addressAdapter != null ? this.addressAdapter.getAddress() : null;
    }

    public void selectMethodPosition(Integer position) {
        if (this.paymentMethodAdapter != null) {
            this.paymentMethodAdapter.updateBillingAddress(position);
        }
    }

    /**
     * Null both before the list is built and when no method adapter was added because the total is
     * 0.
     */
    public SelectedPayment getSelectedPayment() {
        return this.paymentMethodAdapter != null ? this.paymentMethodAdapter.getSelectedPayment() : null;
    }

    /**
     * True when there is no method list, for example for an order total of 0, since nothing needs
     * choosing; otherwise a method must be selected. The adapter is also null before setupAdapters
     * runs, so this returns true then as well.
     */
    public boolean isPaymentReady() {
        return this.paymentMethodAdapter == null || this.getSelectedPayment() != null;
    }

    private void addAddressAdapter(Context context, Bundle args, LinkedList<DelegateAdapter.Adapter> adapters) {
        AddressInfo contact = PaymentUtils.getObjectFromBundleString("contactInfo", args, AddressInfo.class);
        CartPaymentAddressAdapter adapter = new CartPaymentAddressAdapter(context, contact, this);
        adapters.add(this.addressAdapter = adapter);
    }

    /**
     * The order is parsed from its argument here and parsed again separately in addMethodAdapter.
     */
    private void addDetailAdapter(Context context, Bundle args, LinkedList<DelegateAdapter.Adapter> adapters) {
        entity.PaymentOrder order = PaymentUtils.getObjectFromBundleString("order", args, entity.PaymentOrder.class);
        PaymentDetailAdapter adapter = new PaymentDetailAdapter(context, order);
        adapters.add(adapter);
    }

    /**
     * The notice text is null when newInstance received none.
     */
    private void addNoticeAdapter(Context context, Bundle bundle, LinkedList<DelegateAdapter.Adapter> adapters) {
        PaymentNoticeAdapter adapter = new PaymentNoticeAdapter(context, bundle.getString("notice"), this);
        adapters.add(noticeAdapter = adapter);
    }

    /**
     * Skipped when the order is missing or its total is exactly 0, which leaves the adapter null
     * so that isPaymentReady returns true.
     */
    private void addMethodAdapter(Context context, Bundle bundle, LinkedList<DelegateAdapter.Adapter> adapters) {
        entity.PaymentOrder order = PaymentUtils.getObjectFromBundleString("order", bundle, entity.PaymentOrder.class);
        if (order == null || order.getTotalAmount() == 0) {
            return;
        }
        List customerSourceList = PaymentUtils.getObjectArrayFromBundleString("customerSourceList", bundle, CardInfo.class);
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(context, customerSourceList);
        if (this.orderSource == null) {
            this.orderSource = PaymentUtils.getObjectFromBundleString("orderSource", bundle, OrderSource.class);
        }
        adapter.setOrderSource(this.orderSource);
        adapter.setCardSelectionListener(new CardSelectionListener() {
            @Override
            public void openCardEditor() {
                PaymentFragment.this.openCardEditor();
            }

            @Override
            public void openCardPicker() {
                PaymentFragment.this.openCardPicker();
            }
        });
        adapter.setDefaultMethod("card");
        adapters.add(paymentMethodAdapter = adapter);
    }

    /**
     * Takes the cards and the default id from CardStore, not from the intent; it selects the
     * default only when the list is non-empty and an id is set.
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
    }

    /**
     * Parse errors are swallowed, and the null address is still passed to setContactInfo.
     */
    private void handleSelectedAddress(Intent data) {
        String json = data.getStringExtra("selected_address");
        AddressInfo _contact = null;
        try {
            _contact = JSON.parseObject(json, AddressInfo.class);
        } catch (Exception e) {
        }

        this.setContactInfo(_contact);
    }

    /**
     * With a "card" extra the edited card is selected by its id; without it the list is reloaded
     * from CardStore.
     */
    private void handleSelectedCard(Intent data) {
        String json = data.getStringExtra("card");
        if (json != null) {
            CardInfo card = CardInfo.fromJson(json);
            if (card != null) {
                this.paymentMethodAdapter.selectCard(card.getId());
            }
        } else {
            this.loadPaymentMethods(null);
        }

    }

    private boolean hasAddress() {
        AddressInfo contact = this.getContactInfo();
        return contact != null && !TextUtils.isEmpty(contact.getAddressLine1());
    }

    /**
     * The order of the builder calls sets the screen order: notice, details, address, then payment
     * methods.
     */
    private void setupAdapters(Context context) {

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        this.recyclerView.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;

        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList();
        Bundle bundle = this.getArguments();
        this.addNoticeAdapter(context, bundle, adapters);
        this.addDetailAdapter(context, bundle, adapters);
        this.addAddressAdapter(context, bundle, adapters);
        this.addMethodAdapter(context, bundle, adapters);
        this.recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Builds the list once the activity exists; onCreateView has already set recyclerView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();

        this.setupAdapters(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recyclerview_list, container, false);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.recyclerView.setBackgroundColor(this.getResources().getColor(R.color.color_gray_F5));
        return root;
    }

    /**
     * Only RESULT_OK results are handled: 100 is the address list, 101 the card list and 102 the
     * card editor.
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

    /**
     * close_tips hides the notice row, and runAdjustLayout then re-lays out the list;
     * address_layout opens the address list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.address_layout) {
            if (id == R.id.close_tips) {
                this.noticeAdapter.updateVisible(false, true);
                this.layoutManager.runAdjustLayout();
            }
        } else {
            this.openAddressEditor();
        }
    }
}
