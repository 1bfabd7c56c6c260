package com.draleren.expressnews.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.kotlin.business.search.SearchIndexV2Activity;

/**
 * The deal search entry of the North-American and UK builds: opens the search start page on its
 * deal tab (index 0), passing on where it was opened from ("fromPage"), and closes itself.
 */
public class SearchDealActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SearchIndexV2Activity.class);
        intent.putExtra("SearchIndex", 0);
        String fromPage = getIntent().getStringExtra("fromPage");
        if (fromPage != null) {
            intent.putExtra("fromPage", fromPage);
        }
        startActivity(intent);
        finish();
    }
}
