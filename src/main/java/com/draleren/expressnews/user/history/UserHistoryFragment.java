/*
 * Shows the user's locally recorded browsing history as a paged, pull-to-refresh list, with a
 * second list for keyword search and a popup filter by content kind. A refresh or load-more calls
 * loadHistory, which runs fetchHistory and queryHistory on an IO thread to read one 20-row page
 * from HistoryRecorder. The query uses the current page counter, searchKeyword and filterKeywords,
 * and onHistoryLoaded receives the result on the main thread, fills the adapter and advances the
 * counter. isSearchMode decides which page counter, list, adapter and refresh layout each of these
 * steps uses, and setSearchMode switches which layout is visible. clearAllHistory deletes every
 * record in the background and reports back through HistoryClearListener.
 */
package com.draleren.expressnews.user.history;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.DimPopupWindow;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.UserHistoryItem;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.deeplink.DeepLinkRouter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import api.user.HistoryRecorder;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 浏览足迹列表 (0:全部, 1:折扣, 2:好货, 3:晒晒圈)
 */
public class UserHistoryFragment extends BaseSimpleFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserHistoryAdapter adapter;
    private View rootView;
    /**
     * 1-based page the normal list requests next; pull-to-refresh resets it to 1 and every
     * delivered result adds one, so after page 1 loads the next load-more asks for page 2.
     */
    private int pageIndex = 1;
    private TextView sectionNameView;
    private TextView filterButton;

    private EditText searchEditText;
    private View cancelSearchButton;
    private SmartRefreshLayout searchRefreshLayout;
    private RecyclerView searchRecyclerView;
    /**
     * Same counter for the search list, read by queryHistory only while isSearchMode is true.
     */
    private int searchPageIndex = 1;
    /**
     * Chooses which set of state queryHistory, onHistoryLoaded, onHistoryLoadError and
     * showEmptyView act on.
     */
    private boolean isSearchMode = false;
    /**
     * Rows accumulated in normal mode; cleared when a page 1 result arrives and handed out as-is
     * by getHistoryList.
     */
    private final ArrayList<UserHistoryItem> historyList = new ArrayList<>();
    private final ArrayList<UserHistoryItem> searchResultList = new ArrayList<>();
    private UserHistoryAdapter searchAdapter;
    /**
     * Keyword passed to every query; set to null when leaving search mode, so normal-mode queries
     * run without a keyword.
     */
    private String searchKeyword;
    /**
     * Holds every query and clear subscription so onDestroyView can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private View clearKeywordButton;
    /**
     * Taken from the "type" argument in onCreate and reset to 0 whenever the search mode actually
     * changes.
     */
    private int filterType = 0; //0:全部，1:折扣，2:好货，3:晒晒圈
    /**
     * Derived from filterType by updateFilterLabel and passed to each query; stays empty for the
     * 全部 filter.
     */
    private final List<String> filterKeywords = new ArrayList<>();
    private HistoryClearListener historyClearListener;
    private HistoryLoadedListener historyLoadedListener;

    public interface HistoryClearListener {
        void onCleared();
    }

    /**
     * Fired only for page 1 of the normal list, whether that page is empty or not.
     */
    public interface HistoryLoadedListener {
        void onLoaded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a "type" key, the filter stays 0 (全部).
        Bundle arguments = getArguments();
        if (arguments != null) {
            filterType = arguments.getInt("type", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks up every child view through it.
        rootView = inflater.inflate(R.layout.fragment_user_history, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // CompositeDisposable.clear disposes all pending queries so their results never reach
        // views that are gone, yet it still accepts new subscriptions if the view is created
        // again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        int backgroundColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(backgroundColor);

        View footer = rootView.findViewById(R.id.smart_footer);
        footer.setBackgroundColor(backgroundColor);

        // Load-more asks for the current pageIndex; refresh restarts from page 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //footer, 触发「加载更多」
                loadHistory();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //header, 触发「下拉刷新」
                pageIndex = 1;
                // Clears the end-of-list state an earlier empty page may have set, so the footer
                // can fire again.
                UserHistoryFragment.this.refreshLayout.setNoMoreData(false);
                // Stops load-more from starting while page 1 is pending; onHistoryLoaded and
                // onHistoryLoadError turn it back on for this list.
                UserHistoryFragment.this.refreshLayout.setEnableLoadMore(false);
                loadHistory();
            }

        });

        recyclerView.setBackgroundColor(backgroundColor);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new HistorySpaceDecoration()); //ItemDecoration

        // Keeps the floating section header in step with the first visible row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                UserHistoryAdapter historyAdapter = (UserHistoryAdapter) recyclerView.getAdapter();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (historyAdapter != null && layoutManager != null) {
                    // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when
                    // nothing is laid out, and that value is passed to getSectionTitle unchanged.
                    int topVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    String sectionName = historyAdapter.getSectionTitle(topVisiblePosition);
                    sectionNameView.setText(sectionName);
                }
            }
        });

        // The adapter is created once per fragment instance, so on view recreation the new
        // RecyclerView reattaches the same adapter and its rows.
        if (adapter == null) {
            adapter =  new UserHistoryAdapter(getContext(), true, true);
        }
        recyclerView.setAdapter(adapter);


        searchEditText = rootView.findViewById(R.id.edit_search_key_word);
        clearKeywordButton = rootView.findViewById(R.id.btn_keyword_clear);
        clearKeywordButton.setOnClickListener(v -> clearSearchText(v));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only this callback acts: the clear button follows whether there is text, while the
            // cancel button is shown here but hidden only by focus loss or setSearchMode(false).
            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {//用户已清空keyword
                    clearKeywordButton.setVisibility(View.GONE);
                } else {
                    clearKeywordButton.setVisibility(View.VISIBLE);
                    cancelSearchButton.setVisibility(View.VISIBLE);
                }

            }
        });

        //搜索框焦点变化的监听
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

        //搜索框键盘的回车,搜索按钮的监听
        searchEditText.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));

        // A click on the field sends the same analytics event that gaining focus sends.
        searchEditText.setOnClickListener(v -> {
            trackSearchClick(v);
        });


        cancelSearchButton = rootView.findViewById(R.id.btn_search_cancel);
        cancelSearchButton.setOnClickListener(v -> {
            cancelSearch(v);
        });


        searchRefreshLayout = rootView.findViewById(R.id.search_refresh_layout);
        searchRecyclerView = rootView.findViewById(R.id.search_recycler_view);

        searchRefreshLayout.setBackgroundColor(backgroundColor);

        View searchFooter = rootView.findViewById(R.id.search_smart_footer);
        searchFooter.setBackgroundColor(backgroundColor);

        // Mirrors the normal list's listener; loadHistory reads isSearchMode, so these calls use
        // searchPageIndex and searchKeyword.
        searchRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //footer, 触发「加载更多」
                loadHistory();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //header, 触发「下拉刷新」
                searchPageIndex = 1;
                searchRefreshLayout.setNoMoreData(false);
                searchRefreshLayout.setEnableLoadMore(false);
                loadHistory();
            }

        });

        searchRecyclerView.setBackgroundColor(backgroundColor);
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
        searchRecyclerView.setLayoutManager(llm2);
        searchRecyclerView.addItemDecoration(new HistorySpaceDecoration()); //ItemDecoration

        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                UserHistoryAdapter historyAdapter = (UserHistoryAdapter) recyclerView.getAdapter();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (historyAdapter != null && layoutManager != null) {
                    int topVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    String sectionName = historyAdapter.getSectionTitle(topVisiblePosition);
                    sectionNameView.setText(sectionName);
                }
            }
        });

        if (searchAdapter == null) {
            searchAdapter =  new UserHistoryAdapter(getContext(), true, true);
        }
        searchRecyclerView.setAdapter(searchAdapter);

        // autoRefresh plays the header animation and calls onRefresh above, which loads page 1; in
        // search mode no load is started here.
        if (!isSearchMode) {
            refreshLayout.autoRefresh(); //第一次初始化的时候

        }

        sectionNameView = rootView.findViewById(R.id.section_name);
        filterButton = rootView.findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(v -> showFilterPopup(v));


        showLoading();
        // Sets the button label and fills filterKeywords, so it must run after filterButton has
        // been looked up.
        updateFilterLabel();
    }


    /**
     * Maps filterType to a label and query keywords: 1 gives "deal", 2 gives "sp", 3 gives both
     * "post" and "guide", and 0 or any other value gives no keyword. The list is cleared first so
     * no keyword from the previous filter remains.
     */
    private void updateFilterLabel() {
        filterKeywords.clear();
        switch (filterType) {
            case 1:
                filterButton.setText("折扣");
                filterKeywords.add("deal");
                break;
            case 2:
                filterButton.setText("好货");
                filterKeywords.add("sp");
                break;
            case 3:
                // The label for type 3 depends on AppFlavorUtils.isDe; the keywords do not.
                if (getContext() != null && AppFlavorUtils.isDe(getContext())) {
                    filterButton.setText("攻略");
                } else {
                    filterButton.setText("晒晒圈");
                }
                filterKeywords.add("post");
                filterKeywords.add("guide");
                break;
            case 0:
            default:
                filterButton.setText("全部");
                break;
        }
    }
    /**
     * 点击后，出现的 过滤列表的弹窗
     * @param v
     */
    private void showFilterPopup(View v) {
        // A new popup and new radio buttons are built on every click, so no listener carries over
        // from an earlier popup.
        View popupView = View.inflate(getContext(), R.layout.layout_user_history_filter, null);
        DimPopupWindow historyFilterPopup = new DimPopupWindow(popupView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

        RadioButton radioAll = popupView.findViewById(R.id.radio_all);

        RadioButton radioDeal = popupView.findViewById(R.id.radio_deal);

        RadioButton radioSKu = popupView.findViewById(R.id.radio_sku);

        // Gets the same flavor-dependent label as the button, taken from AppFlavorUtils.isDe.
        RadioButton radioPribeNex = popupView.findViewById(R.id.radio_moon_show);
        if (getContext() != null && AppFlavorUtils.isDe(getContext())) {
            radioPribeNex.setText("攻略");
        } else {
            radioPribeNex.setText("晒晒圈");
        }

        /**
         * 0:全部，1:折扣，2:好货，3:晒晒圈
         */
        switch (filterType) {
            // Marks the current filter before any listener is attached, so these setChecked calls
            // start no reload; a filterType outside 1 to 3 marks 全部.
            case 1:
                radioDeal.setChecked(true);
                radioDeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                break;
            case 2:
                radioSKu.setChecked(true);
                radioSKu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                break;
            case 3:
                radioPribeNex.setChecked(true);
                radioPribeNex.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                break;

            case 0:
            default:
                radioAll.setChecked(true);
                radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                break;

        }


        // Each radio dismisses the popup; when checked it applies its filter and reloads, and when
        // unchecked it only removes its check icon.
        radioAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAllFilterChecked(historyFilterPopup, radioAll, buttonView, isChecked);
        });

        radioDeal.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onDealFilterChecked(historyFilterPopup, radioDeal, buttonView, isChecked);
        });

        radioSKu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSkuFilterChecked(historyFilterPopup, radioSKu, buttonView, isChecked);
        });

        radioPribeNex.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onPribeNexFilterChecked(historyFilterPopup, radioPribeNex, buttonView, isChecked);
        });

        historyFilterPopup.setOutsideTouchable(true);
        // Dismissing by any route restores the background and the button's selected state.
        historyFilterPopup.setOnDismissListener(() -> onFilterPopupDismiss(historyFilterPopup));

        //弹窗显示时调暗背景
        if (getActivity() != null) {
            historyFilterPopup.dimBackground(getActivity(), 0.3F);
            // The negative offset, converted from dp for the screen density, makes the popup
            // overlap the button's bottom edge by 15 dp.
            int yoff = ScreenUtils.dpToPx(getActivity(), -15.0F);
            historyFilterPopup.showAsDropDown(filterButton, 0, yoff);
            filterButton.setSelected(true);
        }

    }

    /**
     * Puts a dip1 gap above every row and an extra dip48 gap under the last row; with no context
     * attached all four offsets stay 0.
     */
    class HistorySpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // May be NO_POSITION (-1) for a view being removed; with an item count of 0 that still
            // equals count - 1, so the bottom gap is applied.
            int pos = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (getContext() != null) {
                outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.dip1);
                if (pos == state.getItemCount() - 1) {
                    outRect.bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        }
    }

    /**
     * 查询历史记录
     * @return
     */
    private ArrayList<UserHistoryItem> queryHistory(List<String> queryFilterKeywords) {
        // Runs on the IO thread through fetchHistory and requests 20 rows of the page chosen by
        // isSearchMode. It returns null when the fragment has no context, and fetchHistory turns
        // that into an empty list.
        if (getContext() != null) {
            int queryPageIndex;
            if (isSearchMode) {
                queryPageIndex = searchPageIndex;
            } else {
                queryPageIndex = pageIndex;
            }
            ArrayList<UserHistoryItem> list = HistoryRecorder.getInstance(getContext()).queryHistory(queryPageIndex, 20, searchKeyword, queryFilterKeywords);
            return list;
        }
        return null;
    }

    private void hideKeyboard(@NonNull Context context, IBinder binder) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; flag 0 hides the keyboard
        // without extra conditions.
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(binder, 0);
        }

    }

    /**
     * Emits exactly one non-null list and never completes; anything queryHistory throws is sent to
     * onError by Observable.create and lands in onHistoryLoadError.
     */
    private void fetchHistory(ObservableEmitter<ArrayList<UserHistoryItem>> emitter) throws Throwable {
        ArrayList<UserHistoryItem> historyItems = queryHistory(filterKeywords);
        //查询结果
        if (historyItems == null) {
            emitter.onNext(new ArrayList<>());
        } else {
            emitter.onNext(historyItems);
        }
    }

    /**
     * 查询历史记录
     */
    private void loadHistory() {

        // Reads on the io scheduler and delivers on the main thread; the disposable is kept so
        // onDestroyView can cancel it.
        Observable<ArrayList<UserHistoryItem>> obs = Observable.create(emitter -> fetchHistory(emitter));
        Disposable disposable = obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onHistoryLoaded(o), throwable -> onHistoryLoadError(throwable));
        disposables.add(disposable);
    }

    /**
     * For page 1 the list is cleared and the adapter gets setData, while later pages are appended
     * with addData. An empty page marks no-more-data, and on page 1 it also shows the empty view
     * with refresh and load-more off. The counter advances even after an empty page: an empty page
     * 3 leaves it at 4, but the no-more-data state keeps the footer from asking again.
     */
    private void onHistoryLoaded(Object result) throws Throwable {
        if (isSearchMode) {

            // Re-enables both gestures because onRefresh turned load-more off.
            searchRefreshLayout.setEnableRefresh(true);
            searchRefreshLayout.setEnableLoadMore(true);

            if (searchPageIndex == 1) {
                searchRefreshLayout.finishRefresh();
                searchResultList.clear();
                // The keyboard is hidden on the first page only, so paging further does not touch
                // it.
                hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken()); //第一页的时候才隐藏
            } else {
                searchRefreshLayout.finishLoadMore(); // 加载后面的页
            }

            // Always true for results from fetchHistory, which emits only ArrayList values.
            if (result instanceof ArrayList) {
                ArrayList<UserHistoryItem> loaded = (ArrayList<UserHistoryItem>) result;
                if (loaded.size() > 0) {
                    searchResultList.addAll(loaded);
                    if (searchPageIndex == 1) {
                        // The adapter gets the page itself, while searchResultList keeps its own
                        // accumulated copy of the rows.
                        searchAdapter.setData(loaded);
                    } else {
                        searchAdapter.addData(loaded);
                    }
                } else {
                    searchRefreshLayout.setNoMoreData(true);
                    if (searchPageIndex == 1) {
                        showEmptyView();
                        // Passing the empty page clears rows left from an earlier search.
                        searchAdapter.setData(loaded);
                        searchRefreshLayout.setEnableRefresh(false);
                        searchRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
            searchPageIndex++;
        } else {

            refreshLayout.setEnableRefresh(true); //使能 loadmore
            refreshLayout.setEnableLoadMore(true);

            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
                historyList.clear();
            } else {
                refreshLayout.finishLoadMore();
            }

            if (result instanceof ArrayList) {
                ArrayList<UserHistoryItem> loaded = (ArrayList<UserHistoryItem>) result;
                if (loaded.size() > 0) {
                    historyList.addAll(loaded);
                    if (pageIndex == 1) {
                        adapter.setData(loaded);
                    } else {
                        adapter.addData(loaded);
                    }
                } else {
                    refreshLayout.setNoMoreData(true);
                    if (pageIndex == 1) {
                        showEmptyView();
                        adapter.setData(loaded);
                        refreshLayout.setEnableRefresh(false); //禁用掉 loadmore
                        refreshLayout.setEnableLoadMore(false);
                    }
                }

                // Notifies after the first page only, including an empty one.
                if (pageIndex == 1) {
                    if (historyLoadedListener != null) {
                        historyLoadedListener.onLoaded();
                    }
                }
            }

            pageIndex++;
        }

    }

    /**
     * Prints the error, re-enables refresh and stops the active indicator, then shows a toast if
     * attached. The page counter is not advanced, so the next attempt asks for the same page.
     */
    private void onHistoryLoadError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();


        if (isSearchMode) {
            searchRefreshLayout.setEnableRefresh(true); //使能loadmore

            if (searchPageIndex == 1) {
                searchRefreshLayout.finishRefresh(); //结束header刷新
            } else {
                searchRefreshLayout.setEnableLoadMore(true);
                searchRefreshLayout.finishLoadMore(); // 隐藏掉footer, 代表加载完毕
            }
        } else {
            refreshLayout.setEnableRefresh(true); //使能 loadmore
            refreshLayout.setEnableLoadMore(true);

            if (pageIndex == 1) {
                refreshLayout.finishRefresh(); //结束header刷新
            } else {
                searchRefreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }

        if( getContext() != null) {
            ToastUtils.showToast("查询失败");
        }
    }

    /**
     * Stores the filter under "type", which onCreate reads; 0 to 3 select a filter and any other
     * value shows 全部.
     */
    public static UserHistoryFragment newInstance(int type) {
        UserHistoryFragment fragment = new UserHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 清空搜索关键字
     * @param v
     */
    private void clearSearchText(View v) {
        // Setting empty text fires the TextWatcher, which hides the clear button; search mode
        // stays as it is.
        searchEditText.setText("");
    }

    /**
     * 搜索框焦点变化时上报点击事件，并切换取消按钮的显示
     * @param v
     * @param hasFocus
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        // Reacts only to the search field: gaining focus sends an analytics event whose id part is
        // empty when logged out. The cancel button stays visible while the field is focused or
        // search mode is on.
        if (searchEditText == v) {
            if (hasFocus) {
                String url = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:userrecentview";
                AnalyticsEvent event = new AnalyticsEvent();
                event.platform = "dm";
                event.module = "user";
                AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-recentview-search", url, event);
            }

            if (hasFocus || isSearchMode)  {
                cancelSearchButton.setVisibility(View.VISIBLE);
            } else {
                cancelSearchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Consumes both the down and the up event of ENTER and SEARCH, so the field takes no further
     * action on them, and searches only on ACTION_UP, so one press starts one search. Empty text
     * only shows a toast.
     */
    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {//当用户按下回车按键，或者点击搜索按钮时，隐藏输入法，开始搜索
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String keyword = searchEditText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showToast(getString(R.string.dm_tips_search_keywords_is_empty));
                } else {
                    if (!isSearchMode) {
                        // Switching first shows the search layout and resets the filter to 全部
                        // before startSearch loads.
                        this.setSearchMode(true);
                    }

                    startSearch(keyword);

                    hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());
                }
            }

            return true;
        }

        return false;

    }

    private static void trackSearchClick(View v) {
        String url = "yh:" + (UserSession.isLoggedIn() ? UserSession.getCachedId() : "") + "|pf:android|pgn:userrecentview";

        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.module = "user";
        AnalyticsTracker.trackEvent("dm-user-click", "click-dm-user-recentview-search", url, event);
    }

    /**
     * 取消搜索
     * @param v
     */
    private void cancelSearch(View v) {
        // Focus is cleared while still in search mode, so onSearchFocusChanged keeps the cancel
        // button visible; setSearchMode(false) then hides it, and autoRefresh reloads the normal
        // list from page 1.
        searchEditText.clearFocus();
        setSearchMode(false);
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh(); //触发header, 加载;  //来自用户取消查询的.
    }

    /**
     * Sets filterType 0 and rebuilds filterKeywords, then resets the visible list's end state and
     * calls autoRefresh. Its onRefresh restarts at page 1 with the new keywords, so old rows are
     * replaced rather than added to.
     */
    private void onAllFilterChecked(DimPopupWindow historyFilterPopup, RadioButton radioAll, CompoundButton buttonView, boolean isChecked) {
        historyFilterPopup.dismiss();

        if (isChecked) {
            filterType = 0;
            updateFilterLabel();

            // Hides the loading bar, which may still show an empty view from the previous filter.
            loadingBar.setVisibility(View.GONE);
            if (isSearchMode) {
                searchRecyclerView.smoothScrollToPosition(0);
                searchRefreshLayout.setNoMoreData(false);
                searchRefreshLayout.setEnableRefresh(true);
                searchRefreshLayout.setEnableLoadMore(true);
                searchRefreshLayout.autoRefresh(); //触发header, 加载
            } else {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.autoRefresh(); //触发header, 加载
            }

            radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else {

            radioAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Same steps as onAllFilterChecked with filterType 1, which queries the "deal" keyword.
     */
    private void onDealFilterChecked(DimPopupWindow historyFilterPopup, RadioButton radioDeal, CompoundButton buttonView, boolean isChecked) {
        historyFilterPopup.dismiss();

        if (isChecked) {
            filterType = 1;
            updateFilterLabel();

            loadingBar.setVisibility(View.GONE);
            if (isSearchMode) {
                searchRecyclerView.smoothScrollToPosition(0);
                searchRefreshLayout.setNoMoreData(false);
                searchRefreshLayout.setEnableRefresh(true);
                searchRefreshLayout.setEnableLoadMore(true);
                searchRefreshLayout.autoRefresh(); //触发header, 加载
            } else {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.autoRefresh(); //触发header, 加载
            }

            radioDeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else {

            radioDeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * Same steps as onAllFilterChecked with filterType 2, which queries the "sp" keyword.
     */
    private void onSkuFilterChecked(DimPopupWindow historyFilterPopup, RadioButton radioSKu, CompoundButton buttonView, boolean isChecked) {
        historyFilterPopup.dismiss();

        if (isChecked) {
            filterType = 2;
            updateFilterLabel();

            loadingBar.setVisibility(View.GONE);
            if (isSearchMode) {
                searchRecyclerView.smoothScrollToPosition(0);
                searchRefreshLayout.setNoMoreData(false);
                searchRefreshLayout.setEnableRefresh(true);
                searchRefreshLayout.setEnableLoadMore(true);
                searchRefreshLayout.autoRefresh(); //触发header, 加载
            } else {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.autoRefresh(); //触发header, 加载
            }

            radioSKu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else {

            radioSKu.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * Same steps as onAllFilterChecked with filterType 3, which queries "post" and "guide".
     */
    private void onPribeNexFilterChecked(DimPopupWindow historyFilterPopup, RadioButton radioPribeNex, CompoundButton buttonView, boolean isChecked) {
        historyFilterPopup.dismiss();

        if (isChecked) {
            filterType = 3;
            updateFilterLabel();

            loadingBar.setVisibility(View.GONE);
            if (isSearchMode) {
                searchRecyclerView.smoothScrollToPosition(0);
                searchRefreshLayout.setNoMoreData(false);
                searchRefreshLayout.setEnableRefresh(true);
                searchRefreshLayout.setEnableLoadMore(true);
                searchRefreshLayout.autoRefresh(); //触发header, 加载
            } else {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.autoRefresh(); //触发header, 加载
            }

            radioPribeNex.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else {

            radioPribeNex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    private void onFilterPopupDismiss(DimPopupWindow historyFilterPopup) {
        if (getActivity() != null) {
            // Passes 0.0F where showFilterPopup passed 0.3F.
            historyFilterPopup.dimBackground(getActivity(), 0.0F);
            filterButton.setSelected(false);
        }
    }

    /**
     * Runs on the IO thread: deletes with a null argument, then counts with a null argument and
     * reports success only when the count is 0 or less.
     */
    private void clearHistoryInBackground(ObservableEmitter<Boolean> emitter) throws Throwable {
        HistoryRecorder.getInstance(getContext()).deleteHistory(null);

        long remainingCount = HistoryRecorder.getInstance(getContext()).countHistory(null);
        if (remainingCount <= 0L) {
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
    }

    /**
     * Does nothing once the fragment is detached. On success it empties the list, shows the empty
     * view, turns both gestures off, resets pageIndex to 1 and notifies the listener; otherwise it
     * shows a failure toast.
     */
    private void onHistoryCleared(Object result) throws Throwable {
        if (getContext() != null) {
            hideLoading();
            Boolean success = (Boolean) result;
            if (success.booleanValue()) {
                historyList.clear();
                if (adapter != null) {
                    // Hands the fragment's own list, now empty, to the adapter.
                    adapter.setData(historyList);
                }

                showEmptyView();
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
                pageIndex = 1;
                if (historyClearListener != null) {
                    historyClearListener.onCleared();
                }
            } else {
                ToastUtils.showToast(getString(R.string.dm_tips_history_clear_failed));
            }

        }
    }

    /**
     * Needs the view to exist, because setSearchMode uses the view fields. Leaving search mode
     * first means the result shows in the normal list.
     */
    public void clearAllHistory() {
        setSearchMode(false);

        if (getContext() != null) {
            showDialog();

            Observable<Boolean> obs = Observable.create(emitter -> clearHistoryInBackground(emitter));
            // An error is only printed, so onHistoryCleared is not called for it.
            Disposable d = obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> onHistoryCleared(o), e -> e.printStackTrace());
            disposables.add(d);
        }
    }

    /**
     * Returns the live list that later loads clear and refill, not a copy.
     */
    public ArrayList<UserHistoryItem> getHistoryList() {
        return historyList;
    }

    /**
     * Stores the keyword and the flag even for empty input but loads only for a non-empty keyword.
     * Layout visibility is left to setSearchMode, which onSearchKey calls before this. With a
     * search layout present, autoRefresh restarts at page 1; otherwise loadHistory uses the
     * current searchPageIndex.
     */
    protected void startSearch(String keyword) {
        isSearchMode = true;
        searchKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {

            if (searchRecyclerView != null) {
                searchRecyclerView.scrollToPosition(0);
            }

            if (searchRefreshLayout != null) {
                searchRefreshLayout.setEnableRefresh(true);
                searchRefreshLayout.autoRefresh(); //触发header, 加载
                loadingBar.setLoadingState(View.GONE);
            } else {
                loadHistory();
            }

        }
    }

    public void setOnHistoryClearListener(HistoryClearListener historyClearListener) {
        this.historyClearListener = historyClearListener;
    }

    public void setOnHistoryLoadedListener(HistoryLoadedListener historyLoadedListener) {
        this.historyLoadedListener = historyLoadedListener;
    }

    protected void setSearchMode(boolean searchMode) {
        // The filter resets only on a real change of mode, so repeated calls keep the chosen
        // filter.
        if (isSearchMode != searchMode) {
            filterType = 0; //重置为全部
            updateFilterLabel();
        }

        // Leaving search mode drops the keyword, text, results and keyboard but starts no load;
        // callers such as cancelSearch trigger the normal list refresh themselves.
        isSearchMode = searchMode;
        if (searchMode) {

            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            searchKeyword = null;
            // Empty text fires the TextWatcher, which hides the clear button.
            searchEditText.setText("");
            cancelSearchButton.setVisibility(View.GONE);
            searchResultList.clear();
            hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());
            if (historyList.size() > 0) {
                loadingBar.setLoadingState(View.GONE);
            }

            if (searchAdapter != null) {
                // Gives the adapter the now-empty result list so old search rows disappear.
                searchAdapter.setData(searchResultList);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            searchRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Search mode shows the no-related-data message with no action, passing empty text and a null
     * listener. Normal mode shows the empty-history message with a button that opens the deal home
     * page.
     */
    protected void showEmptyView() {

        if(getContext() != null) {
            if (isSearchMode) {
                String msg = getString(R.string.dm_tips_no_related_data);
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_default, msg, "", null);
            } else {
                String msg = getString(R.string.dm_tips_history_empty);
                String actionText = getString(R.string.no_data_view_other);
                loadingBar.showEmptyWithButtonAction(R.drawable.icon_no_data_default, msg, actionText, v -> openDealHome(v));
            }
        }

    }

    /**
     * Opens a fixed scheme URI through DeepLinkRouter using the current context.
     */
    private void openDealHome(View v) { //打开优惠首页
        String uri = "dealmooncanada://home/deal";
        DeepLinkRouter.openSchemeUrlSimple(getContext(), uri);
    }
}
