package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.local.payment.model.CardInfo;

import contact.AddressInfo;

/**
 * The billing address box of the card form: shows the chosen address (name, lines, city/state/zip,
 * country), or an "add address" prompt while there is none. getContactInfo() is the address shown.
 */
public class AddressWidget extends LinearLayout {
    private final LinearLayout addressView;
    private final TextView nameText;
    private final TextView lineText;
    private final TextView cityText;
    private final TextView addView;
    private AddressInfo contactInfo;

    public AddressWidget(Context context) {
        this(context, null);
    }

    public AddressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addressView = new LinearLayout(context);
        addressView.setOrientation(VERTICAL);
        nameText = new TextView(context);
        lineText = new TextView(context);
        cityText = new TextView(context);
        addressView.addView(nameText);
        addressView.addView(lineText);
        addressView.addView(cityText);
        addView(addressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView = new TextView(context);
        addView(addView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AddressInfo getContactInfo() {
        return contactInfo;
    }

    /** Shows the given address (null clears the box). */
    public void setAddress(AddressInfo address) {
        contactInfo = address;
        if (address == null) {
            clear();
            return;
        }
        nameText.setText(address.getAddressName());
        String line = address.getAddressLine1();
        if (!TextUtils.isEmpty(address.getAddressLine2())) {
            line = line + " " + address.getAddressLine2();
        }
        lineText.setText(line);
        cityText.setText(join(address.getAddressCity(), address.getAddressState(), address.getAddressZip(), address.getAddressCountry()));
    }

    /** Shows a saved card's billing address (none when the card is null or has none). */
    public void setCardAddress(CardInfo card) {
        if (card == null || TextUtils.isEmpty(card.getAddressLine1())) {
            return;
        }
        AddressInfo address = new AddressInfo();
        address.setAddressId(card.getAddressId());
        address.setAddressName(card.getName());
        address.setAddressLine1(card.getAddressLine1());
        address.setAddressLine2(card.getAddressLine2());
        address.setAddressCity(card.getAddressCity());
        address.setAddressState(card.getAddressState());
        address.setAddressZip(card.getAddressZip());
        address.setAddressCountry(card.getAddressCountry());
        setAddress(address);
    }

    public void clear() {
        contactInfo = null;
        nameText.setText("");
        lineText.setText("");
        cityText.setText("");
    }

    /** The prompt shown while no address is chosen. */
    public void setAddAddrView(String text) {
        addView.setText(text);
    }

    /** Visibility of the address lines and of the add prompt (View.VISIBLE / View.GONE). */
    public void setAddressVisibility(int addressVisibility, int addViewVisibility) {
        addressView.setVisibility(addressVisibility);
        addView.setVisibility(addViewVisibility);
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
