/*
 * Builds a five-field card form and keeps each field's error state current as text changes. Every
 * field gets a TextWatcher that reruns validateField, which picks its rule by comparing the field
 * against the held fields and passes the result to StripeEditText.setValidationError. The
 * savedCard field, set by setCard, switches the number and CVC rules off, since those fields then
 * hold a mask or nothing. getCard, isValid and the expiry getters read the fields' current text on
 * each call, with nothing cached between calls.
 */
package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.draleren.expressnews.local.payment.model.CardInfo;
import com.stripe.android.model.Card;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * The card form: holder name, card number, expiry (MMYY), CVC and postal code. For a new card it yields a
 * Stripe {@link Card} to tokenize; for a saved card (setCard) the number and CVC are locked and only the
 * name and expiry can change. Each field's background follows its validity.
 */
public class CardMultilineWidget extends LinearLayout {
    private final StripeEditText nameField;
    private final StripeEditText numberField;
    private final StripeEditText expiryField;
    private final StripeEditText cvcField;
    private final StripeEditText postalField;
    /**
     * Null while the form is for a new card; non-null switches validateField and isValid to the
     * saved-card rules and makes getCard return null.
     */
    private CardInfo savedCard;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A maxLength of 0 means no length filter, so the name is unbounded; the number allows 19
        // characters, expiry and CVC 4, postal code 10.
        nameField = addField("Name on card", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 0);
        numberField = addField("Card number", InputType.TYPE_CLASS_NUMBER, 19);
        expiryField = addField("MMYY", InputType.TYPE_CLASS_NUMBER, 4);
        cvcField = addField("CVC", InputType.TYPE_CLASS_NUMBER, 4);
        postalField = addField("Postal code", InputType.TYPE_CLASS_TEXT, 10);
    }

    private StripeEditText addField(String hint, int inputType, int maxLength) {
        final StripeEditText field = new StripeEditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        if (maxLength > 0) {
            // setFilters replaces the field's filter list, so the length limit is the only filter
            // set here.
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        field.setValidationListener(new EditTextErrorBackground(field));
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText calls in setCard, so a loaded
                // saved card is validated at once.
                validateField(field);
            }
        });
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    private void validateField(StripeEditText field) {
        String text = textOf(field);
        String error = null;
        if (field == nameField) {
            error = text.isEmpty() ? "name" : null;
        } else if (field == numberField) {
            // A saved card's number field holds the mask from setCard, which would fail the Stripe
            // number check, so the check applies only to new cards.
            error = savedCard == null && !new Card(text, null, null, null).validateNumber() ? "number" : null;
        } else if (field == expiryField) {
            error = getExpiryMonth() == null || !CardExpiryUtils.isExpiryInFuture(getExpiryMonth(), getExpiryYear()) ? "expiry" : null;
        } else if (field == cvcField) {
            error = savedCard == null && (text.length() < 3 || text.length() > 4) ? "cvc" : null;
        }
        // An empty field other than the name shows no error, so untouched fields are not flagged,
        // while an empty name is. The postal code has no rule, so its error stays null.
        field.setValidationError(text.isEmpty() && field != nameField ? null : error);
    }

    private static String textOf(StripeEditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /** Shows a saved card for editing (number and CVC locked); null shows an empty form for a new card. */
    public void setCard(CardInfo card) {
        savedCard = card;
        boolean editing = card != null;
        numberField.setEnabled(!editing);
        cvcField.setEnabled(!editing);
        if (editing) {
            nameField.setText(card.getName());
            // For last four 4242 the field shows **** **** **** 4242; a null last four leaves just
            // the mask.
            numberField.setText("**** **** **** " + (card.getLastFour() == null ? "" : card.getLastFour()));
            if (card.getExpMonth() != null && card.getExpYear() != null) {
                // Without both month and year the expiry field keeps whatever text it already had.
                expiryField.setText(CardExpiryUtils.formatCardExpiry(card.getExpMonth(), card.getExpYear()));
            }
            cvcField.setText("");
            postalField.setText(card.getAddressZip());
        }
    }

    /** A card to tokenize when every field of a new card is valid, else null. */
    public Card getCard() {
        // Saved cards are never tokenized again; their edits are read through getName and the
        // expiry getters instead.
        if (savedCard != null || !isValid()) {
            return null;
        }
        Card card = new Card(textOf(numberField), getExpiryMonth(), getExpiryYear(), textOf(cvcField));
        card.setName(getName());
        String postal = textOf(postalField);
        if (!postal.isEmpty()) {
            card.setAddressZip(postal);
        }
        return card;
    }

    public boolean isValid() {
        if (getName().isEmpty() || getExpiryMonth() == null
                || !CardExpiryUtils.isExpiryInFuture(getExpiryMonth(), getExpiryYear())) {
            return false;
        }
        if (savedCard != null) {
            return true;
        }
        // The length filter already caps the CVC at 4, so only the lower bound is checked here.
        String cvc = textOf(cvcField);
        return new Card(textOf(numberField), null, null, null).validateNumber() && cvc.length() >= 3;
    }

    public String getName() {
        return textOf(nameField);
    }

    /** The expiry month typed (1–12), or null while the expiry is incomplete or not a month. */
    public Integer getExpiryMonth() {
        String[] parts = CardExpiryUtils.splitExpiryDigits(textOf(expiryField));
        // The year part must be exactly two characters, so a partly typed expiry gives null here
        // and in getExpiryYear.
        if (parts[1].length() != 2 || !CardExpiryUtils.isValidMonth(parts[0])) {
            return null;
        }
        return Integer.parseInt(parts[0]);
    }

    /** The four-digit expiry year typed, or null while the expiry is incomplete. */
    public Integer getExpiryYear() {
        String[] parts = CardExpiryUtils.splitExpiryDigits(textOf(expiryField));
        if (parts[1].length() != 2 || !TextUtils.isDigitsOnly(parts[1])) {
            return null;
        }
        return CardExpiryUtils.toFourDigitYear(Integer.parseInt(parts[1]));
    }

    /** MD5 (hex) of the typed card number's digits: lets the server spot a card saved twice without the number. */
    public String getCartNumMD5() {
        // Non-digits are stripped so spaced or dashed input hashes the same as the bare digits.
        String digits = textOf(numberField).replaceAll("[^0-9]", "");
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(digits.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, giving a
                // 32-character string; Locale.US keeps the digits ASCII.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These extra watchers run alongside the validation watcher added in addField, not in place of
     * it.
     */
    public void setCardNameTextWatcher(TextWatcher watcher) {
        nameField.addTextChangedListener(watcher);
    }

    public void setCardNumberTextWatcher(TextWatcher watcher) {
        numberField.addTextChangedListener(watcher);
    }

    public void setExpiryDateTextWatcher(TextWatcher watcher) {
        expiryField.addTextChangedListener(watcher);
    }

    public void setCvcNumberTextWatcher(TextWatcher watcher) {
        cvcField.addTextChangedListener(watcher);
    }

    public void setPostalCodeTextWatcher(TextWatcher watcher) {
        postalField.addTextChangedListener(watcher);
    }
}
