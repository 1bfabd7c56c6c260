/*
 * Lets the user type a deal id and open that deal. Pressing Enter in the search box sends the
 * typed text through DeepLinkRouter with a "published" status extra, the clear button empties the
 * box, and the cancel button closes the screen.
 */
package com.draleren.expressnews.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.utils.ToastUtils;

import app.deeplink.DeepLinkRouter;

public class DealIdSearchActivity extends BaseSimpleAppCompatAct {
    private EditText searchEdit;

    /**
     * The null check covers a click that arrives while searchEdit is still unassigned.
     */
    private void onClearClick(View v) {
        if (searchEdit != null) {
            searchEdit.setText("");
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_id_search);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            setImmersiveStatusBar(true);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_clear).setOnClickListener(this::onClearClick);

        searchEdit = findViewById(R.id.edit_search_key_word);
        searchEdit.setOnKeyListener(this::onSearchKey);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
    }

    /**
     * Acts only on Enter's ACTION_UP. The DOWN half and every other key return false and keep
     * their normal handling, while returning true consumes the release once a search starts. An
     * empty box shows a toast and returns false without navigating.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER &&
                event.getAction() == KeyEvent.ACTION_UP) {
            String keyword = searchEdit.getEditableText().toString();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast("请输入折扣id");
                return false;
            }
            // The deal is requested with status "published", and the keyword is passed exactly as
            // typed, with no trimming.
            Bundle bundle = new Bundle();
            bundle.putString("status", "published");
            DeepLinkRouter.openDealById(this, keyword, bundle);
            return true;
        }
        return false;
    }

}
