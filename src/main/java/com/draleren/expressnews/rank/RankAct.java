/*
 * Builds a single RankFragment in default mode, only on first creation, and places it in the
 * content container. The fragment gets the intent's "data" list, or an empty list when that extra
 * is absent. Its start page is "index" clamped to at least 0, so -1 becomes 0.
 */
package com.draleren.expressnews.rank;

import android.os.Bundle;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import ca.com.belvonor.android.R;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

/**
 * The rankings of the categories in "data" (the rank home's blocks), one page each, opened at page "index"; the
 * pages are RankFragment's.
 */
public class RankAct extends SlideBackAppCompatActivity {

    /**
     * The unchecked warning comes from casting the Serializable "data" extra to
     * ArrayList<RankHomeItem>.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_act);
        if (savedInstanceState == null) {
            RankFragment fragment = new RankFragment(this, RankFragment.DISPLAY_MODE_DEFAULT, null);
            ArrayList<RankHomeItem> data = (ArrayList<RankHomeItem>) getIntent().getSerializableExtra("data");
            fragment.mDatas = data != null ? data : new ArrayList<RankHomeItem>();
            fragment.mDefaultIndex = Math.max(0, getIntent().getIntExtra("index", 0));
            getSupportFragmentManager().beginTransaction().replace(R.id.rank_act_content, fragment).commit();
        }
    }
}
