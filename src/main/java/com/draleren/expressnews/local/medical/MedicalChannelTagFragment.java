/*
 * Shows a paged list of medical-channel merchants for one city and top category, filtered by
 * sub-category and tag selections and sorted by popularity or distance. Arguments from newInstance
 * feed onCreate, and onViewCreated wires the views and fires the first load, which fetches the
 * category tree and page one together. Category choices made in the inline category layout or the
 * side drawer come back through categoryListener, which rebuilds the filter query and reloads from
 * page one. List responses are matched by a per-request tag, so only the newest request updates
 * the shared items list that the adapter renders.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.MedicalCategoryQuery;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.local.main.CartNumView;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.deeplink.DeepLinkRouter;

import app.response.AlbumRequest;
import app.response.ObjectListResponse;
import app.response.ShoppingGuideResponse;

import deal.venue.widget.TrackingUtils;

import com.mb.library.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalChannelTagFragment extends BaseRecycleViewFragment {

    private Activity activity;
    private View rootView;
    private TextView centerText;
    private TextView guideNumText;
    private RadioGroup sortGroup;
    private CartNumView cartNumView;
    private LocalChannelCategoryLayout categoryLayout;
    private SmartRefreshLayout refreshLayout;
    private LocalRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter in initListeners; it is mutated in place and then
     * notifyDataSetChanged is called, so it must never be replaced.
     */
    private final ArrayList<ContentItem> items = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private LocalAllCategoryLayout allCategoryLayout;

    private AlbumRequest apiClient;
    private String channelType;
    private String cityId;
    private String topId;
    private String subId;
    private String tagId;

    private ChannelCategory medicalCategory;
    private MedicalCategoryQuery medicalQuery;
    /**
     * Sort key sent with every list request; onSortChanged switches it between "hot" and
     * "distance", and updateSortChecked maps it back to a radio button.
     */
    private String sortOrder = "hot";
    /**
     * Tag of the latest list request; onResult and onError ignore list responses whose tag
     * differs, so a slow earlier page cannot overwrite a newer one.
     */
    private String requestTag;
    private LoadingDialog loadingDialog;

    /**
     * Both category layouts share this listener, and its callbacks are used as commands:
     * showLoading closes the drawer, hideLoading applies the current selection, showEmpty opens
     * the drawer, and showItems replaces the inline children before applying the selection.
     */
    private MedicalListView categoryListener = new MedicalListView() {
        @Override
        public void showLoading() {
            closeDrawer();
        }

        @Override
        public void hideLoading() {
            onCategorySelected();
        }

        @Override
        public void showEmpty() {
            openDrawer();
        }

        @Override
        public void showItems(List<ChannelCategory.DestinationItem> children) {
            categoryLayout.updateChildren(children);
            onCategorySelected();
        }
    };

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Retry from the loading bar's error state: show the spinner again and request page one.
     */
    private void retryLoad() {
        loadingBar.resetToLoading();
        reloadFromStart();
    }

    private void onBackClick(View v) {
        handleBack();
    }

    private void openSearch(View v) {
        Intent intent = new Intent(activity, LocalSearchActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("channelType", channelType);
        startActivity(intent);
    }

    /**
     * The "new" button maps to distance sorting; any other checked id falls back to "hot".
     * refreshList then restarts paging so the new order starts from page one.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sort_new) {
            sortOrder = "distance";
        } else {
            sortOrder = "hot";
        }
        refreshList();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        reloadFromStart();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        doBackgroundTask(1);
    }

    /**
     * The drawer list is refreshed from the current category tree and inline selection before
     * opening, so both views show the same checked items.
     */
    private void openDrawer() {
        updateAllCategoryList();
        drawerLayout.openDrawer(allCategoryLayout);
    }

    private void closeDrawer() {
        drawerLayout.closeDrawer(allCategoryLayout);
    }

    /**
     * Empty or null values are not stored, so onCreate leaves the matching field null rather than
     * setting it to an empty string.
     */
    public static MedicalChannelTagFragment newInstance(String channelType, String cityId, String topId, String subId, String tagId) {
        MedicalChannelTagFragment fragment = new MedicalChannelTagFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(channelType)) {
            args.putSerializable("type", channelType);
        }
        if (!TextUtils.isEmpty(cityId)) {
            args.putSerializable("city_id", cityId);
        }
        if (!TextUtils.isEmpty(topId)) {
            args.putSerializable("top_id", topId);
        }
        if (!TextUtils.isEmpty(subId)) {
            args.putSerializable("sub_id", subId);
        }
        if (!TextUtils.isEmpty(tagId)) {
            args.putSerializable("tag_id", tagId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A back press first closes an open drawer; only when it is already closed does it finish the
     * host activity.
     */
    private void handleBack() {
        if (drawerLayout.isDrawerOpen(allCategoryLayout)) {
            drawerLayout.closeDrawer(allCategoryLayout);
            return;
        }
        if (activity != null) {
            activity.finish();
            return;
        }
    }

    /**
     * Restarts paging at page one. Until the category tree has loaded (medicalCategory still
     * null), step 0 is used so the tags are requested again along with the list.
     */
    private void reloadFromStart() {
        pageIndex = 1;
        if (medicalCategory == null) {
            doBackgroundTask(0);
        } else {
            doBackgroundTask(1);
        }
    }

    private void initDrawer() {
        drawerLayout = rootView.findViewById(R.id.id_drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Locked closed while shut, so the drawer opens only through openDrawer and never
                // by an edge swipe; the activity's slide-back gesture is turned back on.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(true);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // While open, the lock is released so the user can swipe the drawer closed, and
                // slide-back is turned off so that swipe does not also trigger the activity's back
                // gesture.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(false);
                }
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        allCategoryLayout = (LocalAllCategoryLayout) rootView.findViewById(R.id.menu_filter_all);
        allCategoryLayout.setType(channelType);
        allCategoryLayout.setCategoryListener(categoryListener);
    }

    /**
     * The dialog is created once and reused. It cannot be cancelled by touch or back, so it stays
     * up until a list result or error calls dismissLoadingDialog.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme) {
                @Override
                public void onStop() {
                    super.onStop();
                    loadingDialog.setMessage(null);
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.refreshView();
        }
        loadingDialog.show();
    }

    private void scrollToTop() {
        // Only scrolls when the list is not already at the top; both layout manager types are
        // handled because they do not share this scroll method.
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() > 0) {
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * The title and drawer header read "city·category" once the tree is loaded. setCategory is
     * still called when the tree is null.
     */
    private void updateCategoryViews() {
        if (medicalCategory != null) {
            String cityName = String.format("%s·%s", medicalCategory.getCityName(), medicalCategory.getName());
            centerText.setText(cityName);
            allCategoryLayout.setTextName(cityName);
        }
        categoryLayout.setCategory(medicalCategory);
    }

    /**
     * Marks the sub-category whose id equals subId. Inside it, a non-empty tagId checks only the
     * matching child; with no tagId every child is checked. Example: subId "12" and empty tagId
     * checks sub 12 and all of its children. Ids are compared as strings.
     */
    private void selectCheckedCategories() {
        // update children category checked
        if (medicalCategory == null) {
            return;
        }
        if (!TextUtils.isEmpty(subId) && medicalCategory.getChildren() != null && medicalCategory.getChildren().size() > 0) {
            for (int i = 0; i < medicalCategory.getChildren().size(); i++) {
                ChannelCategory.DestinationItem subItem = medicalCategory.getChildren().get(i);
                if (TextUtils.equals(subId, String.valueOf(subItem.getId()))) {
                    subItem.setChecked(true);
                    // find and update matched second category
                    if (subItem.getChildren() != null && subItem.getChildren().size() > 0) {
                        for (int j = 0; j < subItem.getChildren().size(); j++) {
                            ChannelCategory.DestinationItem child = subItem.getChildren().get(j);
                            if (!TextUtils.isEmpty(tagId)) {
                                if (TextUtils.equals(tagId, String.valueOf(child.getId()))) {
                                    child.setChecked(true);
                                    break;
                                }
                            } else {
                                child.setChecked(true);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    private void updateAllCategoryList() {
        if (medicalCategory == null) {
            return;
        }
        allCategoryLayout.setFilterData(medicalCategory.getChildren(), categoryLayout.getChildList());
    }

    /**
     * Called before the change listener is attached in initListeners, so setting the initial
     * button does not trigger a refresh.
     */
    private void updateSortChecked() {
        if (sortGroup != null) {
            int checkedId = sortOrder.contains("distance") ? R.id.sort_new : R.id.sort_hot;
            sortGroup.check(checkedId);
        }
    }

    /**
     * If a refresh or load-more is already running, the request is simply reissued from page one.
     * Otherwise autoRefresh shows the pull indicator and its refresh listener calls
     * reloadFromStart.
     */
    private void refreshList() {
        if (refreshLayout.getState() == RefreshState.Refreshing
                || refreshLayout.getState() == RefreshState.Loading) {
            reloadFromStart();
        } else {
            scrollToTop();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Used after a failed list request: loading more stays enabled only when some items are
     * already shown, and the loading bar decides between the list, the empty view and the error
     * view from the size.
     */
    private void finishLoad(int size, boolean enableLoadmore) {
        refreshLayout.finishRefresh(enableLoadmore);
        refreshLayout.finishLoadMore(enableLoadmore);
        refreshLayout.setNoMoreData(!enableLoadmore);
        showLoadingBar(size, enableLoadmore);
    }

    /**
     * Falls back to the subId/tagId from the arguments when the layout has no selection. pageSize
     * is reset along with pageIndex so a failed request rolls back to page one rather than to a
     * page from the old filter.
     */
    private void onCategorySelected() {
        medicalQuery = categoryLayout.getSelectedMedicalCategory();
        if (medicalQuery == null) {
            medicalQuery = new MedicalCategoryQuery(subId, tagId);
        }
        pageIndex = 1;
        pageSize = 1;
        doBackgroundTask(1);
        showLoadingDialog();
    }

    /**
     * Produces the filter array, for example [{"id":5,"tags":[7,8]}] for sub-category 5 with tags
     * 7 and 8. The "tags" key is left out when a sub-category has none, and an empty array is
     * returned when there is no query.
     */
    private JSONArray buildSubCategoriesJson() {
        JSONArray subCategories = new JSONArray();
        try {
            if (medicalQuery != null && medicalQuery.subCategories != null && medicalQuery.subCategories.size() > 0) {
                for (int i = 0; i < medicalQuery.subCategories.size(); i++) {
                    MedicalCategoryQuery.MedicalSubCategory subCategory = medicalQuery.subCategories.get(i);
                    JSONObject subJson = new JSONObject();
                    subJson.put("id", subCategory.id);
                    if (subCategory.tags != null && subCategory.tags.size() > 0) {
                        JSONArray tagJson = new JSONArray();
                        for (Long tagId : subCategory.tags) {
                            tagJson.put(tagId);
                        }
                        subJson.put("tags", tagJson);
                    }
                    subCategories.put(subJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subCategories;
    }

    /**
     * Configures the shared loading bar's empty state and routes its retry button to retryLoad.
     */
    @Override
    protected void onExtraInit() {
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无商家");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    /**
     * Consumes only the key-down of the back key, so the key-up and other keys go back to the
     * caller.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResult(Object result, Object tag) {
        // Only the newest list request passes this check; older list tags fall through and are
        // dropped, since they do not equal "api_tags" either.
        if (requestTag.equals(tag)) {
            dismissLoadingDialog();
            ObjectListResponse response = (ObjectListResponse) result;
            if (response.isSuccess() && response.getResponseData() != null && response.getResponseData().getData() != null) {
                // Page one replaces the list and reveals the count and sort bar, which stay hidden
                // from initListeners until the first successful load.
                if (pageIndex == 1) {
                    items.clear();
                    guideNumText.setVisibility(View.VISIBLE);
                    sortGroup.setVisibility(View.VISIBLE);
                }
                guideNumText.setText(String.format("共%s个商家", String.valueOf(response.getResponseData().getTotal())));
                if (response.getResponseData().getData() != null) {
                    items.addAll(response.getResponseData().getData());
                }
                adapter.notifyDataSetChanged();
                showLoadingBar(items.size(), true);

                // Load-more is disabled until the first page succeeds. Later pages end with the
                // no-more-data footer when the server reports none left.
                if (pageIndex == 1) {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(!response.getResponseData().isHasMore());
                    scrollToTop();
                } else {
                    if (!response.getResponseData().isHasMore()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }

                // Moves to the next page and saves it in pageSize as the rollback point. Example:
                // after pages 1 and 2 both are 3; if a pull-to-refresh then fails, onError
                // restores pageIndex to 3, so the next load-more continues the existing list.
                pageSize = ++pageIndex;
            } else {
                onError(result, tag);
            }
        } else if ("api_tags".equals(tag)) {
            ShoppingGuideResponse response = (ShoppingGuideResponse) result;
            if (response.getResponseData() != null) {
                medicalCategory = response.getResponseData().getData();
                selectCheckedCategories();
            }
            updateCategoryViews();
            updateAllCategoryList();
        }
    }

    @Override
    public void onError(Object result, Object tag) {
        // Errors from stale list requests and from the tag request are ignored. The page index is
        // rolled back to the last successful point before the refresh state is closed.
        if (requestTag.equals(tag)) {
            dismissLoadingDialog();
            pageIndex = pageSize;
            finishLoad(items.size(), items.size() > 0);
        }
    }

    /**
     * Step 0 requests the category tree and the list in parallel; step 1 requests only the list.
     * Each list request gets a fresh time-based tag, which makes earlier requests stale.
     */
    @Override
    protected void doBackgroundTask(int step) {
        if (step == 0 || step == 1) {
            if (step == 0) {
                apiClient.requestChannelTags(cityId, channelType, this, "api_tags");
            }
            requestTag = "api_list_" + System.currentTimeMillis();
            apiClient.requestMedicalList(topId, sortOrder, pageIndex, buildSubCategoriesJson(), this, requestTag);
        }
    }

    /**
     * Runs from onViewCreated before onExtraInit. initDrawer must run before updateCategoryViews,
     * which writes into the drawer layout.
     */
    @Override
    protected void initListeners() {
        centerText = rootView.findViewById(R.id.center_text);
        centerText.setAlpha(1.0f);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this::openSearch);
        categoryLayout = rootView.findViewById(R.id.category_layout);
        categoryLayout.setType(channelType);
        categoryLayout.setCategoryListener(categoryListener);

        guideNumText = rootView.findViewById(R.id.guide_num);
        sortGroup = rootView.findViewById(R.id.sort_guide);
        sortGroup.setVisibility(View.GONE);
        guideNumText.setVisibility(View.GONE);
        updateSortChecked();
        sortGroup.setOnCheckedChangeListener(this::onSortChanged);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setEnableLoadMore(false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new LocalRecyclerAdapter(activity, items);
        adapter.setItemStyle(0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        initDrawer();
        updateCategoryViews();

        // A listener left by an earlier view of this fragment is stopped before the new cart view
        // starts listening; onDestroy stops the final one.
        if (cartNumView != null) {
            cartNumView.stopListening();
        }
        cartNumView = (CartNumView) rootView.findViewById(R.id.cart_num_view);
        cartNumView.startListening();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Depends on activity having been set in onAttach, which runs before onCreate. The initial
     * query mirrors the argument ids, so the first list request is already filtered by them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new AlbumRequest(activity);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("type")) {
                channelType = args.getString("type");
            }
            if (args.containsKey("city_id")) {
                cityId = args.getString("city_id");
            }
            if (args.containsKey("top_id")) {
                topId = args.getString("top_id");
            }
            if (args.containsKey("sub_id")) {
                subId = args.getString("sub_id");
            }
            if (args.containsKey("tag_id")) {
                tagId = args.getString("tag_id");
            }
        }

        medicalQuery = new MedicalCategoryQuery(subId, tagId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_channel_tag, container, false);
    }

    @Override
    public void onDestroy() {
        if (cartNumView != null) {
            cartNumView.stopListening();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < items.size()) {
            ContentItem contentItem = items.get(position);
            if (contentItem != null && contentItem.getScheme() != null) {
                DeepLinkRouter.openSchemeLink(activity, contentItem.getScheme());
            }
        }
    }

    /**
     * Logs a page view on every pause. The page name carries city and category segments, which are
     * empty strings when the category tree has not loaded.
     */
    @Override
    public void onPause() {
        String cityName = "";
        String categoryName = "";
        if (medicalCategory != null) {
            cityName = medicalCategory.getCityName();
            categoryName = medicalCategory.getName();
        }
        String name = "local-channel-biz-list" + TrackingUtils.formatSegment(cityName, true)
                + TrackingUtils.formatSegment(categoryName, true);
        TrackingUtils.trackPageView(activity, name, cityName, "");
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // On devices that report a status bar height, the title bar and the drawer content are
        // made taller or padded by that height so they draw below the status bar.
        if (getContext() != null && ScreenUtils.hasStatusBarHeight(getContext())) {
            View titleView = rootView.findViewById(R.id.title_bar);
            titleView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);
            View filterView = rootView.findViewById(R.id.menu_filter_all);
            if (filterView != null) {
                filterView.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            setLightStatusBar(true);
        }
        initListeners();
        onExtraInit();
        // The first load happens only while the list is empty, so a view recreated with items kept
        // in the fragment shows them without fetching again.
        if (items.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            pageIndex = 1;
            doBackgroundTask(0);
        }
    }
}
