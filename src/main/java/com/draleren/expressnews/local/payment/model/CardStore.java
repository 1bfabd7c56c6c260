package com.draleren.expressnews.local.payment.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.stripe.android.CustomerSession;
import com.stripe.android.model.Customer;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.CardApi;
import api.CardListResponse;

/**
 * The user's saved cards, held for the checkout screens: loaded from the server (retrieveCards), replaced
 * by a pay page's card list (setCards), and kept up to date as cards are saved. The default card is the one
 * marked default, else the first.
 */
public class CardStore {
    private static final CardStore INSTANCE = new CardStore();

    private final ArrayList<CardInfo> cards = new ArrayList<>();

    public static CardStore getInstance() {
        return INSTANCE;
    }

    public synchronized ArrayList<CardInfo> getCards() {
        return new ArrayList<>(cards);
    }

    public synchronized void setCards(List<CardInfo> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
    }

    public synchronized CardInfo getCard(String id) {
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

    public synchronized CardInfo getDefaultCard() {
        for (CardInfo card : cards) {
            if (card.getIsDefault()) {
                return card;
            }
        }
        return cards.isEmpty() ? null : cards.get(0);
    }

    public String getDefaultCardId() {
        CardInfo card = getDefaultCard();
        return card == null ? null : card.getId();
    }

    /** Adds a newly saved card or replaces the held copy of an edited one (same id). */
    public synchronized void saveCard(CardInfo card) {
        if (card == null || card.getId() == null) {
            return;
        }
        if (card.getIsDefault()) {
            for (CardInfo held : cards) {
                held.setIsDefault(false);
            }
        }
        for (int i = 0; i < cards.size(); i++) {
            if (card.getId().equals(cards.get(i).getId())) {
                cards.set(i, card);
                return;
            }
        }
        cards.add(card);
    }

    /** The address with this id was edited: cards billed to it drop their copy of the old address. */
    public synchronized void updateAddress(Integer addressId) {
        if (addressId == null) {
            return;
        }
        for (CardInfo card : cards) {
            if (addressId.equals(card.getAddressId())) {
                card.resetAddress();
            }
        }
    }

    /**
     * Loads the user's saved cards from the server into this store; the listener hears of the end (the
     * customer it gets only names the default card).
     */
    public void retrieveCards(Context context, final CustomerSession.CustomerRetrievalListener listener) {
        new CardApi(context).getCards(new ApiCallback() {
            @Override
            public void onResult(Object result, Object tag) {
                if (result instanceof CardListResponse && ((CardListResponse) result).isSuccess()
                        && ((CardListResponse) result).getResponseData() != null) {
                    String data = ((CardListResponse) result).getResponseData().getData();
                    List<CardInfo> list = null;
                    try {
                        list = TextUtils.isEmpty(data) ? new ArrayList<>() : JSON.parseArray(data, CardInfo.class);
                    } catch (Exception e) {
                        list = null;
                    }
                    if (list != null) {
                        setCards(list);
                        if (listener != null) {
                            listener.onCustomerRetrieved(toCustomer());
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onError(0, result instanceof CardListResponse ? ((CardListResponse) result).getTips() : null, null);
                }
            }

            @Override
            public void onError(Object code, Object tag) {
                if (listener != null) {
                    listener.onError(code instanceof Integer ? (Integer) code : 0, null, null);
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        }, null);
    }

    private Customer toCustomer() {
        JSONObject json = new JSONObject();
        try {
            json.put("object", "customer");
            json.put("id", "");
            json.put("default_source", getDefaultCardId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Customer.fromJson(json);
    }
}
