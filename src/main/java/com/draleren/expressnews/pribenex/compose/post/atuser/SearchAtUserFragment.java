/*
 * Lets the user pick someone to @-mention. With an empty key it lists recently mentioned users and
 * mutual follows, paged from UserApi.getAtUserList. With a key it shows search results, from
 * DealSearchRequester when any user may be mentioned and from UserApi.searchUserFollows otherwise.
 * Requests go through doBackgroundTask (task 0 searches, task 1 loads the follow lists), whose
 * replies fill three lists backing three adapters stacked in one DelegateAdapter; followMode
 * records which group is on screen. Picking a row hands the user and a tip label back to the
 * hosting activity as its result and finishes it. initRecyclerView must run before the show
 * methods, which use the adapters it creates.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserPageResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.RecyclerViewUtils;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.AtUserTipHelper;
import com.draleren.expressnews.search.SearchUgcListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import model.HistoryTagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.model.UserInfo;
import app.model.UserProfile;

import app.net.model.AtUsersResponse;


import app.filter.DealListResponse;
import app.filter.DealSearchRequester;

import api.user.UserApi;

import display.DensityUtils;

public class SearchAtUserFragment extends BaseRecycleViewFragment implements BaseSubAdapter.OnSubItemClickListener {
	private SmartRefreshLayout smartRefreshLayout;
	private View rootView;
	/**
	 * An empty key means follow-list mode. The key also tags each DealSearchRequester request, so
	 * replies are matched against it.
	 */
	private String searchKey = "";
	private final ArrayList<UserProfile> searchResults = new ArrayList<>();
	private final ArrayList<UserProfile> recentUsers = new ArrayList<>();
	private final ArrayList<UserProfile> mutualUsers = new ArrayList<>();
	private SearchUgcListener searchHost;
	private Activity activity;
	/**
	 * Chooses the search backend in doBackgroundTask and is passed to every adapter.
	 */
	private boolean canAtAnyUser = false;
	private DealSearchRequester searchRequester;
	private final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Holds only the latest Rx search. It is disposed before a new one starts and when the key is
	 * cleared, so a reply for an older key cannot land after a newer one.
	 */
	private Disposable searchDisposable;
	private SearchAtUserAdapter searchAdapter;
	private SearchAtUserAdapter recentAdapter;
	private SearchAtUserAdapter mutualAdapter;
	/**
	 * The follow-list page to request next; a refresh sets it back to 1.
	 */
	private int followPage = 1;
	/**
	 * The page after the last follow page that loaded. onFollowError copies it back into
	 * followPage, undoing a refresh reset that failed.
	 */
	private int nextFollowPage = 1;
	/**
	 * True while the recent and mutual lists are shown and the search list is hidden.
	 */
	private boolean followMode;

	public static SearchAtUserFragment newInstanceForKey(String key) {
		return newInstance(key, false);
	}

	/**
	 * An empty or null key is not stored, so onCreate reads no key and the fragment opens on the
	 * follow lists.
	 */
	public static SearchAtUserFragment newInstance(String key, boolean canAtAnyUser) {
		SearchAtUserFragment fragment = new SearchAtUserFragment();
		Bundle args = new Bundle();
		if (!TextUtils.isEmpty(key)) {
			args.putString("search_key", key);
		}
		args.putBoolean("key_can_at_any_user", canAtAnyUser);
		fragment.setArguments(args);
		return fragment;
	}

	public static SearchAtUserFragment newInstanceForAnyUser(boolean canAtAnyUser) {
		return newInstance(null, canAtAnyUser);
	}

	@Override
	protected void onExtraInit() {
		loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
		if (loadingBar != null) {
			// Resource id 0 is passed for the empty-state image.
			loadingBar.setEmptyImageViewResource(0);
			loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
			loadingBar.setEmptyAlignParentTop(getResources().getDimensionPixelOffset(R.dimen.pad30));
			loadingBar.setRetryButtonListener(() -> reloadData());
		}
	}

	@Override
	protected void initData() {
		// no-op
	}

	@Override
	public void onResponse(Object obj, Object reqTag) {
		super.onResponse(obj, reqTag);
		// Only accept results for the key that is still being searched
		if (searchKey.equals(reqTag) && obj instanceof DealListResponse) {
			DealListResponse listResponse = (DealListResponse) obj;
			boolean hasMore = false;
			if (listResponse.getResponseData() != null && listResponse.getResponseData().getUsers() != null) {
				hasMore = listResponse.getResponseData().getUsers().size() > 0;
				onSearchPageLoaded(listResponse.getResponseData().getUsers(), hasMore);
			} else {
				onSearchPageLoaded(null, hasMore);
			}
		}
	}

	@Override
	public void onRequestFailed(Object obj, Object reqTag) {
		super.onRequestFailed(obj, reqTag);
		// Ends refresh and load-more with load-more disabled and shows the empty state against the
		// current result count.
		finishLoading(searchResults.size(), false);
	}

	@Override
	protected void doBackgroundTask(int task) {
		// Returns without a request when the fragment has no context.
		if (getContext() == null) {
			return;
		}
		if (task == 0) {
			// With an empty key task 0 sends nothing, so calls from onViewCreated in follow mode
			// are harmless.
			if (!TextUtils.isEmpty(searchKey)) {
				if (canAtAnyUser) {
					if (null == searchRequester) {
						searchRequester = new DealSearchRequester();
					}
					int requestTime = (int) (System.currentTimeMillis() / 1000L);
					// Asks for the current page with 10 rows. The key is also passed as the request
					// tag, so onRequestSuccess can drop replies for an older key.
					searchRequester.requestSearch("user", searchKey, pageIndex, 10, false, requestTime, this, searchKey);
				} else {
					// Pages of 20 rows, unlike the 10-row pages of the other backend.
					Observable<UserPageResult> ob = UserApi.getInstance().searchUserFollows(searchKey, pageIndex, 20, true);
					if (null != searchDisposable) {
						searchDisposable.dispose();
					}
					// Results arrive on the main thread, because onSearchResponse updates the
					// adapters and the refresh layout.
					searchDisposable = ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSearchResponse, this::onSearchError);
					disposables.add(searchDisposable);
				}
			}
		} else if (task == 1) {
			// Requests the current followPage. The reply carries both the recent list and the
			// mutual list.
			Disposable followDisposable = UserApi.getInstance().getAtUserList(followPage, true)
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFollowResponse, this::onFollowError);
			disposables.add(followDisposable);
		}
	}

	@Override
	public void onSubItemClick(int position, Object data) {
		// Adds the picked user to the mention history before the result is returned.
		AtUserTipHelper.saveToHistory(data, activity);

		Intent intent = new Intent();
		intent.putExtra("extra_select_user", (Serializable) data);
		// Throws ClassCastException if the row data is not a UserProfile.
		PribeNexLabel pribeNexLabel = buildTipPayload(data);
		intent.putExtra("extra_moon_show_tip", pribeNexLabel);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	protected void initListeners() {
		smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
		smartRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
		smartRefreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			// Swallow touches on the list while a refresh is running
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				return smartRefreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing;
			}
		});

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (searchHost != null) {
					// Any change of scroll state calls the host with tab 0. Hosts that do not
					// implement SearchUgcListener are skipped.
					searchHost.onTabSelected(0);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		if (activity instanceof SearchUgcListener) {
			searchHost = (SearchUgcListener) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// A missing key yields null here. The TextUtils.isEmpty checks treat null as empty, so
			// the fragment starts in follow mode.
			searchKey = args.getString("search_key");
			canAtAnyUser = args.getBoolean("key_can_at_any_user");
			if (canAtAnyUser) {
				// Created eagerly only when any user may be mentioned; doBackgroundTask also
				// creates it lazily.
				searchRequester = new DealSearchRequester();
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
	}

	@Override
	public void onDestroyView() {
		// Disposes pending Rx requests before the views go, so no reply updates a torn-down list.
		disposables.clear();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		pageIndex = 1;
		initPage();
		// Builds the adapters, which bindUserLists, refreshListState and the reply handlers below
		// rely on.
		initRecyclerView();
		if (searchResults.isEmpty()) {
			doBackgroundTask(0);
		}
		// Follow data kept in the fields from an earlier view is rebound instead of fetched again.
		if (!mutualUsers.isEmpty()) {
			bindUserLists();
		} else {
			if (loadingBar != null) {
				loadingBar.resetToLoading();
			}
			doBackgroundTask(1);
		}
		refreshListState();
		if (!TextUtils.isEmpty(searchKey)) {
			// With an unchanged key this only resets the page and scrolls to the top. A key with
			// surrounding spaces is trimmed, differs from the stored one and is searched again.
			updateSearchKey(searchKey);
		}
	}

	public void updateSearchKey(String key) {
		pageIndex = 1;
		String normalizedKey = TextUtils.isEmpty(key) ? "" : key.trim();
		// Always jumps to the top, even when the key is unchanged and nothing is requested.
		RecyclerViewUtils.scrollToPositionSimple(recyclerView, 0);

		if (!TextUtils.isEmpty(normalizedKey)) {
			if (!normalizedKey.equals(searchKey)) {
				searchKey = normalizedKey;
				// autoRefresh triggers onRefreshRequested through the listener, which sends the
				// request. The direct call covers a missing layout or a refresh that did not
				// start. Old results stay until the page-1 reply clears them.
				if (smartRefreshLayout == null || !smartRefreshLayout.autoRefresh()) {
					doBackgroundTask(0);
				}
			}
			return;
		}

		// Clearing the key cancels the pending Rx search so its reply cannot switch the view back
		// to search results.
		if (null != searchDisposable) {
			searchDisposable.dispose();
		}
		if (smartRefreshLayout != null) {
			smartRefreshLayout.finishRefresh();
		}
		searchKey = normalizedKey;
		searchResults.clear();
		showFollowList();
	}

	private void onSearchResponse(UserPageResult response) throws Throwable {
		onSearchPageLoaded(response.getData(), response.isHasMore());
	}

	private void onSearchError(Throwable error) throws Throwable {
		// pageSize holds the page after the last successful load. A failed refresh, which set
		// pageIndex to 1, returns it there. Example: pages 1 and 2 loaded gives pageIndex =
		// pageSize = 3; a refresh sets pageIndex to 1, it fails, and pageIndex is 3 again.
		pageIndex = pageSize;
		finishLoading(searchResults.size(), false);
	}

	private void onFollowResponse(AtUsersResponse response) throws Throwable {
		// The "at" list fills the recent section, and data fills the mutual section.
		onFollowPageLoaded(response.getAtList(), response.getData(), response.isHasMore());
	}

	private void onFollowError(Throwable error) throws Throwable {
		followPage = nextFollowPage;
		finishLoading(mutualUsers.size(), false);
	}

	private void onRefreshRequested(RefreshLayout panel) {
		if (!TextUtils.isEmpty(searchKey)) {
			// A refresh restarts at page 1. Load-more below reuses the page that the last success
			// already advanced.
			pageIndex = 1;
			doBackgroundTask(0);
		} else {
			followPage = 1;
			doBackgroundTask(1);
		}
	}

	private void onLoadMoreRequested(RefreshLayout panel) {
		if (!TextUtils.isEmpty(searchKey)) {
			doBackgroundTask(0);
		} else {
			doBackgroundTask(1);
		}
	}



	private void showFollowList() {
		setSearchAdapterVisible(false);
		mutualAdapter.show();
		mutualAdapter.notifyDataSetChanged();
		followMode = true;
		recentAdapter.show();
		recentAdapter.notifyDataSetChanged();
		// When either follow list has rows and there are no search results, the loading bar gets a
		// count of 1 with load-more enabled.
		if ((!mutualUsers.isEmpty() || !recentUsers.isEmpty()) && searchResults.isEmpty()) {
			showLoadingBar(1, true);
		}
	}

	private void showSearchResults() {
		setSearchAdapterVisible(true);
		mutualAdapter.hide();
		mutualAdapter.notifyDataSetChanged();
		followMode = false;
		recentAdapter.hide();
		recentAdapter.notifyDataSetChanged();
	}

	private void setSearchAdapterVisible(boolean visible) {
		if (!visible) {
			searchAdapter.hide();
		} else {
			searchAdapter.show();
		}
		searchAdapter.notifyDataSetChanged();
	}

	private void bindUserLists() {
		if (mutualAdapter != null) {
			mutualAdapter.setData(mutualUsers);
		}
		if (recentAdapter != null) {
			recentAdapter.setData(recentUsers);
		}
	}

	private void refreshListState() {
		if (TextUtils.isEmpty(searchKey)) {
			searchResults.clear();
			showFollowList();
			return;
		}
		showSearchResults();
	}

	private PribeNexLabel buildTipPayload(Object data) {
		PribeNexLabel pribeNexLabel = new PribeNexLabel();
		LabelLink labelLink = new LabelLink();
		// UserProfile is used through its UserInfo type for the link id and name; the raw object
		// is kept as source data.
		UserInfo userInfo = (UserProfile) data;
		labelLink.setLinkId(userInfo.getId());
		labelLink.setName(userInfo.getName());
		labelLink.setType("user");
		labelLink.setSourceData(data);
		pribeNexLabel.setLabelLinkView(labelLink);
		return pribeNexLabel;
	}

	private void finishLoading(int size, boolean enableLoadMore) {
		// Both the refresh and the load-more indicators are closed, whichever one was running, and
		// the same flag goes to each.
		smartRefreshLayout.finishRefresh(enableLoadMore);
		smartRefreshLayout.finishLoadMore(enableLoadMore);
		showLoadingBar(size, enableLoadMore);
	}

	private void onFollowPageLoaded(List<UserProfile> atUsers, List<UserProfile> mutualUserList, boolean hasMore) {
		// Page 1 replaces both lists. Later pages append to them.
		if (followPage == 1) {
			recentUsers.clear();
			mutualUsers.clear();
		}
		if (atUsers != null) {
			recentUsers.addAll(atUsers);
		}
		if (mutualUserList != null) {
			mutualUsers.addAll(mutualUserList);
		}
		loadingBar.setEmptyTextViewText(activity.getString(R.string.no_data_tip_no_follow));
		if (followPage == 1) {
			smartRefreshLayout.finishRefresh();
			// After page 1 the no-more flag is set directly. After later pages the load-more
			// indicator is closed, marking no more data when hasMore is false.
			smartRefreshLayout.setNoMoreData(!hasMore);
		} else if (!hasMore) {
			smartRefreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			smartRefreshLayout.finishLoadMore(true);
		}
		// If search results are on screen, the follow sections only get notified and stay hidden.
		if (followMode) {
			showFollowList();
			showLoadingBar(mutualUsers.size() + recentUsers.size(), true);
		} else {
			recentAdapter.notifyDataSetChanged();
			mutualAdapter.notifyDataSetChanged();
		}
		// Advances both counters together. Example: a page-1 reply leaves followPage and
		// nextFollowPage at 2.
		nextFollowPage = ++followPage;
	}

	private void onSearchPageLoaded(List<UserProfile> users, boolean hasMore) {
		if (pageIndex == 1) {
			searchResults.clear();
		}
		if (users != null) {
			searchResults.addAll(users);
		}
		// The first search reply after follow mode swaps the visible group. Until then, a new
		// key's search waits with the follow lists showing.
		if (!followMode) {
			searchAdapter.notifyDataSetChanged();
		} else {
			showSearchResults();
		}
		if (pageIndex == 1) {
			smartRefreshLayout.finishRefresh();
			smartRefreshLayout.setNoMoreData(!hasMore);
		} else if (!hasMore) {
			smartRefreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			smartRefreshLayout.finishLoadMore(true);
		}
		loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
		showLoadingBar(searchResults.size(), true);
		// pageIndex moves on to the next page, and pageSize saves that value for onSearchError.
		// Example: page 1 loaded leaves both at 2.
		pageSize = ++pageIndex;
	}

	private void initRecyclerView() {
		VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(activity);
		recyclerView.setLayoutManager(virtualLayoutManager);
		DelegateAdapter delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false,
				getClass().getSimpleName());
		recyclerView.setAdapter(delegateAdapter);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
									   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				int position = parent.getChildAdapterPosition(view);
				// Only the first row of the whole list gets 10dp of top space, whichever section
				// it belongs to.
				if (position == 0) {
					outRect.top = DensityUtils.dpToPx(10.0f);
				}
			}
		});
		// The order here is the on-screen order: recent, then mutual, then search results.
		LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
		createRecentAdapter(adapters);
		createMutualAdapter(adapters);
		createSearchAdapter(adapters);
		delegateAdapter.setAdapters(adapters);
	}

	private void createSearchAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
		searchAdapter = createAdapter(null, adapters, searchResults);
	}

	private SearchAtUserAdapter createAdapter(String title, LinkedList<DelegateAdapter.Adapter> adapters,
											   ArrayList<UserProfile> data) {
		LinearLayoutHelper style = new LinearLayoutHelper();
		SearchAtUserAdapter adapter = new SearchAtUserAdapter(activity, style, canAtAnyUser);
		adapter.setData(data);
		// The search adapter gets a null title, so it has no header row; the follow sections get
		// their fixed header text.
		if (!TextUtils.isEmpty(title)) {
			HistoryTagItem tagItem = new HistoryTagItem();
			tagItem.text = title;
			adapter.setTitleItem(tagItem);
		}
		adapter.setOnItemClickListener(this);
		adapters.add(adapter);
		return adapter;
	}

	private void createRecentAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
		recentAdapter = createAdapter("最近@过的好友", adapters, recentUsers);
	}

	private void createMutualAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
		mutualAdapter = createAdapter("互相关注的好友", adapters, mutualUsers);
	}

	/**
	 * Called by the loading bar's retry button.
	 */
	private void reloadData() {
		loadingBar.resetToLoading();
		if (!TextUtils.isEmpty(searchKey)) {
			pageIndex = 1;
			doBackgroundTask(0);
		} else {
			// When follow data is already present, the loaders are closed and no request is sent.
			if (!mutualUsers.isEmpty()) {
				finishLoading(mutualUsers.size(), true);
				return;
			}
			// Follow mode retries the current followPage rather than page 1.
			doBackgroundTask(1);
		}
	}
}
