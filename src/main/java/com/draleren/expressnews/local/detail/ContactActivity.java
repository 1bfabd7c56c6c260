/*
 * Builds a padded column of text rows in code. onCreate first gathers four contact strings from
 * one source, then adds one row per non-empty value in a fixed order: phone, e-mail, WeChat,
 * hours. When none is present, a single placeholder row is added. addRow makes each row and, if
 * given an action, runs it on tap.
 */
package com.draleren.expressnews.local.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.StoreInfo;
import com.mb.library.utils.DataHolder;

import java.util.HashMap;

import display.DensityUtils;

/**
 * Customer service of a local event or order: phone (dials), e-mail (writes a mail), WeChat id (copied) and the
 * service hours. The contacts come from the event put in DataHolder under "LocalEvent" (extra "LocalEvent"), or
 * from the extra "ServiceMap" (keys wechat, csEmail, csPhone, csTime).
 */
public class ContactActivity extends AppCompatActivity {

    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        setContentView(content);
        setTitle("联系客服");

        String phone = null;
        String email = null;
        String wechat = null;
        String time = null;
        // Only the presence of the extra is checked. The event itself is read from DataHolder, and
        // if that object is not a StoreInfo, all four values stay null.
        if (getIntent().hasExtra("LocalEvent")) {
            Object event = DataHolder.getInstance().get("LocalEvent");
            if (event instanceof StoreInfo) {
                StoreInfo info = (StoreInfo) event;
                phone = info.getCsPhone();
                email = info.getCsEmail();
                wechat = info.getWechat();
                time = info.getCsTime();
            }
        } else if (getIntent().getSerializableExtra("ServiceMap") instanceof HashMap) {
            HashMap<?, ?> map = (HashMap<?, ?>) getIntent().getSerializableExtra("ServiceMap");
            phone = (String) map.get("csPhone");
            email = (String) map.get("csEmail");
            wechat = (String) map.get("wechat");
            time = (String) map.get("csTime");
        }
        if (!TextUtils.isEmpty(phone)) {
            // Copied into a new local because the lambda needs an effectively final variable, and
            // phone is reassigned above.
            String number = phone;
            addRow("电话: " + phone, () -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number))));
        }
        if (!TextUtils.isEmpty(email)) {
            String address = email;
            addRow("邮箱: " + email, () -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))));
        }
        if (!TextUtils.isEmpty(wechat)) {
            String id = wechat;
            addRow("微信: " + wechat, () -> {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copying has no app to start, so it shows its own toast instead of going through
                // the catch in addRow.
                clipboard.setPrimaryClip(ClipData.newPlainText("wechat", id));
                Toast.makeText(this, "微信号已复制", Toast.LENGTH_SHORT).show();
            });
        }
        if (!TextUtils.isEmpty(time)) {
            addRow("服务时间: " + time, null);
        }
        // No children here means none of the four values was present.
        if (content.getChildCount() == 0) {
            addRow("暂无客服联系方式", null);
        }
    }

    /**
     * A null action gives a plain row with no click listener, as used for the service hours and
     * the placeholder.
     */
    private void addRow(String text, Runnable action) {
        TextView row = new TextView(this);
        row.setTextSize(15);
        int padding = DensityUtils.dp2px(12);
        row.setPadding(0, padding, 0, padding);
        row.setText(text);
        if (action != null) {
            row.setOnClickListener(v -> {
                try {
                    action.run();
                } catch (android.content.ActivityNotFoundException e) {
                    Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
                }
            });
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
