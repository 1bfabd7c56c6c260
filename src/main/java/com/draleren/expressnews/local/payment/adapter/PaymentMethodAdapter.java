/*
 * One-row vlayout section that holds the user's cards, the selected card and the method type, and
 * shows the selection. setCards keeps the current selection while its id is still listed, and
 * otherwise picks a default-flagged card or the first one. The public setters change these values
 * and redraw; getSelectedPayment packs type and card for the checkout. Taps go to the
 * CardSelectionListener, which opens either the card editor or the card picker.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.draleren.expressnews.local.payment.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

import api.PayMethod;
import checkout.CardSelectionListener;
import checkout.OrderSource;
import checkout.SelectedPayment;

/**
 * The payment method row of a checkout (credit card): the chosen saved card, or a prompt to add one. A tap
 * opens the card list when the user has cards, else the card editor; a chosen card lacking its billing
 * address opens the editor for it.
 */
public class PaymentMethodAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * A private copy refilled by setCards, so later changes to the caller's list don't reach it.
     */
    private final List<CardInfo> cards = new ArrayList<>();
    private CardInfo selectedCard;
    private String methodType;
    private OrderSource orderSource;
    private CardSelectionListener cardSelectionListener;

    public PaymentMethodAdapter(Context context) {
        this(context, null);
    }

    public PaymentMethodAdapter(Context context, List<CardInfo> cards) {
        this.context = context;
        setCards(cards);
    }

    private void setCards(List<CardInfo> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        // The selection survives only if its id is still listed; the kept reference is then the
        // earlier object, not the matching list entry.
        if (selectedCard == null || findCard(selectedCard.getId()) == null) {
            selectedCard = null;
            // There is no break, so the last default-flagged card wins: with A and B both default,
            // B is selected.
            for (CardInfo card : cards) {
                if (card.getIsDefault()) {
                    selectedCard = card;
                }
            }
            // Without any default card the first one is taken; an empty list leaves the selection
            // null.
            if (selectedCard == null && !cards.isEmpty()) {
                selectedCard = cards.get(0);
            }
        }
    }

    private CardInfo findCard(String id) {
        // A null id never matches a card, even one whose own id is null.
        if (id == null) {
            return null;
        }
        for (CardInfo card : cards) {
            if (id.equals(card.getId())) {
                return card;
            }
        }
        return null;
    }

    /** Takes a pay page's method: its type, its cards and its preselected card. */
    public void setPayMethod(PayMethod method) {
        methodType = method.name;
        // The preselected card is set before setCards, so setCards keeps it when its id appears in
        // cardList and replaces it otherwise.
        selectedCard = method.dmCustomerSource;
        setCards(method.cardList);
        notifyDataSetChanged();
    }

    public void setCustomerSources(List<CardInfo> sources) {
        setCards(sources);
        notifyDataSetChanged();
    }

    public void setDefaultMethod(String type) {
        methodType = type;
        notifyDataSetChanged();
    }

    public void setOrderSource(OrderSource orderSource) {
        this.orderSource = orderSource;
    }

    public void setCardSelectionListener(CardSelectionListener listener) {
        this.cardSelectionListener = listener;
    }

    /** Selects the listed card with this id (none when it isn't listed). */
    public void selectCard(String cardId) {
        // An id that isn't listed clears the selection, and the row falls back to the add prompt.
        selectedCard = findCard(cardId);
        notifyDataSetChanged();
    }

    public void setSelectedCard(CardInfo card) {
        // Unlike selectCard, the card is taken as given without checking that it is in the list.
        selectedCard = card;
        notifyDataSetChanged();
    }

    public CardInfo getSelectedCard() {
        return selectedCard;
    }

    /** The address with this id changed: cards billed to it drop their copy of it. */
    public void updateBillingAddress(Integer addressId) {
        if (addressId != null) {
            for (CardInfo card : cards) {
                // Integer is compared with equals, so matching depends on value, not boxing.
                if (addressId.equals(card.getAddressId())) {
                    card.resetAddress();
                }
            }
            // The selection is reset separately because it may be an object outside the list (from
            // setSelectedCard, or kept by setCards).
            if (selectedCard != null && addressId.equals(selectedCard.getAddressId())) {
                selectedCard.resetAddress();
            }
        }
        notifyDataSetChanged();
    }

    /** The chosen method with its card; null while no method type is set. */
    public SelectedPayment getSelectedPayment() {
        // Stays null until setPayMethod or setDefaultMethod gives a type; the card may still be
        // null.
        if (methodType == null) {
            return null;
        }
        return new SelectedPayment(methodType, selectedCard);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        if (selectedCard == null) {
            row.setText("信用卡支付\n+ 添加信用卡");
        } else {
            // Brand "Visa" with last four "1234" gives "Visa **** 1234" under the heading; an
            // empty brand shows "Card" and a null last four shows nothing.
            String text = "信用卡支付\n" + (TextUtils.isEmpty(selectedCard.getBrand()) ? "Card" : selectedCard.getBrand())
                    + " **** " + (selectedCard.getLastFour() == null ? "" : selectedCard.getLastFour());
            if (TextUtils.isEmpty(selectedCard.getBillingAddress())) {
                text += "\n请完善账单地址";
            }
            row.setText(text);
        }
        row.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still takes effect; with
            // none the tap does nothing.
            if (cardSelectionListener == null) {
                return;
            }
            // The editor opens when there are no cards or the selected card lacks a billing
            // address; otherwise the picker opens.
            if (cards.isEmpty() || (selectedCard != null && TextUtils.isEmpty(selectedCard.getBillingAddress()))) {
                cardSelectionListener.openCardEditor();
            } else {
                cardSelectionListener.openCardPicker();
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
