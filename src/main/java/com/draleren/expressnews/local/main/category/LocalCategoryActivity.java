/*
 * Hosts LocalCategoryFragment in a container built in code. initView reads the scene flag, the
 * category or scene id and the city from the intent, falling back to the user's chosen city. It
 * then puts a fragment built from those values into the container.
 */
package com.draleren.expressnews.local.main.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * The local list of one category ("categoryId") or one scene ("scenceId", with "isScenceList") in a city
 * ("cityId"; without it the user's chosen local city). The list itself is LocalCategoryFragment.
 */
public class LocalCategoryActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // replace targets the container by this id, and the fragment manager needs the same id to
        // put a restored fragment back into it.
        container.setId(R.id.fragment_container);
        setContentView(container);
        // After recreation the fragment manager brings back the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            initView();
        }
    }

    @Override
    protected void initView() {
        boolean isSceneList = getIntent().getBooleanExtra("isScenceList", false);
        // The flag decides which extra holds the id: "scenceId" for scene lists, "categoryId"
        // otherwise.
        String id = getIntent().getStringExtra(isSceneList ? "scenceId" : "categoryId");
        String cityId = getIntent().getStringExtra("cityId");
        if (TextUtils.isEmpty(cityId)) {
            LocalCity city = AppSettings.getUserSelectedDataCity(this);
            cityId = city != null ? city.getId() : null;
        }
        int topCategoryId = 0;
        // Only all-digit ids are parsed; an empty or non-numeric id leaves 0. For example "12"
        // gives 12 and "abc" gives 0.
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            topCategoryId = Integer.parseInt(id);
        }
        LocalCategoryFragment fragment = LocalCategoryFragment.newInstance(0, topCategoryId, cityId, isSceneList,
                topCategoryId == 0);
        String sourceId = getIntent().getStringExtra("sourceId");
        if (!TextUtils.isEmpty(sourceId)) {
            fragment.setSourceId(sourceId);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
