package com.mb.library.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/** An e-mail field that offers the common mail domains once the user has typed the part before "@". */
public class EmailAutoCompleteEditText extends AppCompatAutoCompleteTextView {
    private static final String[] DOMAINS = {"gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "icloud.com",
            "qq.com", "163.com", "126.com", "sina.com", "live.com"};
    private final ArrayAdapter<String> adapter;

    public EmailAutoCompleteEditText(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public EmailAutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        setAdapter(adapter);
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

    private void updateSuggestions(String text) {
        List<String> items = new ArrayList<>();
        int at = text.indexOf('@');
        if (!text.isEmpty() && at != 0) {
            String name = at < 0 ? text : text.substring(0, at);
            String typedDomain = at < 0 ? "" : text.substring(at + 1);
            for (String d : DOMAINS) {
                if (d.startsWith(typedDomain) && !d.equals(typedDomain)) items.add(name + "@" + d);
            }
        }
        adapter.clear();
        adapter.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
