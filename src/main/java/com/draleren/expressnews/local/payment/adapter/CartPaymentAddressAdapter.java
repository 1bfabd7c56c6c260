/*
 * One-row section for a vlayout list (SingleLayoutHelper, count fixed at 1) showing either the
 * formatted shipping address or an add prompt. The row is a TextView built in code with id
 * address_layout, and the given click listener receives it. setAddress replaces the address and
 * redraws; getAddress hands the current one back to the checkout.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import ca.com.belvonor.android.R;
import contact.AddressInfo;

/**
 * The shipping address row of a checkout: the chosen address, or a prompt to add one. The row (id
 * address_layout) goes to the click listener, which opens the address list.
 */
public class CartPaymentAddressAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final View.OnClickListener clickListener;
    private AddressInfo address;

    public CartPaymentAddressAdapter(Context context, AddressInfo address, View.OnClickListener clickListener) {
        this.context = context;
        this.address = address;
        this.clickListener = clickListener;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public void setAddress(AddressInfo address) {
        this.address = address;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setId(R.id.address_layout);
        // Converts 16dp to pixels: at density 2.0 that is 32px on each side; the cast truncates
        // any fraction.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // The prompt appears both with no address and with one whose first line is empty, even if
        // its name or phone is set.
        if (address == null || TextUtils.isEmpty(address.getAddressLine1())) {
            row.setText("+ 添加收货地址");
        } else {
            StringBuilder text = new StringBuilder();
            // A null name becomes empty, so the text then starts with the two spaces before the
            // phone.
            text.append(address.getAddressName() == null ? "" : address.getAddressName());
            if (!TextUtils.isEmpty(address.getPhone())) {
                text.append("  ").append(address.getPhone());
            }
            text.append("\n").append(address.getAddressLine1());
            if (!TextUtils.isEmpty(address.getAddressLine2())) {
                text.append(" ").append(address.getAddressLine2());
            }
            // City, state and zip are each added with ", " only when non-empty: line1 "1 Main St",
            // city "Toronto", state "ON" and an empty zip end as "1 Main St, Toronto, ON".
            for (String part : new String[]{address.getAddressCity(), address.getAddressState(), address.getAddressZip()}) {
                if (!TextUtils.isEmpty(part)) {
                    text.append(", ").append(part);
                }
            }
            row.setText(text);
        }
        // Set on every bind, so the prompt and the filled row are both clickable.
        row.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
