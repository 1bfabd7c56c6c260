/*
 * Lets the user pick an address. With no keyword it shows up to 20 nearby addresses under a
 * recommended-location header. With a keyword it shows search results, and when nothing matches it
 * falls back to a single tag holding the keyword, except for text and article pages. Three
 * sub-adapters share one VirtualLayoutManager list, and the view switches between them by showing
 * or hiding the recommend adapter against the search-result and tag adapters. Requests go through
 * GeoAddressSearcher and come back to onSearchResult, where the callback tag separates nearby
 * replies (Integer.MAX_VALUE) from numbered keyword searches and older keyword replies are
 * dropped. Picking any row saves it to history, returns it to the host activity with RESULT_OK and
 * finishes that activity.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.RecyclerViewUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;
import com.draleren.expressnews.pribenex.compose.post.GeoAddressSearcher;
import com.draleren.expressnews.search.SearchUgcListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.tag.KeywordTag;
import model.HistoryTagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SearchTipOfAddressFragment extends BaseRecycleViewFragment implements BaseSubAdapter.OnSubItemClickListener, com.draleren.expressnews.pribenex.compose.post.GeoAddressSearcher.SearchCallback {
    private View rootView;
    private SearchUgcListener searchListener;
    /**
     * Keyword results across pages. It is final and only changed in place, because this list is
     * the one handed to searchResultAdapter at setup.
     */
    private final ArrayList<GeoAddressInfo> searchResults = new ArrayList<>();
    private SearchAddressAdapter searchResultAdapter;
    private SearchAddressAdapter recommendAdapter;
    private CustomTagSubAdapter tagAdapter;
    private Activity activity;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Compared against page_type_text and page_type_article to choose between an empty message and
     * the keyword tag. It becomes null when the argument is missing, which TextUtils.equals
     * tolerates.
     */
    private String fromPage = "";

    private String searchKey = "";
    /**
     * Holds at most one keyword tag and is rebuilt on every showSearchKeyTag call.
     */
    private List<KeywordTag> tagList = new ArrayList<>();
    private GeoAddressSearcher searchPresenter;
    /**
     * requestCount numbers each keyword request, and loadedIndex is the highest number whose reply
     * has been applied. A reply is used only if its number exceeds loadedIndex, so if requests 3
     * and 4 are in flight and 4 returns first, the late reply to 3 is ignored.
     */
    private int requestCount = 0, loadedIndex = 0;

    /**
     * Comes from the arguments or from the last non-empty nearby reply, and may be null.
     */
    private ArrayList<GeoAddressInfo> nearbyList;
    /**
     * Highlighted nearby row taken from the arguments, with -1 meaning none. Nearby lists shown
     * later always pass -1.
     */
    private int selectIndex = -1;
    private Coordinates coordinates;
    /**
     * Read in onCreate, before the recommend adapter is built, and read again on every resume.
     */
    private boolean hasLocationPermission;

    /**
     * True shows searchResultAdapter for the keyword state, and false hides it for the recommend
     * state. The tag adapter is hidden either way, and only onSearchResult shows it again when a
     * search comes back empty.
     */
    private void setAdaptersLoading(boolean loading) {
        if (!loading) {
            searchResultAdapter.hide();
        } else {
            searchResultAdapter.show();
        }
        searchResultAdapter.notifyDataSetChanged();
        tagAdapter.hide();
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from the recommend header's open action and uses request code 23000 throughout. When
     * the helper reports location permission, it shows its location dialog. Otherwise, on API 23
     * and above, it requests fine and coarse location directly if the system says a rationale
     * should be shown, and in every other case it shows the app permission dialog.
     */
    private void checkLocationPermission() {
        if (LocationPermissionHelper.hasLocationPermission(activity)) {
            LocationPermissionHelper.showLocationPermissionDialog(activity, 23000);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Set<String> permissionsSet = new LinkedHashSet<>();
                    permissionsSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionsSet.add(Manifest.permission.ACCESS_COARSE_LOCATION);

                    String[] permission = permissionsSet.toArray(new String[]{});
                    requestPermissions(permission, 23000);
                } else {
                    LocationPermissionHelper.showAppPermissionDialog(null, this, 23000);
                }
            } else {
                LocationPermissionHelper.showAppPermissionDialog(null, this, 23000);
            }
        }
    }

    //显示 附近的地址
    private void showNearbyList(ArrayList<GeoAddressInfo> list, int selectIndex) {
        // Does nothing until setupRecyclerView has created the adapter. Lists longer than 20 are
        // cut to the first 20, so 35 nearby addresses show rows 0 to 19.
        if (null != recommendAdapter) {
            if (list.size() > 20) {
                recommendAdapter.setData(list.subList(0, 20));
            } else {
                recommendAdapter.setData(list);
            }

            recommendAdapter.setSelectIndex(selectIndex);
        }
    }

    /**
     * Replaces the tag list with one tag whose title is the current keyword and whose id is empty,
     * so the typed text can still be picked when the search finds nothing.
     */
    private void showSearchKeyTag() {
        tagList.clear();
        KeywordTag tag = new KeywordTag();
        tag.setId("");
        tag.setTitle(searchKey);
        tagList.add(tag);
        tagAdapter.setData(tagList);
        tagAdapter.show();
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the first view from the arguments. With no keyword it shows the passed nearby list, if
     * any, in recommend mode. With a keyword it only switches to the result adapters, which stay
     * empty until a search reply arrives.
     */
    private void refreshContent() {
        if (TextUtils.isEmpty(searchKey)) {
            searchResults.clear();
            if (nearbyList != null) {
                showNearbyList(nearbyList, selectIndex);
            }
            updateRecommendView();
        } else {
            showSearchResultView();
        }
    }

    /**
     * Page 1 replaces earlier results and later pages append. A null list adds nothing, so a null
     * first-page reply leaves the view empty.
     */
    private void appendResults(List<GeoAddressInfo> newList) {
        if (pageIndex == 1) {
            searchResults.clear();
        }
        if (newList != null) {
            searchResults.addAll(newList);
        }
        showSearchResultView();
    }

    /**
     * Ends all three loading indicators: the loading bar, the base loading state and the
     * pull-to-refresh, which closes after a 100 ms delay.
     */
    private void finishLoadingAndRefresh() {
        if (loadingBar != null) loadingBar.hide();
        finishLoading();
        smartRefreshLayout.finishRefresh(100);
    }

    /**
     * The adapters appear in the order recommend, search results, then tag. Each one is shown or
     * hidden rather than removed, so this order is also the on-screen order.
     */
    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addRecommendAdapter(adapters);
        addSearchResultAdapter(adapters);
        addTagAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    private void addTagAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper subAdapterStyle = new LinearLayoutHelper();
        tagAdapter = new CustomTagSubAdapter(activity, subAdapterStyle);
        tagAdapter.setOnItemClickListener(this);
        adapters.add(tagAdapter);
    }


    /**
     * Starts with the location state read in onCreate, a header item and a visible title. Its open
     * action runs the location permission flow.
     */
    private void addRecommendAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper subAdapterStyle = new LinearLayoutHelper();
        recommendAdapter = new SearchAddressAdapter(activity, subAdapterStyle, true);
        recommendAdapter.setLocationEnabled(hasLocationPermission);
        HistoryTagItem tagItem = new HistoryTagItem();
        tagItem.text = "推荐位置";
        recommendAdapter.setHeader(tagItem);
        recommendAdapter.setOnItemClickListener(this);
        recommendAdapter.setTitleVisible(true);
        recommendAdapter.setOpenClickListener(v -> onOpenClick());
        adapters.add(recommendAdapter);
    }

    /**
     * Bound once to searchResults. Later changes reach the screen through the notifyDataSetChanged
     * call in setAdaptersLoading.
     */
    private void addSearchResultAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper subAdapterStyle = new LinearLayoutHelper();
        searchResultAdapter = new SearchAddressAdapter(activity, subAdapterStyle, true);
        searchResultAdapter.setData(searchResults);
        searchResultAdapter.setTitleVisible(false);
        searchResultAdapter.setOnItemClickListener(this);
        adapters.add(searchResultAdapter);
    }

    private void onOpenClick(){
        checkLocationPermission();
    }

    /**
     * A keyword reruns page 1 of the search. A cached nearby list is simply shown again without a
     * request. Otherwise a fresh nearby search is made.
     */
    private void onRetryClick() {
        loadingBar.resetToLoading();
        if (!TextUtils.isEmpty(searchKey)) {
            pageIndex = 1;
            doBackgroundTask(0);
        } else if (nearbyList != null && nearbyList.size() > 0) {
            finishLoadingAndRefresh();
            showLoadingBar(nearbyList.size(), true);
        } else {
            doBackgroundTask(1);
        }
    }

    /**
     * Pull-to-refresh only goes to the network when there is a keyword. Without one it closes the
     * refresh at once and reports the cached nearby count, or 0 when there is none.
     */
    private void onRefreshTriggered(@NonNull RefreshLayout slidingPanel) {
        if (TextUtils.isEmpty(searchKey)) {
            finishLoadingAndRefresh();
            showLoadingBar(nearbyList != null ? nearbyList.size() : 0, true);
        } else {
            pageIndex = 1;
            doBackgroundTask(0);
        }
    }

    /**
     * These argument keys must match the ones read in onCreate. nearbyList is stored as
     * Serializable and coordinates as Parcelable.
     */
    public static SearchTipOfAddressFragment newInstance(String fromPage, String search_key, ArrayList<GeoAddressInfo> nearbyList, Coordinates coordinates, int selectIndex) {
        SearchTipOfAddressFragment fragment = new SearchTipOfAddressFragment();
        Bundle args = new Bundle();
        args.putString("from_page", fromPage);
        args.putString("search_key", search_key);
        args.putParcelable("extra_nearby_location", coordinates);
        args.putSerializable("extra_nearby_list", nearbyList);
        args.putInt("extra_select_index", selectIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the recommend adapter and hides the others. The count passed to showLoadingBar is 1
     * only when the recommend adapter has rows and there are no search results, and 0 otherwise.
     */
    private void updateRecommendView() {
        setAdaptersLoading(false);
        recommendAdapter.show();
        recommendAdapter.notifyDataSetChanged();
        if (recommendAdapter.getItemCount() > 0 && searchResults.size() == 0) {
            showLoadingBar(1, true);
        } else {
            showLoadingBar(0, true);
        }
    }

    /**
     * The opposite of updateRecommendView: the search-result adapter is shown and the recommend
     * adapter is hidden.
     */
    private void showSearchResultView() {
        setAdaptersLoading(true);
        recommendAdapter.hide();
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onExtraInit() {
        // The layout may lack the loading bar, so every setup call is guarded. The bar's retry
        // button runs onRetryClick.
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
            loadingBar.setEmptyAlignParentTop(getResources().getDimensionPixelOffset(R.dimen.pad30));
            loadingBar.setRetryButtonListener(this::onRetryClick);
        }
    }

    @Override
    public void onSearchResult(@Nullable List<GeoAddressInfo> list, Object tag) {
        // A missing or non-Integer tag counts as Integer.MAX_VALUE, the same tag
        // doBackgroundTask(1) sends, so such a reply takes the nearby branch.
        finishLoadingAndRefresh();
        int from = Integer.MAX_VALUE;
        if (tag != null && tag instanceof Integer) {
            from = (int) tag;
        }
        if (Integer.MAX_VALUE == from) {
            // A non-empty nearby reply replaces the cached list, drops any earlier selection and
            // shows recommend mode. An empty one clears the empty message and reports zero items.
            if (list != null && list.size() > 0) {
                nearbyList = new ArrayList<>(list);
                showNearbyList(nearbyList, -1);
                updateRecommendView();
            } else {
                loadingBar.setEmptyTextViewText("");
                showLoadingBar(0, true);
            }
        } else if (from > loadedIndex) {
            loadedIndex = from;
            appendResults(list);

            if (searchResults.isEmpty()) {
                if (TextUtils.equals(fromPage, "page_type_text") || TextUtils.equals(fromPage, "page_type_article")) {
                    loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
                    showLoadingBar(0, true);
                } else {
                    // 添加TAG
                    showSearchKeyTag();
                }
            } else {
                tagAdapter.hide();
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void doBackgroundTask(int taskIndex) {
        // Task 0 is a keyword search. It is skipped for an empty keyword, and each call takes the
        // next request number. Task 1 searches near coordinates with the Integer.MAX_VALUE tag,
        // which onSearchResult routes to the nearby branch.
        if (taskIndex == 0) {
            if (!TextUtils.isEmpty(searchKey)) {
                int requestIndex = ++requestCount;
                searchPresenter.searchAddress(searchKey, false, requestIndex, this);
            }
        } else if (taskIndex == 1) {
            searchPresenter.searchNearby(coordinates, Integer.MAX_VALUE, this);
        }
    }

    @Override
    protected void initListeners() {
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this::onRefreshTriggered);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // While a pull-to-refresh is running, touches on the list are consumed, so rows cannot be
        // tapped or scrolled while their content is being replaced.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    return true;
                }
                return super.onInterceptTouchEvent(rv, e);
            }
        });

        // Every scroll state change, including the start of a drag, calls onTabSelected(0) on the
        // host listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (searchListener != null) {
                    searchListener.onTabSelected(0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // nothing here
    }

    /**
     * Ignored until onAttach has created the searcher. Input is trimmed, so whitespace-only text
     * behaves like an empty keyword, and the list jumps back to the top before anything else
     * changes.
     */
    public void search(String keyword) {
        if (searchPresenter == null) return;

        pageIndex = 1;
        String key;
        if (TextUtils.isEmpty(keyword)) {
            key = "";
        } else {
            key = keyword.trim();
        }

        RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);
        searchKey = key;
        if (!TextUtils.isEmpty(key)) {
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            doBackgroundTask(0);
        } else if (nearbyList != null && nearbyList.size() > 0) {
            // Raising loadedIndex to a fresh request number makes onSearchResult drop any keyword
            // reply still in flight, so that reply cannot replace the nearby view shown here.
            loadedIndex = ++requestCount;
            searchKey = key;
            searchResults.clear();
            if (loadingBar != null) {
                loadingBar.hide();
            }
            showNearbyList(nearbyList, -1);

            updateRecommendView();
        } else {
            // There is no cached nearby list, so a nearby search is made behind the loading bar.
            if (loadingBar != null) {
                loadingBar.resetToLoading();
            }
            doBackgroundTask(1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchUgcListener) {
            searchListener = (SearchUgcListener) activity;
        }

        // A new searcher is created on each attach, and onDestroy releases it.
        searchPresenter = new GeoAddressSearcher(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys leave fromPage and searchKey null, which the TextUtils checks treat as
        // empty.
        Bundle args = getArguments();
        if (args != null) {
            fromPage = args.getString("from_page");
            searchKey = args.getString("search_key");
            nearbyList = (ArrayList<GeoAddressInfo>) args.getSerializable("extra_nearby_list");
            selectIndex = args.getInt("extra_select_index", -1);
            coordinates = args.getParcelable("extra_nearby_location");
        }
        // Read here, before the view exists, because addRecommendAdapter passes this value to the
        // recommend adapter.
        hasLocationPermission = LocationPermissionHelper.isLocationEnabled(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searchPresenter.release();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Any failure reported to this fragment falls back to a nearby search.
        super.onFailure(e);
        doBackgroundTask(1);
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onResume() Activity.onResume} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Location state can change while the fragment is paused, so it is read again and pushed
        // to the recommend adapter whenever that adapter is visible.
        hasLocationPermission = LocationPermissionHelper.isLocationEnabled(activity);
        if (!recommendAdapter.isHidden()) {
            recommendAdapter.setLocationEnabled(hasLocationPermission);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // rootView is kept for onExtraInit and initListeners, which look up views through it.
        // setupRecyclerView must run before refreshContent, because refreshContent uses the
        // adapters it creates.
        this.rootView = rootView;
        pageIndex = 1;
        initPage();
        setupRecyclerView();
        refreshContent();
    }

    @Override
    public void onLocationResult(Location location) {
        super.onLocationResult(location);
        // Coordinates are created if none were passed, and written back into the arguments so a
        // recreated fragment keeps the latest fix. A nearby search around them follows.
        if (coordinates == null) {
            coordinates = new Coordinates();
        }
        coordinates.setLon(location.getLongitude());
        coordinates.setLat(location.getLatitude());
        Bundle args = getArguments();
        if (args != null) {
            args.putParcelable("extra_nearby_location", coordinates);
        }
        doBackgroundTask(1);
    }

    @Override
    public void onSubItemClick(int position, Object data) {
        // Every sub-adapter reports here, so recommend rows, search results and the keyword tag
        // all take this path. TagHeaderView data is converted before it goes to toLabel.
        AtUserTipHelper.saveToHistory(data, activity);
        Intent intent = new Intent();
        intent.putExtra("extra_moon_show_tip", AtUserTipHelper.toLabel(data instanceof TagHeaderView ? AtUserTipHelper.convertHistoryTag2Tag((TagHeaderView) data) : data));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Whenever the fragment becomes visible without location permission, the app permission
        // dialog is shown. Before onAttach, activity is null and nothing happens.
        if (isVisibleToUser){
            if(activity != null && !LocationPermissionHelper.hasLocationPermission(activity)) {
                LocationPermissionHelper.showAppPermissionDialog(activity, null, 23000);
            }
        }
    }
}
