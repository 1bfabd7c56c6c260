/*
 * Screen listing deal categories so the user can pick one and return it to the caller. onCreate
 * reads the category list and the current selection from intent extras and puts a synthetic "all"
 * entry first. initViews builds the list. A tap puts the chosen category in the result under
 * mDealCategorySelected and finishes.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.home.CategoryFilterAdapter;
import com.draleren.expressnews.more.set.AppSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetCategoryActivity extends BaseListAppCompatAct {

    private static final String TAG = SetCategoryActivity.class.getSimpleName();
    private List<DealCategory> categories = new ArrayList<>();
    private TextView categoryNameView;
    /**
     * Read from the intent or set by a tap; when it is null or has id "all", the generic title is
     * shown.
     */
    DealCategory selectedCategory;

    @Override
    protected void initViews() {
        findViewById(R.id.subcategory_back).setOnClickListener(view -> finish());
        categoryNameView = findViewById(R.id.category_name);
        if (selectedCategory != null && !"all".equals(selectedCategory.getCategory_id())) {
            // Uses the Chinese or the English name depending on whether the news channel setting
            // is on.
            categoryNameView.setText(AppSettings.isNewsChannelEnabled(SetCategoryActivity.this) ? selectedCategory.getName_ch() : selectedCategory.getName_en());
        } else {
            categoryNameView.setText(AppSettings.isNewsChannelEnabled(SetCategoryActivity.this) ? "查看分类" : "All");
        }

        ListView listView = findViewById(R.id.subcategory_listview);
        listView.setDividerHeight(0);
        listView.setAdapter(new CategoryFilterAdapter(this, 0, categories, selectedCategory));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Header rows take list positions, so their count is subtracted to index categories;
            // with one header, tap position 1 maps to categories[0].
            int headerViewCount = listView.getHeaderViewsCount();
            selectedCategory = categories.get(position - headerViewCount);
            Intent intent = new Intent();
            if (selectedCategory != null) {
                intent.putExtra("mDealCategorySelected", (Serializable) selectedCategory);
            }
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_listview);
        // When there is a status bar height, the title bar grows by it and is padded down by the
        // same amount, so its content sits below the translucent status bar.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        List<DealCategory> mCategoryDatas = new ArrayList<>();
        if (getIntent().hasExtra("mCategoryDatas")) {
            mCategoryDatas = (ArrayList) getIntent().getSerializableExtra("mCategoryDatas");
        }

        if (getIntent().hasExtra("mDealCategorySelected")) {
            selectedCategory = (DealCategory) getIntent().getSerializableExtra("mDealCategorySelected");
        }

        // 添加一个全部分类
        DealCategory allCategory = new DealCategory();
        allCategory.setCategory_id("all");
        allCategory.setName_ch("全部");
        allCategory.setName_en("all");
        // Inserted at index 0, so "all" is always the first row; with no list extra it is the only
        // entry.
        categories.add(0, allCategory);
        if (mCategoryDatas != null && mCategoryDatas.size() > 0) {
            categories.addAll(mCategoryDatas);
            mCategoryDatas.clear();
        }

        try {
            initViews(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
