/*
 * Shows deal venues as markers on a Google map, with a name and address panel for the selected
 * venue, and hands the selected venue off to Google Maps or Waze for navigation. Venues come from
 * DataHolder, and the activity reads them only when the launching intent carries the matching
 * extra key. The map is usable only after onMapReady stores it and calls setupMap; setupMap then
 * waits for the map view's first layout before showVenuesOnMap draws markers and moves the camera.
 * The fields selectedVenue, venues and googleMap are shared by the panel, the markers, the click
 * handlers and the navigation actions. Location permission is requested at startup, and the
 * settings-screen result comes back through onActivityResult.
 */
package com.draleren.expressnews.local.localmap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mb.library.utils.DataHolder;
import com.mb.library.utils.FileUriUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import location.LocationCallback;
import location.LocationRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.install.AppChecker;
import com.yanzhenjie.permission.AndPermission;
import popup.MoreMenuPopup;
import com.yanzhenjie.permission.PermissionListener;

public class LocalMapActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Filled by initViews; showVenueInfo uses them, so initViews must run before any call to
     * showVenueInfo.
     */
    private TextView nameText;
    private TextView addressText;
    /**
     * Null until onMapReady. Every map call below either checks for null or runs only after the
     * map is ready.
     */
    private GoogleMap googleMap = null;

    /**
     * The venue shown in the panel and highlighted on the map. It may be null when no venue was
     * passed and the list is missing or empty.
     */
    private DealVenue selectedVenue;
    private List<DealVenue> venues;
    /**
     * Set when the user taps the my-location button and cleared by the next location update, so
     * that exactly one update after a tap moves the camera.
     */
    private boolean myLocationPending = false;

    /**
     * Created lazily on the first route-button tap that needs it, then reused. Both menu items
     * route back to onClick.
     */
    MoreMenuPopup popupMenu = null;

    boolean firstLocationDone = true;
    Coordinates selectedCoordinates = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the layout cannot be inflated, the activity closes instead of running with
            // missing views.
            setContentView(R.layout.belvonor_local_map_info_layout);
        } catch (Exception e) {
            finish();
            return;
        }

        // The intent extras only flag that a value exists. The objects themselves are read from
        // DataHolder under the same keys.
        Intent intent = getIntent();
        if (intent.hasExtra("venue")) {
            selectedVenue = (DealVenue) DataHolder.getInstance().get("venue");
        }
        if (intent.hasExtra("key_venue_list")) {
            venues = (List<DealVenue>) DataHolder.getInstance().get("key_venue_list");
            // A one-item list with no explicit venue makes that item the selection, so the panel
            // has something to show right away.
            if (venues != null && venues.size() == 1 && selectedVenue == null) {
                selectedVenue = venues.get(0);
            }
        }

        System.gc();
        try {
            // getMapAsync delivers the map later through onMapReady. At this point googleMap is
            // normally still null, which makes the following setupMap call do nothing.
            SupportMapFragment mapF = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            mapF.getMapAsync(this);
            initViews();
            setupMap();
            // Runs after initViews because it writes to nameText and addressText. A null selection
            // leaves the panel empty.
            showVenueInfo(selectedVenue);
            // The request is made only when neither coarse nor fine location is granted. Holding
            // either one skips the prompt.
            if (!AndPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AndPermission.with(getApplicationContext())
                        .requestCode(100)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                        .callback(new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> granted) {
                                // The map may not be ready yet. In that case setupMap enables the
                                // my-location layer once onMapReady arrives.
                                if (LocationPermissionHelper.hasLocationPermission(getApplicationContext()) && googleMap != null) {
                                    googleMap.setMyLocationEnabled(true);
                                }
                                // A granted permission does not mean device location services are
                                // on, so the user is prompted separately.
                                if (!LocationPermissionHelper.isLocationEnabled(LocalMapActivity.this)) {
                                    LocationPermissionHelper.promptEnableLocation(LocalMapActivity.this);
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> denied) {
                                String voiceNames = LocationPermissionHelper.describePermissions(denied);
                                // For permissions the user has permanently denied, a dialog leads
                                // to the system settings. Request code 401 is the one
                                // onActivityResult checks when the user returns.
                                if (AndPermission.hasAlwaysDeniedPermission(LocalMapActivity.this, denied)) {
                                    AndPermission.defaultSettingDialog(LocalMapActivity.this, 401).setTitle("提示").setMessage("请授予App所需的" + voiceNames + "\n是否重新设置权限？").setPositiveButton("OK").show();
                                } else {
                                    ToastUtils.showToast("请授予App所需的" + voiceNames);
                                }
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The display name is "name/nameEn" when both are set, for example "A" and "B" give "A/B".
     * Otherwise it is whichever one is non-empty, or "" if both are empty.
     */
    private void showVenueInfo(DealVenue selectedVenue) {
        if (selectedVenue != null) {
            String vName = "";
            if (!TextUtils.isEmpty(selectedVenue.getName()) && !TextUtils.isEmpty(selectedVenue.getNameEn())) {
                vName = selectedVenue.getName() + "/" + selectedVenue.getNameEn();
            } else if (!TextUtils.isEmpty(selectedVenue.getName())) {
                vName = selectedVenue.getName();
            } else if (!TextUtils.isEmpty(selectedVenue.getNameEn())) {
                vName = selectedVenue.getNameEn();
            }
            nameText.setText(vName);
            addressText.setText(selectedVenue.getAddress());
        }
    }

    /**
     * Does nothing until googleMap is set. The real work happens on the call from onMapReady.
     */
    private void setupMap() {
        if (googleMap != null) {
            try {
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                if (LocationPermissionHelper.hasLocationPermission(this)) {
                    googleMap.setMyLocationEnabled(true);
                }
                // When a list is present and no venue was passed in the intent, the list's first
                // entry becomes the selection.
                if (selectedVenue == null && venues != null && venues.size() > 0) {
                    selectedVenue = venues.get(0);
                }

                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                final View mapView = mapFragment.getView();
                // Markers are drawn only after the map view has been laid out, because
                // showVenuesOnMap reads its measured size to size the bounds box.
                if (mapView != null && mapView.getViewTreeObserver().isAlive()) {
                    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first, so the markers are drawn on the
                            // first layout pass only, not on every later layout.
                            FileUriUtils.removeLayoutListener(mapView.getViewTreeObserver(), this);
                            showVenuesOnMap(venues, selectedVenue);
                        }
                    });
                }
                // showVenuesOnMap later replaces this marker-click listener with its own, so this
                // one is in effect only until the first drawing.
                googleMap.setOnMarkerClickListener(this::onMarkerClick);
                googleMap.setOnMyLocationButtonClickListener(this::onMyLocationButtonClick);
                googleMap.setOnMyLocationChangeListener(this::onMyLocationChange);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Finds the first venue whose latitude and longitude exactly equal the given ones and makes it
     * the selection. If nothing matches, the selection and the panel stay as they were.
     */
    private void selectVenueAt(Coordinates coord) {
        if (coord == null) {
            return;
        }
        if (venues == null) {
            return;
        }
        for (DealVenue venue : venues) {
            if (venue.getCoordinates().getLat() == coord.getLat()
                    && venue.getCoordinates().getLon() == coord.getLon()) {
                selectedVenue = venue;
                showVenueInfo(venue);
                return;
            }
        }
    }

    /**
     * Centers on the tapped marker, selects the venue at that position, and redraws all markers so
     * the highlight follows the selection. Returning false lets the map apply its default
     * marker-click behaviour.
     */
    private boolean onMarkerClick(Marker marker) {
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng((double) marker.getPosition().latitude, (double) marker.getPosition().longitude));
        googleMap.moveCamera(update);
        Coordinates selectedCoord = new Coordinates();
        selectedCoord.setLat(marker.getPosition().latitude);
        selectedCoord.setLon(marker.getPosition().longitude);
        selectVenueAt(selectedCoord);
        showVenuesOnMap(venues, selectedVenue);
        return false;
    }

    /**
     * Returning false keeps the map's default my-location button action. The flag also makes the
     * next location update re-center the camera.
     */
    private boolean onMyLocationButtonClick() {
        myLocationPending = true;
        return false;
    }

    /**
     * Ignores every update except the first one after a my-location button tap.
     */
    private void onMyLocationChange(Location location) {
        if (!myLocationPending) {
            return;
        }
        myLocationPending = false;
        CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        googleMap.moveCamera(update);
    }

    /**
     * Hiding and immediately re-showing the window of the marker captured in showVenuesOnMap keeps
     * that window on screen after a close event. The second argument is not used.
     */
    private static void closeInfoWindowLeft(Marker left, Marker right) {
        if (left != null) {
            left.hideInfoWindow();
            left.showInfoWindow();
        }
    }

    private static void closeInfoWindowRight(Marker left, Marker right) {
        if (left != null) {
            left.hideInfoWindow();
            left.showInfoWindow();
        }
    }

    /**
     * Returning true consumes the click, which suppresses the map's default marker-click
     * behaviour.
     */
    private static boolean onVenueMarkerClick(Marker marker) {
        return true;
    }

    private static boolean onSingleMarkerClick(Marker marker) {
        return true;
    }

    private void navigateWithGoogleMaps() {
        // Google Maps is treated as missing when the package manager has no launch intent for its
        // package.
        if (getPackageManager().getLaunchIntentForPackage("com.google.android.apps.maps") == null) {
            ToastUtils.showToast("请先安装Google Map App");
            return;
        }
        if (selectedVenue != null)
            openGoogleNavigation(selectedVenue);
        else
            ToastUtils.showToast("数据尚未初始化");

    }

    private void navigateWithWaze() {
        if (selectedVenue == null || selectedVenue.getCoordinates() == null)
            ToastUtils.showToast("数据尚未初始化");
        else {
            String input = "https://waze.com/ul?ll=" + selectedVenue.getCoordinates().getLat() + "," + selectedVenue.getCoordinates().getLon();
            Intent waze = new Intent( Intent.ACTION_VIEW, Uri.parse(input));
            waze.addFlags(0);
            startActivity(waze);
        }

    }

    private void openGoogleNavigation(DealVenue venue) {
        try {
            if (AppChecker.isAppInstalled(this, "com.google.android.apps.maps")) {
                // The venue name is URL-encoded inside the parentheses, so a name such as "Cafe A"
                // becomes "Cafe+A", giving for example google.navigation:q=43.65,-79.38(Cafe+A).
                String url = "google.navigation:q=" + venue.getCoordinates().getLat() + "," + venue.getCoordinates().getLon() + "(" + URLEncoder.encode(venue.getName(), "utf-8") + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Restricting the intent to the Google Maps package makes startActivity throw
                // ActivityNotFoundException if that app cannot handle it. The catch below turns
                // that into the same toast.
                intent.setPackage("com.google.android.apps.maps");
                intent.addFlags(0);
                startActivity(intent);
            } else {
                ToastUtils.showToastWithDuration("您尚未安装谷歌地图", Toast.LENGTH_LONG);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (android.content.ActivityNotFoundException ex) {
            ToastUtils.showToastWithDuration("您尚未安装谷歌地图", Toast.LENGTH_LONG);
        }
    }

    /**
     * Clears the map and redraws the markers. With a list, every venue gets a marker and the
     * selected one is blue (hue 240) while the rest are red (hue 0). Without a list, only the
     * selected venue gets a marker. Nothing is drawn while no venue is selected.
     */
    private void showVenuesOnMap(List<DealVenue> activeVenues, DealVenue selectedVenue) {
        if (selectedVenue == null)
            return;
        if (googleMap != null) {
            googleMap.clear();
        }
        //multi markers
        if (activeVenues != null) {
            MarkerOptions markerOpts;

            LatLngBounds.Builder bounds = new LatLngBounds.Builder();

            for (DealVenue venue : activeVenues) {
                LatLng position = new LatLng(venue.getCoordinates().getLat(), venue.getCoordinates().getLon());
                markerOpts = new MarkerOptions();
                markerOpts.position(position);
                bounds.include(position);
                // A venue counts as selected when its coordinates exactly equal the selected
                // venue's, so two venues at the same point would both be highlighted.
                if ((double) venue.getCoordinates().getLat() == (double) selectedVenue.getCoordinates().getLat() &&
                        (double) venue.getCoordinates().getLon() == (double) selectedVenue.getCoordinates().getLon()) {
                    markerOpts.icon(BitmapDescriptorFactory.defaultMarker(240.0F));
                } else {
                    markerOpts.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
                }
                // The title language depends on the news-channel setting: the local name when it
                // is enabled, otherwise the English name.
                markerOpts.title(AppSettings.isNewsChannelEnabled() ? venue.getName() : venue.getNameEn());

                if (googleMap != null) {
                    Marker marker = null;
                    marker = googleMap.addMarker(markerOpts);
                    if (marker != null) {
                        // The map shows only one info window at a time, so after the loop only the
                        // last marker's window remains open.
                        marker.showInfoWindow();
                    }
                    final Marker markerF = marker;
                    // Each pass through the loop replaces both listeners, so only the listeners
                    // from the last venue remain, and they refer to the last marker added.
                    googleMap.setOnInfoWindowCloseListener(info -> {
                        closeInfoWindowLeft(markerF, info);
                    });
                    googleMap.setOnMarkerClickListener(marker1 -> {
                        onMarkerClick(marker1);
                        return onVenueMarkerClick(marker1);
                    });

                }
            }

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            View mapView = mapFragment.getView();
            int width = mapView.getMeasuredWidth();
            int height = mapView.getMeasuredHeight();
            // The bounds box is a square whose side is the smaller view dimension, for example
            // 1080 for a 1080x1920 view. If the view has not been measured yet (0), the screen
            // width is used instead.
            int padding = Math.min(width, height);
            if (padding <= 0) {
                padding = getResources().getDisplayMetrics().widthPixels;
            }

            LatLngBounds objBounds = bounds.build();
            if (googleMap != null) {
                // The last argument is a 50 dp inset, for example 150 px at density 3.0.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(objBounds, padding, padding, (int) (50 * getResources().getDisplayMetrics().density)));
            }
        } else {
            LatLng position = new LatLng((double) selectedVenue.getCoordinates().getLat(), (double) selectedVenue.getCoordinates().getLon());
            MarkerOptions markerOpts = new MarkerOptions();
            markerOpts.position(position);
            markerOpts.title(AppSettings.isNewsChannelEnabled() ? selectedVenue.getName() : selectedVenue.getNameEn());
            markerOpts.icon(BitmapDescriptorFactory.defaultMarker(240.0F));

            Marker marker = null;
            if (googleMap != null) {
                marker = googleMap.addMarker(markerOpts);
                if (marker != null) {
                    marker.showInfoWindow();
                }
                final Marker markerF = marker;
                googleMap.setOnInfoWindowCloseListener(info -> {
                    closeInfoWindowRight(markerF, info);
                });
                googleMap.setOnMarkerClickListener(marker1 -> {
                    return onSingleMarkerClick(marker1);
                });
            }
        }
        LatLng positionActive = new LatLng((double) selectedVenue.getCoordinates().getLat(), (double) selectedVenue.getCoordinates().getLon());

        if (googleMap != null) {
            googleMap.getUiSettings().setCompassEnabled(true);

            // With two or more venues, the camera keeps the zoom chosen from the bounds and only
            // re-centers on the selection. With zero or one list entry, or with no list, it zooms
            // to level 20 on the selection.
            if (activeVenues != null && activeVenues.size() >= 2) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(positionActive));
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(positionActive, 20));
            }
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(@NonNull Marker marker) {
                    View view = getLayoutInflater().inflate(R.layout.textview, null);
                    TextView info = (TextView) view.findViewById(R.id.operate_text);
                    info.setText(marker.getTitle());
                    return view;
                }
            });
        }

    }

    /**
     * Only the back and route buttons are wired here. The popup menu items get this activity as
     * their click handler when the popup is created.
     */
    private void initViews() {
        ImageButton btnBack = findViewById(R.id.btn_back);
        nameText = findViewById(R.id.text_venue_name);
        addressText = findViewById(R.id.text_venue_addr);
        Button btnNavi = findViewById(R.id.btn_route_map);
        btnBack.setOnClickListener(this);
        btnNavi.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        setupMap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the code passed to the settings dialog. Once permission is granted there, a
        // one-off location request runs, and the my-location layer is enabled when its result
        // arrives. A failure is ignored.
        if (requestCode == 401) {
            if (LocationPermissionHelper.hasLocationPermission(this)) {
                LocationRequester.requestLocation(LocalMapActivity.this, new LocationCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        if (googleMap != null && LocationPermissionHelper.hasLocationPermission(LocalMapActivity.this)) {
                            googleMap.setMyLocationEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case and the next come from the popup, which is shown only when both map apps
            // are installed.
            case R.id.more_collect:
                if (popupMenu != null && popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }

                navigateWithGoogleMaps();
                break;
            case R.id.more_report:
                if (popupMenu != null && popupMenu.isShowing()) {
                    popupMenu.dismiss();
                }
                navigateWithWaze();
                break;

            case R.id.btn_route_map:

                // With neither app installed, a centered toast is shown. With both, the user picks
                // from the popup. With only one, that app is opened directly.
                if (!AppChecker.isAppInstalled(this, AppChecker.PACKAGE_GOOGLE_MAPS) &&
                        !AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WAZE)) {
                    Toast t = Toast.makeText(this, "本机未安装地图", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if (AppChecker.isAppInstalled(this, AppChecker.PACKAGE_GOOGLE_MAPS) &&
                        AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WAZE)) {
                    try {
                        if (popupMenu == null) {
                            popupMenu = new MoreMenuPopup(this);
                        }
                        popupMenu.setOnclick(this);
                        popupMenu.show(v, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (AppChecker.isAppInstalled(this, AppChecker.PACKAGE_WAZE)){
                    navigateWithWaze();
                } else {
                    navigateWithGoogleMaps();
                }

                break;

            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
