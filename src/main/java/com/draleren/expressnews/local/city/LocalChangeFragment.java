/*
 * Lists the cities a user can pick and acts on the pick. onActivityCreated runs initPageAndLoad,
 * which builds the list, header and adapter, then merges whatever city data is held into
 * displayCities. A network request is started only when that list is empty. onResponse takes a
 * CityStatusResponse (current, opened and upcoming cities) and rebuilds the list; deliverResult
 * shows the error path. The adapter holds displayCities by reference, so every rebuild refills
 * that same list in place. onItemClick then broadcasts the chosen city, saves it, or returns it to
 * the hosting activity, depending on sourceType.
 */
package com.draleren.expressnews.local.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ca.com.belvonor.android.R;

import com.mb.library.utils.location.LocalCityManager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.more.set.AppSettings;
import listener.DataListener;
import com.draleren.expressnews.utils.ToastUtils;

import header.CityListHeader;

import storage.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.response.AlbumRequest;
import app.response.CityStatusResponse;

public class LocalChangeFragment extends BaseListFragment implements DataListener {
    private View rootView;
    private Activity activity;

    private CityListAdapter cityAdapter;
    private boolean needsLoad = false;
    public LocalCity currentCity = new LocalCity();

    private List<LocalCity> openedCities = new ArrayList<LocalCity>();
    private List<LocalCity> upcomingCities = new ArrayList<LocalCity>();
    private List<LocalCity> displayCities = new ArrayList<LocalCity>();
    private CityListHeader headerView = null;

    private boolean errorShown = false;
    private boolean canLoadMore = true;
    private int firstVisibleItem = 0;
    private String selectedCityId = "";
    /**
     * Set by the activity: 1 broadcasts a home-list change, 2 only returns the city, anything else
     * does both plus more.
     */
    private int sourceType = 0;

    private String sourceIdCityId = "";

    public static LocalChangeFragment newInstance() {
        LocalChangeFragment fragment = new LocalChangeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void setSelectedCityId(String cityId) {
        this.selectedCityId = cityId;
    }

    public void setSourceIdCityId(String sourceIdCityId) {
        this.sourceIdCityId = sourceIdCityId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pull_to_refresh_list_load, null);
        return rootView;
    }

    public void showEmptyState() {
        footerLayout.showNoMore();
    }

    /**
     * Builds all opened cities followed by at most the first two upcoming ones, then moves the
     * current city to the front by id. For example, opened [A,B], upcoming [C,D,E] and current D
     * gives [D,A,B,C]. With current E instead, E is not in [A,B,C,D], so it is just prepended:
     * [E,A,B,C,D].
     */
    private void refreshCityList() {
        List<LocalCity> localCityList = new ArrayList<>(new ArrayList<LocalCity>(openedCities));
        if (upcomingCities.size() <= 2) {
            localCityList.addAll(new ArrayList<LocalCity>(upcomingCities));
        } else {
            localCityList.addAll(new ArrayList<LocalCity>(upcomingCities.subList(0, 2)));
        }
        int currentIndex = -1;
        if (!TextUtils.isEmpty(currentCity.getId())) {
            for (int i = 0; i < localCityList.size(); ++i) {
                if (localCityList.get(i).getId().equals(currentCity.getId())) {
                    currentIndex = i;
                    break;
                }
            }
            if (currentIndex >= 0) {
                localCityList.remove(currentIndex);
            }
            // The response's currentCity object is inserted, not the list's matching entry.
            localCityList.add(0, currentCity);
        }

        // Refilled in place rather than reassigned because the adapter was built with this exact
        // list.
        displayCities.clear();
        displayCities.addAll(new ArrayList<LocalCity>(localCityList));
        // With no cities nothing is cached or shown, and the adapter is never set on the list.
        if(displayCities.size()>0) {
            LocalCityManager.getInstance(activity.getApplication()).saveAllCitiesDataToFile(activity.getApplicationContext(), JSON.toJSONString(
                    displayCities));
            if (headerView != null) {
                headerView.refresh();
            }
            // Applies the selected id before notifying, so the checkmark is drawn on the first
            // redraw.
            listView.setAdapter(cityAdapter);
            applySelectedCity();
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initPageAndLoad(int savedInstanceState) {
        // initListeners must run before refreshCityList because it creates the list view and the
        // adapter that refreshCityList uses.
        markStarted();
        initListeners();
        initViews();
        onExtraInit();
        showLoading();

        needRefresh = false;

        refreshCityList();
        // An empty list here (first creation, or after onDetach cleared it) is the only case that
        // sets needsLoad and triggers the request.
        if (displayCities.size() <= 0) {
            needsLoad = true;
            runOnReady(savedInstanceState);
        }
    }

    @Override
    protected void onExtraInit() {
        if (activity == null) activity = getActivity();
        presenter = new LoadingViewController(activity, rootView);
        presenter.setListener(this);
    }

    @Override
    public void onResponse(Object response, Object extra) {
        // Only a CityStatusResponse updates the lists. A field that comes back null keeps its
        // previous value, and finishLoading runs for any response. A response that arrives after
        // onDetach (which drops the current city and the adapter) is ignored.
        if (getActivity() == null) return;
        if (response instanceof CityStatusResponse) {
            CityStatusResponse.CityStatusResponseData data = ((CityStatusResponse) response).getResponseData();
            if (data != null) {
                if (data.getCurrentCity() != null) {
                    currentCity = data.getCurrentCity();
                }
                if (data.getOpenedCities() != null) {
                    openedCities = data.getOpenedCities();

                    // Opened cities are also cached on their own, separately from the merged list
                    // that refreshCityList saves.
                    String citiesJson = JSON.toJSONString(openedCities);
                    if (!TextUtils.isEmpty(citiesJson)) {
                        FileUtils.writeBytes(FileUtils.cacheDir, "opened_city_list.txt", citiesJson.getBytes());
                    }
                }
                if (data.getUpcomingCities() != null) {
                    upcomingCities = data.getUpcomingCities();
                }
                // canLoadMore is true by default and is false when restored from a state without
                // the key; when false, the footer shows "no more".
                loadMoreEnabled = canLoadMore;
                refreshCityList();
                if (loadMoreEnabled) {
                    enableLoadMore();
                } else {
                    disableLoadMore();
                    footerLayout.showNoMore();
                }
                onLoadComplete();
            }
        }
        finishLoading();
    }

    @Override
    protected void doBackgroundTask(int savedInstanceState) {
        // Requests only when initPageAndLoad asked for one and none is in flight; errorShown is
        // reset so the next failure toasts once.
        if (!needsLoad) return;

        if (isLoading()) {
            return;
        }
        errorShown = false;
        markLoading();
        // The fragment is the listener, so the reply comes back through onResponse.
        new AlbumRequest(activity).checkLocationCity(this, AppSettings.getCoordinates(activity), null);
    }

    @Override
    protected void initListeners() {
        try {
            initListView(rootView);
            listView.setDividerHeight(0);
            headerView = new CityListHeader(activity);
            listView.addHeaderView(headerView.getView());
            cityAdapter = new CityListAdapter(activity, 0, displayCities);
            applySelectedCity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void deliverResult(Message msg) {
        super.deliverResult(msg);
        // Clears needsLoad so doBackgroundTask will not request again until initPageAndLoad sets
        // it.
        needsLoad = false;
        autoLoadMore = true;

        if (loadingMore) {
            // The footer text is Chinese when the news channel is enabled and English otherwise.
            String msgShow = AppSettings.isNewsChannelEnabled(getActivity()) ? "加载失败，点击重试" : "Error,Retry";
            footerLayout.setEmpty(msgShow);
        }
        // At most one toast per request, since only doBackgroundTask clears errorShown.
        if (!errorShown) {
            errorShown = true;
            String strMeg = ErrorMessageUtils.getErrorMessage(msg.obj);
            ToastUtils.showToast(strMeg);
        }
        onLoadComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            initPageAndLoad(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys match onSaveInstanceState. pageIndex defaults to 1, and the saved
            // loadMoreEnabled comes back as canLoadMore. firstVisibleItem is saved but not read
            // here.
            pageIndex = savedInstanceState.getInt("mPage", 1);
            canLoadMore = savedInstanceState.getBoolean("isCanLoadMore");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops all list state so the next attach starts empty and loads again; the null activity
        // check in onResponse keeps a late reply from using it.
        displayCities.clear();
        currentCity = null;
        openedCities.clear();
        upcomingCities.clear();
        headerView = null;
        cityAdapter = null;
        loadMoreEnabled = true;
        needRefresh = false;
        loadingMore = false;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions count header rows; with one header, position 3 maps to displayCities index 2.
        int VHC = listView.getHeaderViewsCount();
        if (position < VHC) return;

        LocalCity city = displayCities.get(position - VHC);

        // Only opened cities can be picked; taps on any other status are ignored.
        if (!"opened".equals(city.getStatus())) return;
        // Home-list mode stores the city for the home list, broadcasts a change and finishes with
        // result code 101 and no data.
        if (sourceType == 1) {
            Intent intent = new Intent();
            intent.setAction("HOME.CATEGORY.CITY.CHANGE");
            intent.putExtra("city", city);
            AppSettings.setHomeListCategoryCity(activity, city);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            activity.setResult(101);
            activity.finish();
            activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
        } else if (sourceType == 2) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
        } else {
            Intent intent = new Intent();
            // Must be checked before the store below: "ADD" is sent only when no home-list city
            // was saved before.
            if (AppSettings.getHomeListCategoryCity(activity) != null) {
                intent.setAction("HOME.CATEGORY.CITY.CHANGE");
            } else {
                intent.setAction("HOME.CATEGORY.CITY.ADD");
            }
            AppSettings.setHomeListCategoryCity(activity, city);
            intent.putExtra("city", city);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            selectedCityId = city.getId();
            AppSettings.setUserSelectedDataCity(activity, city);
            Intent intent1 = new Intent();
            intent1.putExtra("city", city);
            intent1.putExtra("cityId", city.getId());
            // Picks the name in the language preferred by the news-channel setting and falls back
            // to the other one. For example, with the news channel on, an empty name and nameEn
            // "Toronto" gives "Toronto"; if both are empty, "" is sent.
            String name = "";
            if (AppSettings.isNewsChannelEnabled(activity)) {
                if (!TextUtils.isEmpty(city.getName())) {
                    name = city.getName();
                } else if (!TextUtils.isEmpty(city.getNameEn())) {
                    name = city.getNameEn();
                }
            } else {
                if (!TextUtils.isEmpty(city.getNameEn())) {
                    name = city.getNameEn();
                } else if (!TextUtils.isEmpty(city.getName())) {
                    name = city.getName();
                }
            }
            intent1.putExtra("cityName", name);
            intent1.putExtra("mCityUrl", city.getUrl());
            intent1.putExtra("sourceIdCityId", sourceIdCityId);
            activity.setResult(Activity.RESULT_OK, intent1);
            activity.finish();
            activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
            App.cityChanged = true;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mPage", pageIndex);
        outState.putBoolean("isCanLoadMore", loadMoreEnabled);
        outState.putInt("firstVisibleItem", firstVisibleItem);
    }

    /**
     * Mode 1 checks the saved home-list city. Other modes use the id passed by the activity,
     * falling back to the saved user-selected city. When the chosen source is null, the adapter
     * keeps its previous id.
     */
    private void applySelectedCity() {
        if (cityAdapter == null) return;

        if (sourceType == 1) {
            LocalCity localCity = AppSettings.getHomeListCategoryCity(activity);
            if (localCity != null) {
                cityAdapter.setSelectedCityId(localCity.getId());
            }
        } else {
            if (TextUtils.isEmpty(selectedCityId)) {
                LocalCity currentCity = AppSettings.getUserSelectedDataCity(getContext());
                if (currentCity != null) {
                    cityAdapter.setSelectedCityId(currentCity.getId());
                }
            } else {
                cityAdapter.setSelectedCityId(selectedCityId);
            }
        }
    }
}
