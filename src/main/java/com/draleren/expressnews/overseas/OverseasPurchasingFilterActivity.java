/*
 * Lets the user pick filter conditions for an overseas-purchasing list and hands them back to the
 * caller as JSON. Selections arrive in the "selected_conditions" extra and are merged into four
 * category maps. Area tags fetched from the server are drawn pre-selected when their label is
 * already a key in the area map. Tapping a tag adds or removes its label-to-value pair and
 * refreshes the summary text, and reset empties every category. Confirm writes all four maps back
 * under the same extra with RESULT_OK, while cancel finishes without setting a result.
 */
package com.draleren.expressnews.overseas;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.utils.ScreenUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiRequest;
import api.FilterConditionsResponse;

import filter.FilterFormatter;

public class OverseasPurchasingFilterActivity extends BaseSimpleAppCompatAct {
    private View cancelButton;
    private View resetButton;
    private View confirmButton;
    private TextView selectedConditionsView;
    private TagCloudLinkView areaTagView;
    private ArrayList<FilterConditionsResponse.Area> areaList = new ArrayList<>();
    /**
     * Category key to an ordered map of chosen label to value; init inserts the four category keys
     * before anything reads them.
     */
    private HashMap<String, LinkedHashMap<String, String>> selectedConditions = new HashMap<>();

    private void init() {
        initViews();

        // Created empty first so each category has a map even when the extra is missing, malformed
        // or lacks that key; reset, toggling and the summary read these maps directly.
        selectedConditions.put("condition_area", new LinkedHashMap<>());
        selectedConditions.put("condition_payment_method", new LinkedHashMap<>());
        selectedConditions.put("condition_shipping_type", new LinkedHashMap<>());
        selectedConditions.put("condition_website_language", new LinkedHashMap<>());

        String selectedConditionsInString;
        selectedConditionsInString = getIntent().getStringExtra("selected_conditions");

        if (!TextUtils.isEmpty(selectedConditionsInString)) {
            try {
                // The TypeToken makes Gson build LinkedHashMap values, so the caller's selection
                // order survives putAll; malformed JSON throws JsonSyntaxException, which is
                // caught and leaves the maps empty.
                HashMap<String, LinkedHashMap<String, String>> parsed = new Gson().fromJson(selectedConditionsInString, new TypeToken<HashMap<String, LinkedHashMap<String, String>>>() {}.getType());
                if (parsed != null) {
                    // Only the four known categories are copied, so any other key in the incoming
                    // JSON is absent from the confirmed result.
                    if (parsed.get("condition_area") != null) {
                        selectedConditions.get("condition_area").putAll(parsed.get("condition_area"));
                    }

                    if (parsed.get("condition_payment_method") != null) {
                        selectedConditions.get("condition_payment_method").putAll(parsed.get("condition_payment_method"));
                    }

                    if (parsed.get("condition_shipping_type") != null) {
                        selectedConditions.get("condition_shipping_type").putAll(parsed.get("condition_shipping_type"));
                    }

                    if (parsed.get("condition_website_language") != null) {
                        selectedConditions.get("condition_website_language").putAll(parsed.get("condition_website_language"));
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        // Requested last, after the views and selections exist, because the reply marks tags
        // selected from the area map and writes the summary view.
        requestFilterConditions();
    }

    private void onCancelClicked(View view) {
        finish();
    }

    /**
     * Clears all four categories, not only areas, so a confirm after reset returns four empty
     * maps.
     */
    private void onResetClicked(View view) {
        for (Map.Entry<String, LinkedHashMap<String, String>> entry : selectedConditions.entrySet()) {
            entry.getValue().clear();
        }
        String filterParams = FilterFormatter.format(selectedConditions);
        if (!TextUtils.isEmpty(filterParams)) {
            selectedConditionsView.setText(filterParams);
        } else {
            selectedConditionsView.setText(getString(R.string.unselected));
        }

        // Selection lives on the TagItem objects, so each one is unset and the cloud redrawn to
        // match the emptied area map.
        for (TagItem tag : areaTagView.getTags()) {
            tag.setSelected(false);
        }
        areaTagView.drawTags();
    }

    private void onConfirmClicked(View view) {
        Intent data = new Intent();
        Gson gson = new Gson();
        try {
            // Every category is written, empty ones included: after choosing one area the extra
            // holds that label and value under condition_area and empty objects under the other
            // three keys.
            String selectedConditionsInString = gson.toJson(selectedConditions);
            data.putExtra("selected_conditions", selectedConditionsInString);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
        // Set even when serialization failed, in which case the returned intent has no
        // selected_conditions extra.
        setResult(RESULT_OK, data);

        finish();
    }

    private void onAreaTagSelected(TagCloudLinkView view, TagItem tag, int position) {
        HashMap<String, String> clickedSelected = selectedConditions.get("condition_area");
        toggleTag(areaTagView, tag, position, clickedSelected);
    }

    private void requestFilterConditions() {
        new ApiRequest(this).sendFilterConditions(OverseasPurchasingFilterActivity.this, "request_filter_conditions");
    }

    @Override
    public void handleResponse(Object result, Object tag) {
        // The tag string ties this reply to the request sent in requestFilterConditions; replies
        // with other tags are ignored.
        if ("request_filter_conditions".equals(tag)) {
            if (result instanceof FilterConditionsResponse) {
                FilterConditionsResponse response = (FilterConditionsResponse) result;
                areaList.clear();
                if (response.getResponseData() != null) {
                    if (response.getResponseData().getHaitaoCfgArea() != null) {
                        areaList.addAll(response.getResponseData().getHaitaoCfgArea());
                        if (areaList.size() > 0) {
                            HashMap<String, String> selected = selectedConditions.get("condition_area");
                            List<TagItem> areas = new ArrayList<>();
                            for (FilterConditionsResponse.Area area : areaList) {
                                // Each tag shows the area label and carries a one-entry attrs map
                                // from label to value, e.g. label "US" with value "1" gives {"US":
                                // "1"}, which toggleTag copies into the area map.
                                TagItem latestTag = new TagItem("0", area.getLabel());
                                HashMap<String, Object> attrs = new HashMap<>();
                                attrs.put(area.getLabel(), area.getValue());
                                latestTag.setAttrs(attrs);
                                // Preselection matches by label, not value, because the area map
                                // is keyed by label.
                                if (selected.containsKey(area.getLabel())) {
                                    latestTag.setSelected(true);
                                }
                                areas.add(latestTag);
                            }
                            areaTagView.setTags(areas);
                            areaTagView.setShowFirstPadding(false);
                            areaTagView.drawTags();
                        }
                    }
                    // Runs whenever the reply has data, even with no areas, so the summary also
                    // covers categories carried in from the intent.
                    String filterParams = FilterFormatter.format(selectedConditions);
                    if (!TextUtils.isEmpty(filterParams)) {
                        selectedConditionsView.setText(filterParams);
                    } else {
                        selectedConditionsView.setText(getString(R.string.unselected));
                    }
                }
            }
        }
    }

    @Override
    public void onRequestError(Object result, Object tag) {
        super.onRequestError(result, tag);
    }

    @Override
    protected void initViews() {
        // Grows the title bar by the status bar height and pads its top by the same amount, so its
        // contents sit below the status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View view = (View) findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            int topMargin = this.getStatusBarHeight();
            view.setPadding(0, topMargin, 0, 0);
            applyStatusBarStyle(true);
        }

        cancelButton = (View) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(view -> onCancelClicked(view));

        resetButton = (View) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(view -> onResetClicked(view));

        confirmButton = (View) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));

        selectedConditionsView = (TextView) findViewById(R.id.selected_conditions);

        areaTagView = (TagCloudLinkView) findViewById(R.id.filter_condition_area);
        areaTagView.setOnTagSelectListener((view, tag, position) -> onAreaTagSelected(view, tag, position));
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_purchasing_filter);

        init();
    }

    /*---------- Custom methods ----------*/
    public void toggleTag(TagCloudLinkView tagView, TagItem tag, int position, HashMap<String, String> selectedConditionList) {
        // Flips the tag first, then syncs the given map from its attrs: selected adds each
        // label-value pair, unselected removes each label. Attr keys and values must be Strings,
        // since they are cast. The summary is rebuilt from all four categories, not only the map
        // passed in.
        tag.setSelected(!tag.isSelected());

        if (tag.getAttrs() != null) {
            if (tag.isSelected()) {
                for (Map.Entry entry : tag.getAttrs().entrySet()) {
                    selectedConditionList.put((String) entry.getKey(), (String) entry.getValue());
                }
            } else {
                for (Map.Entry<?, ?> entry : tag.getAttrs().entrySet()) {
                    selectedConditionList.remove(entry.getKey());
                }
            }
        }

        tagView.drawTags();

        String filterParams = FilterFormatter.format(selectedConditions);
        if (!TextUtils.isEmpty(filterParams)) {
            selectedConditionsView.setText(filterParams);
        } else {
            selectedConditionsView.setText(getString(R.string.unselected));
        }
    }
    /*---------- Custom methods ----------*/
}
