/*
 * Builds a bottom sheet in code on each showPicker call: a list labelled with each country's
 * Chinese name and "+" plus its phone code, and beside it an index column built from sectionIndex.
 * sectionIndex maps a section key to a list position; entries are sorted by position so letters
 * run top to bottom in list order, and tapping one scrolls the list there through the handler.
 * Tapping a row closes the sheet and then passes countries.get(position) to the listener, so
 * labels and countries must share positions. hotCountries is read only to decide whether the "热门"
 * letter is shown.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import country.CountryAndAreaInfo;

/**
 * Picks the country or area of a mobile number: the combined list (hot entries first, then every
 * country by pinyin) with an index column of its section letters; tapping a letter jumps to the
 * section, tapping an entry reports it and closes the picker.
 */
public class CountryPickerDialog {
    public interface OnCountrySelectedListener {
        void onCountrySelected(CountryAndAreaInfo country);
    }

    private final Activity activity;
    private final List<CountryAndAreaInfo> countries;
    private final List<CountryAndAreaInfo> hotCountries;
    private final Map<String, Integer> sectionIndex;
    private final Handler handler;
    private final OnCountrySelectedListener listener;

    public CountryPickerDialog(Activity activity, List<CountryAndAreaInfo> countries, List<CountryAndAreaInfo> hotCountries,
                               HashMap<String, Integer> sectionIndex, Handler handler, OnCountrySelectedListener listener) {
        this.activity = activity;
        // Null lists and map become empty ones, so showPicker then shows an empty list with no
        // letters instead of failing.
        this.countries = countries != null ? countries : new ArrayList<>();
        this.hotCountries = hotCountries != null ? hotCountries : new ArrayList<>();
        this.sectionIndex = sectionIndex != null ? sectionIndex : new HashMap<>();
        // Must be non-null whenever the index has letters, since every letter tap posts through
        // it.
        this.handler = handler;
        this.listener = listener;
    }

    public void showPicker() {
        // A finishing activity can no longer show a dialog, so the picker is skipped.
        if (activity.isFinishing()) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);

        List<String> labels = new ArrayList<>();
        for (CountryAndAreaInfo info : countries) {
            labels.add(info.getChineseName() + "  +" + info.getPhoneCode());
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed before the listener runs, so anything the listener opens appears with the
            // sheet already closing.
            dialog.dismiss();
            if (listener != null) {
                // Indexes the same list the labels were built from, so the tapped label and the
                // reported country match.
                listener.onCountrySelected(countries.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // Section letters in list order ("热门" first when there are hot entries).
        List<Map.Entry<String, Integer>> sections = new ArrayList<>(sectionIndex.entrySet());
        // Example: {"B": 12, "热门": 0, "A": 5} sorts to 热门, A, B, matching the order of those
        // sections in the list.
        Collections.sort(sections, (a, b) -> Integer.compare(a.getValue(), b.getValue()));
        LinearLayout index = new LinearLayout(activity);
        index.setOrientation(LinearLayout.VERTICAL);
        for (Map.Entry<String, Integer> section : sections) {
            // The hot key is skipped when there are no hot entries, even though sectionIndex
            // contains it.
            if ("热门".equals(section.getKey()) && hotCountries.isEmpty()) {
                continue;
            }
            TextView letter = new TextView(activity);
            letter.setText("热门".equals(section.getKey()) ? "热" : section.getKey());
            letter.setGravity(Gravity.CENTER);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Copied into a local so each letter's click lambda keeps its own position.
            int position = section.getValue();
            // The scroll runs as a posted task, after the click handler has returned, on the
            // thread the handler belongs to.
            letter.setOnClickListener(v -> handler.post(() -> list.setSelection(position)));
            index.addView(letter);
        }
        root.addView(index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.7f)));
        dialog.setContentView(root);
        dialog.show();
    }
}
