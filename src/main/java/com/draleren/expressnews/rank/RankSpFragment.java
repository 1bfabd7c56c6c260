/*
 * Shows a horizontal strip of rank categories above a ViewPager2 with swiping off, one
 * SingleProductListFragment page per category and a fixed "hot" entry first. Categories come from
 * the App-level cache when it is non-empty, otherwise from a server request whose result is saved
 * with CategoryListCache and then applied. applyCategories rebuilds the category list, strip and
 * pager together so their indexes line up. A strip tap changes the page, and the page callback
 * then scrolls the strip and highlights the matching category.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.FragmentRankSpBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.singleproduct.CategoryListCache;
import com.draleren.expressnews.singleproduct.SingleProductListFragment;

import category.CategoryItem;

import app.model.welcome.SPCcategory;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class RankSpFragment extends BaseRecycleViewFragment {
    private Activity mActivity;
    private ViewPager2 mViewPager;
    private RankCategoryAdapter categoryAdapter;
    private RecyclerView categoryRecycler;
    /**
     * Path highlighted in the strip; reset to "hot" each time categories are applied.
     */
    private String currentCategory = "hot";

    /**
     * Rebuilt from categories in setupPager; its size is the pager's page count.
     */
    private final ArrayList<String> pageTitles = new ArrayList<>();
    private final List<CategoryItem> categories = new ArrayList<>();
    /**
     * Index of the shown page, shared by the tap handler, the page callback and setupPager, which
     * reopens it after a rebuild.
     */
    private int currentIndex = 0;

    private FragmentRankSpBinding binding;

    /**
     * Maps each top-level item's id to a path and keeps its name, after the "hot" entry; four top
     * levels give five pages with "hot" at index 0. Uses categoryAdapter, so initCategoryList must
     * have run.
     */
    private void applyCategories(List<app.discover.CategoryItem> topLevels) {
        categories.clear();
        addTopCategory();
        for (app.discover.CategoryItem hit : topLevels) {
            CategoryItem pathCategoryItem = new CategoryItem();
            pathCategoryItem.setCategoryPath(hit.getId());
            pathCategoryItem.setCategoryName(hit.getName());
            categories.add(pathCategoryItem);
        }
        currentCategory = "hot";
        categoryAdapter.setSelectedPath(currentCategory);

        categoryAdapter.setCategories(categories);

        setupPager();
    }

    private void addTopCategory() {
        //最前面加个top排行
        CategoryItem topCategory = new CategoryItem();
        topCategory.setCategoryPath("hot");
        topCategory.setCategoryName("Top榜");
        categories.add(0,topCategory);
    }

    @Override
    protected void initListeners() {

        // Reads views from binding, so onCreateView must have run first.
        mViewPager = binding.viewPager;
        categoryRecycler = binding.categoryList;
        mViewPager.setOffscreenPageLimit(1); // ViewPager2 同样支持离屏页配置
        // Pages therefore change only through selectPage after a category tap.
        mViewPager.setUserInputEnabled(false); // 禁止左右滑动

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Scrolls the strip to two entries before the selected page, so page 5 scrolls to
                // entry 3; the full notify then redraws the highlight.
                RecyclerViewUtils.scrollToPositionSimple(categoryRecycler,position-2);
                currentIndex = position;
                categoryAdapter.setSelectedPath(categories.get(currentIndex).getCategoryPath());
                categoryAdapter.notifyDataSetChanged();
            }
        });
        // The strip adapter must exist before categories load, because applying them sets its
        // data.
        initCategoryList();
        loadCategories();
    }

    private void initCategoryList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        categoryRecycler.setLayoutManager(linearLayoutManager);
        SubcategoryCustomItemDecoration customItemDecoration = new SubcategoryCustomItemDecoration(mActivity, getResources().getDimensionPixelSize(R.dimen.pad4), 0);
        categoryRecycler.addItemDecoration(customItemDecoration);
        categoryAdapter = new RankCategoryAdapter(mActivity);
        categoryRecycler.setAdapter(categoryAdapter);
        // A tap only moves the pager; the highlight follows in onPageSelected.
        categoryAdapter.setOnItemClickListener(idx -> selectPage(idx));
    }

    private void selectPage(int idx) {
        currentIndex = idx;
        mViewPager.setCurrentItem(idx);
    }

    public static RankSpFragment newInstance() {
        return new RankSpFragment();
    }
    /**
     * A non-empty cache is applied at once with no request; only an empty one triggers a fetch.
     */
    private void loadCategories() {
        List<app.discover.CategoryItem> cached = App.getInstance().getSpCategoryCache()
                .getCategories();
        if (!cached.isEmpty()) {
            applyCategories(cached);
        } else {
            fetchCategoriesFromServer();
        }
    }

    private void setupPager() {
        pageTitles.clear();
        for (int i=0;i<categories.size();i++) {
            pageTitles.add(categories.get(i).getCategoryName());
        }
        // A new adapter on each call makes the pages follow the current categories; each page
        // receives its category's path and name.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                CategoryItem categoryItem = categories.get(position);
                SingleProductListFragment singleProductListFragment = SingleProductListFragment.newInstance(categoryItem.getCategoryPath(), categoryItem.getCategoryName(),5,true);
                singleProductListFragment.setFromPage("chart_home|sp");
                singleProductListFragment.setRipName("chart_home|sp");
                return singleProductListFragment;
            }

            @Override
            public int getItemCount() {
                return pageTitles.size();
            }
        };
        mViewPager.setAdapter(adapter);
        // Jumps without animation to the remembered page.
        mViewPager.setCurrentItem(currentIndex,false);
    }

    private void fetchCategoriesFromServer() {
        ApiSpDataManagerKt apiSpDataManagerKt = new ApiSpDataManagerKt();

        // Observed with this fragment as lifecycle owner; on success the categories are saved as
        // JSON before they are applied.
        apiSpDataManagerKt.getSPCategoryList().observe(this, new RequestCallbackWrapperForJava<>(null,null, new RequestCallback<SPCcategory>() {
            @Override
            public boolean onError(int code, @NonNull String message) {
                showLoadingBar(0,true);
                return true;
            }

            @Override
            public void onSuccess(SPCcategory data) {

                CategoryListCache.save(mActivity, JSON.toJSONString(data.getCategories()));
                applyCategories(data.getCategories());
            }
        }));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the layout manager, decoration, strip adapter and cache save, which each take
        // it.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so initListeners can reach the pager and the strip.
        binding = FragmentRankSpBinding.inflate(getLayoutInflater(),container,false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not only the first display.
        AnalyticsTracker.trackPageView("dm-sp-chart");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageAndLoad(0);
    }
}
