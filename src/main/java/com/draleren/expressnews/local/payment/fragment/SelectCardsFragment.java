/*
 * Fragment showing a RecyclerView of the user's saved cards plus a trailing add row. Its starting
 * data comes from the arguments written by newInstance (cards as JSON, selected id, hasAddress,
 * canSelect), read in onCreate; the setters replace that data later. A tap selects a card or, when
 * selecting is off, edits it; a long tap edits; the add row opens the editor with request 101 and
 * edits use 102. onActivityResult selects a card returned from request 101 and asks the listener
 * to refresh.
 */
package com.draleren.expressnews.local.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.PaymentUtils;
import com.draleren.expressnews.local.payment.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

import api.AddressNavigator;

/**
 * The list of the user's saved cards: a tap on a card selects it (when selecting is allowed) and tells the
 * listener; a long tap edits it; the last row adds a card. After a card was added or edited the listener
 * is asked to refresh.
 */
public class SelectCardsFragment extends Fragment {

    /** Told when the cards should be loaded again and when the user picked a card. */
    public interface Listener {
        void onRefresh();

        void onCardSelected(@NonNull CardInfo selectedCard);
    }

    /**
     * Filled from the arguments or by setCards; the adapter reads it directly, so changes need a
     * notify.
     */
    private final ArrayList<CardInfo> cards = new ArrayList<>();
    private String selectedId;
    private boolean hasAddress;
    private boolean canSelect = true;
    private Listener listener;
    /**
     * Created with the fragment and reused by every view onCreateView builds.
     */
    private final CardsAdapter adapter = new CardsAdapter();

    public static SelectCardsFragment newInstance(List<CardInfo> cards, String selectedId, boolean hasAddress, boolean canSelect) {
        SelectCardsFragment fragment = new SelectCardsFragment();
        Bundle args = new Bundle();
        if (cards != null) {
            // Cards are stored as a JSON string; with null cards the key is absent, and onCreate
            // adds nothing when the helper returns null.
            args.putString("cards", JSON.toJSONString(cards));
        }
        args.putString("selectedId", selectedId);
        args.putBoolean("hasAddress", hasAddress);
        args.putBoolean("canSelect", canSelect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Arguments fill the cards and the selected id only when they are still unset, so
            // values given through the setters before onCreate win.
            if (cards.isEmpty()) {
                List<CardInfo> list = PaymentUtils.getObjectArrayFromBundleString("cards", args, CardInfo.class);
                if (list != null) {
                    cards.addAll(list);
                }
            }
            if (selectedId == null) {
                selectedId = args.getString("selectedId");
            }
            // True if either the field or the argument is true; a false argument never clears an
            // earlier true.
            hasAddress = hasAddress || args.getBoolean("hasAddress");
            // Unlike the other values, canSelect is always taken from the arguments, defaulting to
            // true when absent.
            canSelect = args.getBoolean("canSelect", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setCards(List<CardInfo> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectedId(String id) {
        selectedId = id;
        adapter.notifyDataSetChanged();
    }

    public void setHasAddress(boolean hasAddress) {
        // No redraw follows; the value is read only when the editor is opened.
        this.hasAddress = hasAddress;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Redraws the rows (the cards' data changed in place). */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The selected card, or null when none of the listed cards is selected. */
    public CardInfo getSelectedCard() {
        // Returns null both when nothing is selected and when the selected id isn't among the
        // listed cards.
        if (selectedId == null) {
            return null;
        }
        for (CardInfo card : cards) {
            if (selectedId.equals(card.getId())) {
                return card;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is parsed, and only request 101 (adding a card)
        // changes the selection; a 102 edit result just leads to the refresh.
        if (resultCode == Activity.RESULT_OK && data != null) {
            CardInfo card = CardInfo.fromJson(data.getStringExtra("card"));
            if (card != null && requestCode == 101) {
                selectedId = card.getId();
            }
        }
        // The refresh request is sent for every result, cancelled ones included.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void onCardClick(CardInfo card) {
        // With selecting off, a tap opens the editor for that card with request 102, the same as a
        // long tap.
        if (!canSelect) {
            AddressNavigator.openCardEditor(this, 102, hasAddress, card);
            return;
        }
        selectedId = card.getId();
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onCardSelected(card);
        }
    }

    private static String describe(CardInfo card) {
        StringBuilder text = new StringBuilder();
        text.append(TextUtils.isEmpty(card.getBrand()) ? "Card" : card.getBrand());
        text.append(" **** ").append(card.getLastFour() == null ? "" : card.getLastFour());
        // Expiry shows only when both parts exist: month 3 and year 2027 give "03/27".
        if (card.getExpMonth() != null && card.getExpYear() != null) {
            text.append("  ").append(String.format("%02d/%02d", card.getExpMonth(), card.getExpYear() % 100));
        }
        // A missing billing address adds the prompt line, matching the prompt on the checkout's
        // payment row.
        if (TextUtils.isEmpty(card.getBillingAddress())) {
            text.append("\n").append("请完善账单地址");
        }
        return text.toString();
    }

    private class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            // The position equal to the card count is the add row.
            if (position == cards.size()) {
                row.setText("+ 添加信用卡");
                row.setOnClickListener(v -> AddressNavigator.openCardEditor(SelectCardsFragment.this, 101, hasAddress, null));
                // Clears the long-tap handler a recycled card row may still carry.
                row.setOnLongClickListener(null);
                return;
            }
            final CardInfo card = cards.get(position);
            // Cards with a null id are never marked as selected.
            boolean selected = card.getId() != null && card.getId().equals(selectedId);
            row.setText((selected ? "✓ " : "") + describe(card));
            row.setOnClickListener(v -> onCardClick(card));
            row.setOnLongClickListener(v -> {
                AddressNavigator.openCardEditor(SelectCardsFragment.this, 102, hasAddress, card);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // One row more than the cards for the add row, so an empty list still shows it.
            return cards.size() + 1;
        }
    }
}
