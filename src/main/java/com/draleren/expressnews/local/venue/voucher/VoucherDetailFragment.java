/*
 * Builds a scrolling column of text views in code from a VoucherItem and a type read from its
 * arguments, and from a DealVenue set directly on the fragment. Content goes in a fixed order:
 * name, price and value, sell info, venue, then detail and rule parsed as HTML. Any empty piece is
 * skipped rather than leaving a blank line.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.VoucherItem;

/**
 * One page of a business's vouchers (type 3) or packages (type 4): the voucher's name, price and value,
 * what it includes (detail) and its terms (rule), and the business it is used at.
 */
public class VoucherDetailFragment extends Fragment {
    private VoucherItem item;
    private int type;
    private DealVenue venue;

    /**
     * The item travels as a Serializable in the arguments, so it is still there when the fragment
     * is recreated.
     */
    public static VoucherDetailFragment newInstance(VoucherItem item, int type) {
        VoucherDetailFragment fragment = new VoucherDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The venue is not put in the arguments; it must be set before onCreateView for the business
     * lines to appear.
     */
    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            item = (VoucherItem) getArguments().getSerializable("item");
            // A missing type reads as 3, which gives the voucher wording.
            type = getArguments().getInt("type", 3);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        if (item != null && item.voucher != null) {
            addText(content, item.voucher.voucherName);
            addText(content, join(item.voucher.priceDesc, item.voucher.valueDesc));
            addText(content, item.voucher.sellInfo);
        }
        if (venue != null) {
            // Falls back to the English name when the name is empty.
            addText(content, (type == 4 ? "套餐适用商家：" : "代金券适用商家：") + (TextUtils.isEmpty(venue.getName()) ? venue.getNameEn() : venue.getName()));
            addText(content, venue.getAddress());
        }
        if (item != null) {
            addHtml(content, item.detail);
            addHtml(content, item.rule);
        }
        return scrollView;
    }

    /**
     * Either part may be empty: ("A", "B") gives "A  B" with two spaces, ("A", "") gives "A", and
     * ("", "B") gives "B".
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return TextUtils.isEmpty(first) ? second : first + "  " + second;
    }

    private static void addText(LinearLayout content, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(content.getContext());
        view.setText(text);
        // Bottom padding is half the column's top padding, 8dp with the 16dp set above, which
        // spaces the pieces apart.
        view.setPadding(0, 0, 0, content.getPaddingTop() / 2);
        content.addView(view);
    }

    private static void addHtml(LinearLayout content, String html) {
        if (!TextUtils.isEmpty(html)) {
            // Legacy mode lays out HTML block elements with blank lines between them.
            addText(content, Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
