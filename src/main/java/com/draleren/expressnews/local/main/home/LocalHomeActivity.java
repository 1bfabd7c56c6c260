/*
 * Runs the local-city home screen: it finds the current city, hosts LocalHomeFragmentKt in
 * content_frame and handles the city, search, partnership and share buttons. The city comes from
 * intent extras, then saved settings, then a GPS lookup. That lookup asks for location permission,
 * reads a location and checks it against the server, with the result arriving in onRequestSuccess.
 * The picker uses request code 200, and its result comes back two ways: through onActivityResult
 * and through CityChangeEvent on the EventBus. Both paths update currentCity and currentCityId,
 * refresh the title and push the city into the fragment. The static App.gpsCityResolved flag stops
 * the GPS lookup once a city has been resolved.
 */
package com.draleren.expressnews.local.main.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.response.AlbumRequest;
import app.response.CityStatusResponse;

import bus.EventBus;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValuePair;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.PopMenu;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.ShareHelper;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.yanzhenjie.permission.AndPermission;

import com.draleren.expressnews.local.medical.ReportShareContent;
import deal.venue.widget.TrackingUtils;

import event.CityChangeEvent;

import fbshare.FacebookShareUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.mb.library.utils.location.LocalCityManager;
import location.LocationCallback;
import location.LocationRequester;


import com.yanzhenjie.permission.PermissionListener;

import app.model.ShareInfo;

import sharemenu.ItemClickListener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

/**
 * Local tab home screen: city header, search entry, share popup and the local home list fragment.
 */
public class LocalHomeActivity extends SlideBackAppCompatActivity {

    /**
     * Either restored from the fragment manager or newly created in onCreate. applyCity uses it
     * without a null check.
     */
    private LocalHomeFragmentKt homeFragment;
    private ViewGroup contentFrame;
    /**
     * Kept in step with currentCityId. A lookup through cityManager can still leave it null for an
     * unknown id.
     */
    private LocalCity currentCity;
    private String currentCityId;
    /**
     * Only overwritten when the city has a non-empty name, so it can keep the previous city's
     * label.
     */
    private String cityName;
    private TextView cityNameView;
    private LocalCityManager cityManager;
    /**
     * The share payload for the popup, not a helper. setupShare rebuilds it on every share.
     */
    private ShareInfo shareHelper;
    private String sourceCityId;
    private PopMenu shareDialog;
    private ShareHelper shareController;
    private String sessionId = "";
    /**
     * The EventBus subscription made in onCreate. onDestroy disposes of it so the activity stops
     * receiving city events.
     */
    private Disposable cityDisposable;
    /**
     * Receives Tencent share results passed on from onActivityResult. Only a completed share
     * closes the popup and the share sheet.
     */
    private IUiListener shareCallback = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            if (shareController != null) {
                shareController.dismiss();
            }
        }

        @Override
        public void onWarning(int code) {

        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Applies a city picked elsewhere and forwards it to the fragment as a city-picker result.
     */
    private void handleCitySelected(Object event) throws Throwable {
        // The bus carries every kind of event, so anything other than a city change is ignored.
        if (!(event instanceof CityChangeEvent)) {
            return;
        }
        if (homeFragment == null) {
            return;
        }

        if (stateView != null) {
            stateView.hideLoading();
        }
        CityChangeEvent cityChangeEvent = (CityChangeEvent) event;
        // getCityById may return null, and then the fragment gets a null city, the title is
        // cleared and mCityUrl is sent as null.
        currentCityId = cityChangeEvent.getCityId();
        currentCity = cityManager.getCityById(currentCityId);
        applyCity(currentCity);
        refreshTitle();

        Intent result = new Intent();
        result.putExtra("cityId", cityChangeEvent.getCityId());
        result.putExtra("mCityUrl", currentCity != null ? currentCity.getUrl() : null);
        // Reuses request code 200 and RESULT_OK, so the fragment handles a bus event just as it
        // would a result from the picker.
        homeFragment.onActivityResult(200, RESULT_OK, result);
    }

    /**
     * Sets the source city id before the city on every call. Callers either check homeFragment or
     * run only after onCreate has assigned it.
     */
    private void applyCity(LocalCity city) {
        homeFragment.setSourceIdCityId(sourceCityId);
        homeFragment.setCity(city);
    }

    /**
     * Passes the current id so the picker knows the selection. The result returns under code 200
     * to onActivityResult.
     */
    private void openCityPicker() {
        Intent intent = new Intent(LocalHomeActivity.this, LocalChangeActivity.class);
        Bundle b = new Bundle();
        b.putString("cityId", currentCityId);
        intent.putExtras(b);
        startActivityForResult(intent, 200);
    }

    /**
     * The native name is preferred, then the English one. For example, an empty name with nameEn
     * "Toronto" shows and saves "Toronto". If both are empty, the previous cityName (null at
     * first) is saved and shown. A null city only clears the label.
     */
    private void refreshTitle() {
        if (currentCity != null) {
            if (!TextUtils.isEmpty(currentCity.getName())) {
                cityName = currentCity.getName();
            } else if (!TextUtils.isEmpty(currentCity.getNameEn())) {
                cityName = currentCity.getNameEn();
            }
            AppSettings.setLocalCurrentCity(this, cityName);
            cityNameView.setText(cityName);
            return;
        }
        cityNameView.setText("");
    }

    /**
     * Builds the share content from the loaded home data and shows the share popup.
     */
    private void showShareDialog() {
        // Does nothing until the fragment has loaded home data that carries shareInfo.
        if (homeFragment == null || homeFragment.getHomeData() == null || homeFragment.getHomeData().shareInfo == null) {
            return;
        }
        // Errors while building the share are printed, so the tap does nothing instead of
        // crashing.
        try {
            setupShare(homeFragment.getHomeData().shareInfo);
            // The popup is made once and then reused. Its item listener is replaced each time so
            // that it holds the shareHelper that setupShare just rebuilt.
            if (shareDialog == null) {
                shareDialog = new PopMenu(this);
            }
            ItemClickListener itemClickListener = new ItemClickListener(shareHelper, this, shareDialog, this, null);
            itemClickListener.setAnchorView(contentFrame);
            shareDialog.setOnItemListener(itemClickListener);
            shareDialog.show(contentFrame);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackMenuClick(String action) {
        trackEvent(action, "local-menu");
    }

    /**
     * Every event from this screen carries the extra pair pgn = "Local Home", along with the
     * current page source.
     */
    private void trackEvent(String action, String snippet) {
        ArrayList<KeyValuePair> extra = new ArrayList<>();
        String ec = "Local Home";
        extra.add(new KeyValuePair("pgn", ec));
        TrackingUtils.trackEvent(this, action, TrackingUtils.getPageSource(this), snippet, null, extra);
    }

    /**
     * Asks for fine location, then locates the city. A cancelled settings dialog still tries to locate.
     */
    private void requestLocationPermission() {
        // With permission already held, locating starts at once.
        if (AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            locateCity();
        } else {
            AndPermission.with(getApplicationContext())
                    .requestCode(100)
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .callback(new PermissionListener() {
                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            String permissionMsg = LocationPermissionHelper.describePermissions(deniedPermissions);
                            // After a permanent denial, a settings dialog opens with code 401. If
                            // the user comes back with permission granted, onActivityResult calls
                            // locateCity. Cancel also tries to locate. A plain denial still calls
                            // locateCity, whose failure path can open the picker.
                            if (AndPermission.hasAlwaysDeniedPermission(LocalHomeActivity.this, deniedPermissions)) {
                                AndPermission.defaultSettingDialog(LocalHomeActivity.this, 401)
                                        .setTitle("提示")
                                        .setMessage("请授予App所需的" + permissionMsg + "\n是否重新设置权限？")
                                        .setPositiveButton("OK")
                                        .setNegativeButton("Cancel", (dialog, which) -> retryLocation(dialog, which))
                                        .show();
                            } else {
                                locateCity();
                            }
                        }

                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                            locateCity();
                        }

                        private void retryLocation(DialogInterface dialog, int which) {
                            locateCity();
                        }
                    })
                    .start();
        }
    }

    /**
     * Falls back to the city picker when locating fails and no GPS city has been resolved yet.
     */
    private void locateCity() {
        // Both callbacks lead to the city picker when no city can be found, so the screen is never
        // left without a way to choose one.
        LocationRequester.requestLocation(this, new LocationCallback() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The picker only opens while no GPS city has been resolved in the app.
                if (!App.gpsCityResolved) {
                    openCityPicker();
                }
            }

            @Override
            public void onLocationResult(Location location) {
                // A null location is passed on too, so the picker fallback can open.
                onLocationReceived(location);
            }
        });
    }

    /**
     * Share content for the local home page, tagged with the localhome / local utm parameters.
     */
    private void setupShare(share.ShareInfo responseShareInfo) {
        // A new session id, "WX" followed by the current millisecond time, is made for every share
        // and overwrites App.wechatShareTag.
        sessionId = "WX" + System.currentTimeMillis();
        App.wechatShareTag = sessionId;
        shareHelper = new ShareInfo();
        ShareInfo.ShareTarget shareTargetInfo = new ShareInfo.ShareTarget();
        shareTargetInfo.setIncreased(true);
        ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
        utmParams.type = "localhome";
        utmParams.campaignPre = "local";
        ReportShareContent messageConstructor = new ReportShareContent();
        messageConstructor.setShareInfo(utmParams);
        // Maps the response onto the payload: imageUrl becomes the image, title the title, desc
        // the tab title and link the web URL.
        shareHelper.setImgUrl(responseShareInfo.imageUrl);
        shareHelper.setTitle(responseShareInfo.title);
        shareHelper.setTabTitle(responseShareInfo.desc);
        shareHelper.setWapUrl(responseShareInfo.link);
        // The message builder gets the same UTM params and the raw response, so the text it builds
        // matches the payload.
        messageConstructor.setContent(responseShareInfo);
        shareHelper.setShareMessageConstructor(messageConstructor);
        // Mini-program data is attached only when the response has it.
        if (responseShareInfo.miniprogram != null) {
            shareHelper.setMiniProgramInfo(responseShareInfo.miniprogram);
        }
        shareHelper.setUtmParams(utmParams);
        shareHelper.setSharePlatform(shareTargetInfo);
        // Bound to contentFrame as its anchor. showShareDialog and the dismiss paths use this
        // instance.
        shareController = new ShareHelper(this, contentFrame, shareHelper);
        shareController.setStatisticsListener(LocalHomeActivity::onShareCallback);
    }

    private static void onShareCallback(int status) {
    }

    /**
     * Does the same dismissal as shareCallback.onComplete, for code that reports success by
     * calling the activity.
     */
    public void onShareSuccess() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (shareController != null) {
            shareController.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // Only the lookup started in onLocationReceived uses this tag, so other responses are
        // ignored.
        if ("check.location.city".equals(tag)) {
            if (data instanceof CityStatusResponse) {
                CityStatusResponse response = (CityStatusResponse) data;
                if (response.getResponseData() == null) {
                    return;
                }
                LocalCity gpsCity = response.getResponseData().getCurrentCity();
                // Only a city whose status is "opened" is accepted. Any other status, or no city,
                // sends the user to the picker.
                if (gpsCity != null && "opened".equals(gpsCity.getStatus())) {
                    stateView.hideLoading();
                    AppSettings.setSysGpsCity(getApplicationContext(), gpsCity);
                    currentCity = gpsCity;
                    refreshTitle();
                    currentCityId = currentCity.getId();

                    // Setting the flag here makes later location results skip the server lookup.
                    App.gpsCityResolved = true;
                    if ("opened".equals(currentCity.getStatus())) {
                        Intent intent = new Intent();
                        intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                        // The city is saved as both the home list category city and the
                        // user-selected data city. It is then broadcast with action
                        // HOME.CATEGORY.CITY.CHANGE and the city as extra "city".
                        AppSettings.setHomeListCategoryCity(this, currentCity);
                        AppSettings.setUserSelectedDataCity(getApplicationContext(), currentCity);
                        intent.putExtra("city", currentCity);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        if (homeFragment != null) {
                            applyCity(currentCity);
                            // After the new city is applied, the fragment is told to reload its
                            // data.
                            homeFragment.refreshData();
                        }
                    } else {
                        openCityPicker();
                    }
                } else {// 未开通的城市
                    openCityPicker();
                }
            }
        }
    }

    @Override
    public void onRequestError(Object data, Object tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (200 == requestCode && RESULT_OK == resultCode) {
            if (stateView != null) {
                stateView.hideLoading();
            }
            // If the picker returns OK without a cityId, the existing city is reapplied and the
            // title redrawn.
            if(intent.hasExtra("cityId")){
                currentCityId = intent.getStringExtra("cityId");
                currentCity = cityManager.getCityById(currentCityId);
            }
            applyCity(currentCity);
            refreshTitle();
        } else if (200 == requestCode && resultCode == RESULT_CANCELED && TextUtils.isEmpty(currentCityId)) {
            finish();
        }
        // Code 401 is the settings dialog from requestLocationPermission. Locating retries only if
        // the permission is now granted.
        if (requestCode == 401 && AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            locateCity();
        }
        if (homeFragment != null) {
            // Every result reaches the fragment, including code 200, which the fragment also gets
            // from handleCitySelected.
            homeFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (resultCode == RESULT_OK) {
            // share results handled by the Tencent callback
            if (requestCode == 10103 || requestCode == 10104) {
                // Tencent share codes 10103 and 10104 with RESULT_OK return here, so Facebook and
                // super never see them.
                Tencent.handleResultData(intent, shareCallback);
                return;
            }
        }
        FacebookShareUtils.getInstance().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.local_main_back) {
            Intent toHomeIntent = new Intent();
            toHomeIntent.setClass(this, MainActivity.class);
            // The back button closes this screen.
            finish();
        } else if (id == R.id.city_share) {
            showShareDialog();
            trackEvent("click-share-local-home", "local-share");
        } else if (id == R.id.local_main_cooperation) {
            Intent intent = new Intent(this, CooperationWebView.class);
            intent.putExtra("cityId", currentCityId);
            if(currentCity!=null){
                intent.putExtra("mCityUrl", currentCity.getUrl());
            }
            startActivity(intent);
            trackMenuClick("click-biz-develop-local-home");
        } else if (id == R.id.local_main_city_name) {
            Intent intent = new Intent(this, LocalChangeActivity.class);
            intent.putExtra("cityId", currentCityId);
            // Uses the same code 200 as openCityPicker, so the result follows the same path in
            // onActivityResult.
            startActivityForResult(intent, 200);
            trackMenuClick("click-select-city-local-home");
        } else if (id == R.id.search_text || id == R.id.local_search_layout) {
            Intent toSearchIntent = new Intent(this, LocalSearchActivity.class);
            toSearchIntent.putExtra("cityId", currentCityId);
            toSearchIntent.putExtra("city", currentCity);
            startActivity(toSearchIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.local_home_title_layout);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View toolBar = findViewById(R.id.tool_bar);
            // The toolbar height is the status bar height plus title_bar_height, and the top
            // padding equals the status bar height. For example, a 63 px status bar and a 144 px
            // title bar give a 207 px toolbar.
            toolBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        initStateView();
        cityManager=LocalCityManager.getInstance(getApplicationContext());
        // A "city" extra, read after the "cityId" extra, overrides both fields when it is present.
        if(getIntent().hasExtra("cityId")){
            currentCityId=getIntent().getStringExtra("cityId");
            currentCity=cityManager.getCityById(currentCityId);
        }
        if (getIntent().hasExtra("sourceIdCityId")) {
            sourceCityId = getIntent().getStringExtra("sourceIdCityId");
        }
        if(getIntent().hasExtra("city")){
            currentCity=(LocalCity)getIntent().getSerializableExtra("city");
            if(currentCity!=null) currentCityId=currentCity.getId();
        }
        findViewById(R.id.local_main_back).setOnClickListener(this);
        findViewById(R.id.city_share).setOnClickListener(this);
        TextView cooperationView = (TextView) findViewById(R.id.local_main_cooperation);
        cityNameView = (TextView) findViewById(R.id.local_main_city_name);
        cityNameView.setOnClickListener(this);
        TextView searchText = (TextView) findViewById(R.id.search_text);
        searchText.setText(AppSettings.isNewsChannelEnabled(this) ?getResources().getString(R.string.hint_str_local_search):getResources().getString(R.string.hint_str_local_search_en));
        findViewById(R.id.local_search_layout).setOnClickListener(this);
        searchText.setOnClickListener(this);
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        cooperationView.setOnClickListener(this);

        // The fallbacks run in order: intent, then the saved user-selected city, then the saved
        // current city.
        if (currentCity == null) {
            currentCity = AppSettings.getUserSelectedDataCity(getApplicationContext());
        }
        if (currentCity == null) {
            currentCity = AppSettings.getCurrentCity(getApplicationContext());
        }
        if (currentCity != null) {
            stateView.hideLoading();
            // An opened city is saved and broadcast along with sourceIdCityId. A city that is not
            // open sends the user to the picker.
            if ("opened".equals(currentCity.getStatus())) {
                currentCityId = currentCity.getId();
                refreshTitle();
                AppSettings.setHomeListCategoryCity(getApplicationContext(), currentCity);
                AppSettings.setUserSelectedDataCity(getApplicationContext(), currentCity);
                Intent intent = new Intent();
                intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                intent.putExtra("city", currentCity);
                intent.putExtra("sourceIdCityId", sourceCityId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }else{
                openCityPicker();
            }
        } else {
            // With no city known, content is shown and the GPS flow starts. Its result arrives
            // asynchronously through onRequestSuccess or the picker.
            stateView.showContent();
            requestLocationPermission();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the fragment manager already holds the fragment. Reusing it prevents
        // a second copy from being added to content_frame.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LocalHomeFragmentKt) {
            homeFragment = (LocalHomeFragmentKt) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
        if (homeFragment == null) {
            // currentCity may be null here when the GPS flow is still pending.
            homeFragment = LocalHomeFragmentKt.newInstance(currentCity, sourceCityId);
            transaction.add(R.id.content_frame, homeFragment);
        } else {
            transaction.show(homeFragment);
        }
        // The commit is allowed after state is saved, so it does not throw if onCreate runs late.
        transaction.commitAllowingStateLoss();
        // 监听筛选城市
        cityDisposable = EventBus.getInstance().toObservable().subscribe(this::handleCitySelected, Throwable::printStackTrace);

        // Swipe-to-go-back is turned off for this screen.
        setSlideBackEnabled(false);
    }

    @Override
    protected void onDestroy() {
        if (cityDisposable != null) {
            cityDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent toHomeIntent = new Intent();
            toHomeIntent.setClass(this, MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Uses the same name order as refreshTitle but never falls back to an older name. For
        // example, an empty name with nameEn "Toronto" gives "Toronto", and a null city gives "".
        String city = currentCity != null ?
                !TextUtils.isEmpty(currentCity.getName()) ?
                        currentCity.getName() : !TextUtils.isEmpty(currentCity.getNameEn()) ?
                        currentCity.getNameEn() : "" : "";
        // The page view is logged on every pause with "local-home" plus the formatted city
        // segment.
        TrackingUtils.trackPageView(this, "local-home" + TrackingUtils.formatSegment(city, true), city, "");
        super.onPause();
    }

    void onLocationReceived(Location location) {
        // Coordinates are saved whenever a location exists, even after the GPS city has been
        // resolved.
        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            AppSettings.setGpsLocation(this, coordinates);
            AppSettings.setSysGpsLocation(this, coordinates, false);
        }

        // Once a city has been resolved, no further city lookup is made.
        if (App.gpsCityResolved) {
            return;
        }

        if (location != null) {
            AlbumRequest request = new AlbumRequest(LocalHomeActivity.this);
            Coordinates latlng = new Coordinates();
            latlng.setLat(location.getLatitude());
            latlng.setLon(location.getLongitude());
            // The result comes back tagged "check.location.city" and is handled in
            // onRequestSuccess.
            request.checkLocationCity(this, latlng, "check.location.city");
        } else {
            // no location and no city yet: let the user pick one
            if(currentCity==null){
                openCityPicker();
            }
        }
    }

}
