/*
 * Shows a single-line search field. Pressing the keyboard's search action or Enter sends the
 * trimmed text to LocalTabsListActivity as a keyword list (view type 4) for the city taken from
 * the intent.
 */
package com.draleren.expressnews.local.main.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.local.main.home.LocalTabsListActivity;

import display.DensityUtils;

/**
 * Search of the local content of a city (extra "cityId" or "mCityId"; "channelType" narrows it to a channel): the
 * typed keyword opens the local list for that keyword in the city.
 */
public class LocalSearchActivity extends AppCompatActivity {

    private String cityId;
    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "mCityId" extra is read only when "cityId" is empty; if both are missing, cityId
        // stays null.
        cityId = getIntent().getStringExtra("cityId");
        if (TextUtils.isEmpty(cityId)) {
            cityId = getIntent().getStringExtra("mCityId");
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(12);
        content.setPadding(padding, padding, padding, padding);
        searchText = new EditText(this);
        searchText.setSingleLine(true);
        searchText.setHint("搜索本地商家、攻略");
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter counts only on key down, so one press does not search twice, once
            // on key down and once on key up.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search(searchText.getText().toString().trim());
                // Returning true consumes the action so the editor does not apply its default
                // handling.
                return true;
            }
            return false;
        });
        content.addView(searchText);
        setContentView(content);
    }

    private void search(String keyword) {
        // Empty or whitespace-only input, already trimmed, opens nothing.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent(this, LocalTabsListActivity.class);
        intent.putExtra("mConViewType", 4);
        intent.putExtra("keyword", keyword);
        // The city is always sent under "cityId"; a null value lets LocalTabsListActivity fall
        // back to "mCityId" and then to the user's chosen city.
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }
}
