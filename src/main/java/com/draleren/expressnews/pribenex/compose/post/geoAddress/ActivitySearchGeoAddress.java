package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.draleren.expressnews.pribenex.compose.post.GeoAddressSearcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the place of a post: lists the places near the user (extra "extra_nearby_list", the one chosen so far
 * at "extra_select_index") and, for a typed keyword, the places matching it. The pick goes back as
 * "extra_geo_address" with its index in the nearby list ("extra_geo_address_index", -1 for a searched place).
 */
public class ActivitySearchGeoAddress extends AppCompatActivity implements GeoAddressSearcher.SearchCallback {

    private static final long SEARCH_DELAY_MS = 400L;

    private final ArrayList<GeoAddressInfo> nearbyList = new ArrayList<>();
    private final ArrayList<GeoAddressInfo> shownList = new ArrayList<>();
    private final ArrayList<String> shownNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private GeoAddressSearcher searcher;
    private EditText searchEdit;
    private ListView listView;
    private int selectedIndex = -1;
    private boolean showingSearch;
    private int requestPage;
    private final Runnable searchRunnable = this::search;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Object list = intent.getSerializableExtra("extra_nearby_list");
        if (list instanceof List) {
            nearbyList.addAll((List<GeoAddressInfo>) list);
        }
        selectedIndex = intent.getIntExtra("extra_select_index", -1);
        searcher = new GeoAddressSearcher(this);

        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(10 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        searchEdit = new EditText(this);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("搜索地点");
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(searchEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setPadding(pad, 0, 0, 0);
        cancel.setOnClickListener(v -> finish());
        bar.addView(cancel);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, shownNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onPicked(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchEdit.removeCallbacks(searchRunnable);
                searchEdit.postDelayed(searchRunnable, SEARCH_DELAY_MS);
            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            searchEdit.removeCallbacks(searchRunnable);
            search();
            return true;
        });
        showNearby();
    }

    private void showNearby() {
        showingSearch = false;
        show(nearbyList);
        if (selectedIndex >= 0 && selectedIndex < nearbyList.size()) {
            listView.setItemChecked(selectedIndex, true);
        }
    }

    private void show(List<GeoAddressInfo> places) {
        shownList.clear();
        shownNames.clear();
        if (places != null) {
            for (GeoAddressInfo place : places) {
                if (place == null) {
                    continue;
                }
                shownList.add(place);
                String name = !TextUtils.isEmpty(place.getDisplayName()) ? place.getDisplayName() : place.getRelationName();
                String address = place.getRelationAddress();
                shownNames.add(TextUtils.isEmpty(address) ? String.valueOf(name) : name + "\n" + address);
            }
        }
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }

    private void search() {
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            showNearby();
            return;
        }
        requestPage++;
        showingSearch = true;
        searcher.searchAddress(key, false, requestPage, this);
    }

    @Override
    public void onSearchResult(@Nullable List<GeoAddressInfo> results, Object tag) {
        // Only the answer to the latest keyword is shown.
        if (!showingSearch || !(tag instanceof Integer) || (Integer) tag != requestPage || isFinishing()) {
            return;
        }
        show(results);
    }

    private void onPicked(int position) {
        if (position < 0 || position >= shownList.size()) {
            return;
        }
        GeoAddressInfo place = shownList.get(position);
        Intent result = new Intent();
        result.putExtra("extra_geo_address", place);
        result.putExtra("extra_geo_address_index", showingSearch ? -1 : position);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        searchEdit.removeCallbacks(searchRunnable);
        searcher.release();
        super.onDestroy();
    }
}
