package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

/**
 * The credit-card row of the home deal list: an info button, a disclosure button and a horizontal strip of cards.
 */
public class CreditCardViewHolder extends RecyclerView.ViewHolder {

    public final View infoButton;
    public final View disclosureButton;
    public final RecyclerView recyclerView;

    public CreditCardViewHolder(Context context, View itemView) {
        super(itemView);
        infoButton = itemView.findViewById(R.id.credit_card_info);
        disclosureButton = itemView.findViewById(R.id.credit_card_disclosure);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }
}
