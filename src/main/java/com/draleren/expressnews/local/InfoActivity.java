package com.draleren.expressnews.local;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import display.DensityUtils;

/**
 * A page of plain text: the extra "title" as its title and the extra "info" (e.g. a business's opening hours).
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ScrollView scrollView = new ScrollView(this);
        TextView infoView = new TextView(this);
        int padding = DensityUtils.dp2px(16);
        infoView.setPadding(padding, padding, padding, padding);
        infoView.setTextSize(15);
        infoView.setText(getIntent().getStringExtra("info"));
        scrollView.addView(infoView);
        setContentView(scrollView);
    }
}
