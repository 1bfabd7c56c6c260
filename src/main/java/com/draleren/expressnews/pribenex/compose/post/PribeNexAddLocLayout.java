/*
 * Shows a location row for a post, plus a horizontal strip of nearby place suggestions, and lets
 * the user pick, clear or search for a place. The host calls setActivity or setFragment, then
 * setShowNearby and updateCoordinates. Coordinates go to GeoAddressSearcher, whose results fill
 * the strip through GeoAddressAdapter, and updateVisibility decides whether the strip shows. Taps
 * on the row or the arrow pass the location permission and service checks before the search page
 * opens for request code 4, and the host reports the chosen place back through
 * showSelectedAddress. Item taps and clearing a place notify the LocationListener.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.LocationPermissionHelper;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class PribeNexAddLocLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private AppCompatCheckedTextView titleView;
    private AppCompatCheckedTextView subtitleView;
    private CheckableImageButton iconView;
    private CheckableImageButton arrowView;
    private View dividerView;
    private View locationLayout;

    private GeoAddressAdapter adapter;

    /**
     * Latest nearby results; this list is shared by the adapter, the visibility check and the list
     * passed to the search page.
     */
    private ArrayList<GeoAddressInfo> nearbyList = new ArrayList<>();

    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;

    /**
     * Gates updateCoordinates, so no nearby search runs until setShowNearby(true) has been called.
     */
    private boolean showNearby;
    private GeoAddressInfo selectedAddress;
    /**
     * Index of the chosen place in the strip, or -1 once the selection is cleared; it is passed to
     * the search page.
     */
    private int selectedIndex = -1;
    /**
     * Coordinates of the last nearby search; used to skip repeated searches and as the search
     * page's reference point.
     */
    private Coordinates coordinates;

    private GeoAddressSearcher searcher;
    /**
     * When false, taps on the row and the arrow are ignored; set through setCanEdit.
     */
    private boolean canEdit = true;
    private LocationListener locationListener;

    public PribeNexAddLocLayout(Context context) {
        super(context);
        initView();
    }

    public PribeNexAddLocLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PribeNexAddLocLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.pribenex_add_location, this);

        searcher = new GeoAddressSearcher(getContext());
    }

    private void onLocationClick(View view) {
        if (!canEdit) {
            return;
        }

        requestLocationPermission();
    }

    /**
     * An item with null data opens the search page. Otherwise the tapped place becomes the
     * selection, which hides the strip, and the listener is told.
     */
    private void onAddressItemClick(int index, Object data, View view) {
        if (data == null) {
            openSearchPage();
        } else {
            GeoAddressInfo geoAddress = (GeoAddressInfo) data;
            showSelectedAddress(index, geoAddress);

            if (locationListener != null) {
                locationListener.onLocationSelected(geoAddress);
            }
        }
    }

    /**
     * The arrow's checked state mirrors whether a place is shown. Checked with a place clears it
     * (index -1) and reports null to the listener; checked without a place opens search; unchecked
     * goes through the permission flow.
     */
    private void onArrowClick(View view) {
        if (!canEdit) {
            return;
        }

        if (arrowView.isChecked()) {
            if (selectedAddress != null) {
                showSelectedAddress(-1, null);
                if (locationListener != null) {
                    locationListener.onLocationSelected(null);
                }
            } else {
                openSearchPage();
            }
        } else {
            requestLocationPermission();
        }
    }

    /**
     * With permission granted and location services on, opens search only when nothing is
     * selected. With services off, shows the services dialog through the activity, or else through
     * the fragment, with request code 23000. Without permission, requests location access when the
     * system says a rationale applies, and otherwise shows the app permission dialog.
     */
    private void requestLocationPermission() {
        if (LocationPermissionHelper.hasLocationPermission(getContext())) {
            if (LocationPermissionHelper.isLocationEnabled(getContext())) {
                if (selectedAddress == null) {
                    openSearchPage();
                }
            } else {
                if (activityRef != null && activityRef.get() != null) {
                    LocationPermissionHelper.showLocationPermissionDialog(activityRef.get(), 23000);
                } else if (fragmentRef != null && fragmentRef.get() != null) {
                    LocationPermissionHelper.showLocationServiceDialogForFragment(fragmentRef.get(), 23000);
                }
            }
        } else {
            Activity activity = activityRef != null ? activityRef.get() : null;
            Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;

            boolean showRationale = false;
            // shouldShowRequestPermissionRationale and requestPermissions exist only from API 23
            // onward, so below that showRationale stays false and the request branch is never
            // reached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showRationale = (activity != null && activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                        || (fragment != null && fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION));
            }

            if (showRationale) {
                // LinkedHashSet keeps insertion order, so fine location is requested before
                // coarse.
                LinkedHashSet<String> set = new LinkedHashSet<>();
                set.add(Manifest.permission.ACCESS_FINE_LOCATION);
                set.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                String[] permissions = set.toArray(new String[0]);

                if (activity != null) {
                    activity.requestPermissions(permissions, 23000);
                } else {
                    fragment.requestPermissions(permissions, 23000);
                }
            } else {
                LocationPermissionHelper.showAppPermissionDialog(activity, fragment, 0);
            }
        }
    }

    /**
     * Returns early when the coordinates equal the last searched ones, so repeated updates for the
     * same spot start no search. The callback replaces the whole list; null results leave it
     * empty, which hides the strip.
     */
    private void searchNearby(Coordinates coordinates) {
        if (this.coordinates != null && this.coordinates.equals(coordinates)) {
            return;
        }

        this.coordinates = coordinates;
        searcher.searchNearby(coordinates, null, new GeoAddressSearcher.SearchCallback() {
            @Override
            public void onSearchResult(@Nullable List<GeoAddressInfo> results, Object data) {
                nearbyList.clear();

                if (results != null) {
                    nearbyList.addAll(results);
                }

                adapter.setAddressList(nearbyList);
                updateVisibility();
            }
        });
    }

    /**
     * Returns early when UgcUtils.isClickAllowed refuses the tap. Entries with relation type 100
     * are left out of the list sent to the page, and the current coordinates, if any, travel as a
     * GeoAddressInfo holding only lon and lat.
     */
    private void openSearchPage() {
        if (!UgcUtils.isClickAllowed()) {
            return;
        }

        Intent intent = new Intent(getContext(), ActivitySearchGeoAddress.class);

        ArrayList<GeoAddressInfo> exclusionNearByList = new ArrayList<>();
        for (GeoAddressInfo geoAddressInfo : nearbyList) {
            if (geoAddressInfo.getRelationType() == 100) {
                continue;
            }
            exclusionNearByList.add(geoAddressInfo);
        }

        intent.putExtra("extra_nearby_list", exclusionNearByList);
        intent.putExtra("extra_select_index", selectedIndex);

        if (coordinates != null) {
            GeoAddressInfo nearbyLocation = new GeoAddressInfo();
            nearbyLocation.setLon(coordinates.getLon());
            nearbyLocation.setLat(coordinates.getLat());
            intent.putExtra("extra_nearby_location", nearbyLocation);
        }

        // The activity is preferred when both are set; the result returns to whichever one started
        // the page, under request code 4.
        if (activityRef != null && activityRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(activityRef.get());
            activityRef.get().startActivityForResult(intent, 4);
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            KeyboardUtils.hideKeyboardForActivity(fragmentRef.get().getActivity());
            fragmentRef.get().startActivityForResult(intent, 4);
        }
    }

    /**
     * The strip shows only when permission is granted, location services are on, nothing is
     * selected and there is at least one nearby result; in every other case it is hidden.
     */
    private void updateVisibility() {
        if (LocationPermissionHelper.hasLocationPermission(getContext())
                && LocationPermissionHelper.isLocationEnabled(getContext())
                && selectedAddress == null) {
            recyclerView.setVisibility(nearbyList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public boolean isShowNearby() {
        return showNearby;
    }

    public GeoAddressInfo getSelectedAddressInfo() {
        return selectedAddress;
    }

    public void cancelSearch() {
        searcher.release();
    }

    /**
     * Ignored unless nearby display is on; otherwise forwards to searchNearby, which skips
     * unchanged coordinates.
     */
    public void updateCoordinates(Coordinates coordinates) {
        if (showNearby) {
            searchNearby(coordinates);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The strip starts hidden and stays hidden until a search result arrives and
        // updateVisibility shows it.
        recyclerView = findViewById(R.id.recycler_location);
        recyclerView.setVisibility(GONE);
        titleView = findViewById(R.id.location_title);
        subtitleView = findViewById(R.id.location_subtitle);
        iconView = findViewById(R.id.location_icon);
        arrowView = findViewById(R.id.location_arrow);
        dividerView = findViewById(R.id.title_divider);
        subtitleView.setVisibility(GONE);
        dividerView.setVisibility(VISIBLE);

        locationLayout = findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this::onLocationClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int position = parent.getChildAdapterPosition(view);

                // Offsets round half up, e.g. App.density of 2.0 gives 20 on the right, and 30 on the
                // left for the first item.
                outRect.right = (int) (10 * App.density + 0.5);

                if (position == 0) {
                    outRect.left = (int) (15 * App.density + 0.5);
                }
            }
        };
        recyclerView.addItemDecoration(decoration);

        this.adapter = new GeoAddressAdapter(getContext());
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(this::onAddressItemClick);
        arrowView.setOnClickListener(this::onArrowClick);
    }

    /**
     * The arrow becomes INVISIBLE rather than GONE, so the row keeps its layout width.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;

        locationLayout.setClickable(this.canEdit);
        arrowView.setVisibility(this.canEdit ? VISIBLE : INVISIBLE);
    }

    /**
     * Turning this off hides the whole layout and stops updateCoordinates from searching.
     */
    public void setShowNearby(boolean showNearby) {
        this.showNearby = showNearby;
        setVisibility(showNearby ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean visible) {
        findViewById(R.id.divider5).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Holds the selection state in one place: stores the index and address, then syncs the title,
     * the check states, the subtitle and the divider. Clearing resets the title and calls
     * updateVisibility, which may bring the strip back. Setting a place hides the strip and, when
     * a full address exists, shows it as a subtitle in place of the divider.
     */
    public void showSelectedAddress(int index, GeoAddressInfo geoAddress) {
        this.selectedIndex = index;
        this.selectedAddress = geoAddress;

        if (geoAddress == null) {
            titleView.setText("你的位置");
            titleView.setChecked(false);
            iconView.setChecked(false);
            // invalidate makes the icon redraw with its new checked look.
            iconView.invalidate();
            arrowView.setChecked(false);

            subtitleView.setVisibility(GONE);
            dividerView.setVisibility(VISIBLE);

            updateVisibility();
        } else {
            String locationDesc = geoAddress.getDisplayName();
            titleView.setText(locationDesc);
            titleView.setChecked(true);

            iconView.setChecked(true);
            iconView.invalidate();

            recyclerView.setVisibility(GONE);
            arrowView.setChecked(true);

            String address = geoAddress.getRelationFullAddress();
            if (!TextUtils.isEmpty(address)) {
                subtitleView.setText(address);
                subtitleView.setVisibility(VISIBLE);
                dividerView.setVisibility(GONE);
            } else {
                subtitleView.setVisibility(GONE);
                dividerView.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * Both references are weak; whichever is set and still alive is used, with the activity tried
     * first.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public interface LocationListener {

        void onLocationSelected(GeoAddressInfo geoAddress);
    }
}
