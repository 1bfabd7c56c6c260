/*
 * Builds the store page in code, without a layout file: a vertical column of the logo, the name
 * and the description of the BFStore from intent extra "cache", with the name also used as the
 * screen title.
 */
package com.draleren.expressnews.bf.store.info;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;

import app.image.GlideImageLoader;
import ca.com.belvonor.android.R;

/**
 * A Black Friday store's page: its logo, name and description, from the BFStore passed as extra
 * "cache". Without a store the page closes.
 */
public class BFStoreDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BFStore store = (BFStore) getIntent().getSerializableExtra("cache");
        // With no "cache" extra there is nothing to show, so the activity closes at once; the
        // return keeps the rest from using a null store.
        if (store == null) {
            finish();
            return;
        }
        setTitle(store.name);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView logo = new ImageView(this);
        // The logo box spans the full width and is a third of the screen width tall, for example
        // 360 px high on a 1080 px wide screen.
        root.addView(logo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels / 3));
        GlideImageLoader.loadIntoContext(this, R.drawable.deal_placeholder, logo, store.logo);
        TextView name = new TextView(this);
        name.setText(store.name);
        root.addView(name);
        TextView desc = new TextView(this);
        desc.setText(store.desc);
        root.addView(desc);
        setContentView(root);
    }
}
