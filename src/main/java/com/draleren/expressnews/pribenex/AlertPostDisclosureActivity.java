/*
 * Dialog-sized screen shown after a submission succeeds, with a message and a "don't alert again"
 * checkbox that starts checked. Confirming stores the checkbox state. If this screen's intent
 * carried sharePhoto=true, it opens SharePhotoActivity and passes on the share extras it received.
 * It then closes either way.
 */
package com.draleren.expressnews.pribenex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.photo.SharePhotoActivity;

public class AlertPostDisclosureActivity extends AppCompatActivity {

    private CheckBox dontAlertCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_post_disclosure_submit_success_layout);
        initViews();
        setDialogWidth();
    }

    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The division happens before the multiplication, giving 4/5 of the screen width. For
        // example, 1080 gives 864 and 1079 gives 215*4 = 860.
        lp.width = getResources().getDisplayMetrics().widthPixels / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initViews() {
        dontAlertCheckBox = findViewById(R.id.check_dont_alert);
        // Because the box starts checked, confirming without touching it stores true.
        dontAlertCheckBox.setChecked(true);
        TextView messageTextView = findViewById(R.id.tv_message);
        messageTextView.setText(getString(R.string.tips_moon_show_with_disclosure_submit_success));
        findViewById(R.id.tv_i_know).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        AppSettings.setAlertPostDisclosureSend(dontAlertCheckBox.isChecked());
        Intent intent = getIntent();
        // Forwarding happens only when sharePhoto is true. Each extra is copied only if present,
        // so keys that are absent are not added.
        if (intent.getBooleanExtra("sharePhoto", false)) {
            Intent it = new Intent(this, SharePhotoActivity.class);
            if (intent.hasExtra("key_share_bean")) {
                it.putExtra("key_share_bean", intent.getSerializableExtra("key_share_bean"));
            }
            if (intent.hasExtra("from_page")){
                it.putExtra("from_page", intent.getStringExtra("from_page"));
            }
            if (intent.hasExtra("key_share_photo_bean")) {
                it.putExtra("key_share_photo_bean", intent.getSerializableExtra("key_share_photo_bean"));
            }
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
        // The dialog closes whether or not the share screen was started.
        finish();
    }

}
