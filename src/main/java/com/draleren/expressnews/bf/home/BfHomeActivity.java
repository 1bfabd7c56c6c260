package com.draleren.expressnews.bf.home;

import android.os.Bundle;

import com.draleren.expressnews.home.DealListAct;

/**
 * The Black Friday home (link host "blackfriday"): the deal list of the Black Friday category.
 */
public class BfHomeActivity extends DealListAct {

    /** Category id of the Black Friday deals (guessed). */
    private static final String CATEGORY_ID = "blackfriday";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("id")) {
            getIntent().putExtra("id", CATEGORY_ID);
        }
        if (!getIntent().hasExtra("title")) {
            getIntent().putExtra("title", "Black Friday");
        }
        super.onCreate(savedInstanceState);
    }
}
