/*
 * Lays out a text field and a button in code; a tap on the button hands the trimmed text to
 * DeepLinkRouter with this activity as the starting context.
 */
package com.draleren.expressnews.more.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.deeplink.DeepLinkRouter;

/** Debug tool: opens any deep link (scheme url) typed in, the way a push or a web page would. */
public class SchemeManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Scheme");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        EditText input = new EditText(this);
        input.setHint("scheme://...");
        // The field spans the full width so that long links stay readable.
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(v -> {
            // Trimming drops spaces and line breaks left over from pasting; blank input does
            // nothing.
            String url = input.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openSchemeUrlSimple(this, url);
            }
        });
        root.addView(open);
        setContentView(root);
    }
}
