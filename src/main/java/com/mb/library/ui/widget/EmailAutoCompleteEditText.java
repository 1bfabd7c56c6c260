/*
 * Completes email addresses in an autocomplete field. After each text change, suggestionsFor
 * builds full addresses from the part before "@" and each listed domain that starts with what was
 * typed after it. updateSuggestions then replaces the adapter's contents with that list.
 * enoughToFilter keeps the dropdown closed until an "@" follows at least one character.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An email field that offers to complete the address: once the user typed the part before "@" (and maybe the start
 * of a domain), the common mail domains that fit are suggested below it.
 */
public class EmailAutoCompleteEditText extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com", "live.com",
            "qq.com", "163.com", "126.com", "sina.com", "yahoo.ca", "shaw.ca", "rogers.com"
    };

    private final ArrayAdapter<String> suggestions;

    public EmailAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        // Uses the platform's autocomplete style as the default, so the field looks like a stock
        // autocomplete field.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        suggestions = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        setAdapter(suggestions);
        // One character is enough to start filtering, though enoughToFilter below sets the real
        // condition.
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSuggestions(s.toString());
            }
        });
    }

    /** The full addresses offered for what was typed: none before an "@" or once the domain is complete. */
    static List<String> suggestionsFor(String text) {
        List<String> result = new ArrayList<>();
        int at = text.indexOf('@');
        // Gives no suggestions when "@" is missing, comes first ("@x", at = 0) or appears twice
        // ("a@b@c").
        if (at <= 0 || text.indexOf('@', at + 1) >= 0) {
            return result;
        }
        String name = text.substring(0, at);
        // Only the domain part is lowercased, so "Bob@GM" still matches while the name keeps its
        // case.
        String typedDomain = text.substring(at + 1).toLowerCase();
        for (String domain : DOMAINS) {
            if (domain.startsWith(typedDomain) && !domain.equals(typedDomain)) {
                result.add(name + "@" + domain);
            }
        }
        return result;
    }

    /**
     * Replaces the adapter's whole contents and tells the list it changed, so suggestions from
     * earlier text never remain.
     */
    private void updateSuggestions(String text) {
        List<String> list = suggestionsFor(text);
        suggestions.clear();
        suggestions.addAll(list);
        suggestions.notifyDataSetChanged();
    }

    /**
     * Needs an "@" at index 1 or later, the same rule suggestionsFor uses.
     */
    @Override
    public boolean enoughToFilter() {
        return getText() != null && getText().toString().indexOf('@') > 0;
    }
}
