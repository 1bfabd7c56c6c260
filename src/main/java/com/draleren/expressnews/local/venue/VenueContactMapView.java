/*
 * Shows a venue's contact block: phone, distance, address with a small static map and, for
 * lawyer-type venues, email and WeChat rows. bindVenue fills the texts and sets which rows are
 * visible. When the venue has an address and nonzero coordinates, it inflates a map layout, finds
 * the map fragment through the supplied FragmentManager and asks it for the map. The map arrives
 * later in onMapReady and is configured by setupMap. A map tap and the go row both put the venue
 * in DataHolder under "venue" and open LocalMapActivity, and each action logs a click event with
 * the stored venue.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mb.library.utils.DataHolder;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.yanzhenjie.permission.AndPermission;

import deal.venue.widget.BaseVenueView;
import deal.venue.widget.TrackingUtils;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class VenueContactMapView extends BaseVenueView implements OnMapReadyCallback {
    private View addressLayout;
    private FragmentManager fragmentManager;
    private TextView addressText;
    private TextView phoneText;
    private TextView distanceText;
    private View emailWxLayout;
    private View emailWxLine;
    private View emailLayout;
    private View centerLine;
    private View wxLayout;
    private TextView emailText;
    private TextView wxText;

    /**
     * Without a FragmentManager (null) the map is never set up, because bindVenue checks it.
     * initViews reads rootView, so rootView must already exist when super(context) returns.
     */
    VenueContactMapView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        initViews();
    }

    /**
     * Runs once the map is ready. The my-location dot is shown only if either location permission
     * is granted, which is why the lint warning is suppressed. All controls and gestures are off,
     * so the map acts as a fixed preview whose only interactions are tap (openMap) and long press
     * (copy address). clear() removes any marker from an earlier call before the single venue
     * marker is added.
     */
    @SuppressLint("MissingPermission")
    private void setupMap(GoogleMap map) {
        if (map == null) {
            return;
        }
        boolean hasPermission = AndPermission.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || AndPermission.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        map.setMyLocationEnabled(hasPermission);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.setOnMapClickListener(latLng -> VenueContactMapView.this.openMap(latLng));
        map.setOnMapLongClickListener(latLng -> VenueContactMapView.this.onAddressLongClick(latLng));
        map.clear();

        MarkerOptions markerOptions = new MarkerOptions();
        // The marker gets a position and the camera moves, at a fixed zoom of 15, only when
        // coordinates exist.
        if (venue != null && venue.getCoordinates() != null) {
            LatLng position = new LatLng(venue.getCoordinates().getLat(), venue.getCoordinates().getLon());

            markerOptions.position(position);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0F));
        }
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_location));

        map.addMarker(markerOptions).showInfoWindow();
    }


    /**
     * Finds the child views and makes this view the click listener for the call, go, email and
     * WeChat rows; onClick tells them apart by view id.
     */
    private void initViews() {
        RelativeLayout callView = rootView.findViewById(R.id.business_call_view);
        phoneText = rootView.findViewById(R.id.business_phone_number);
        RelativeLayout goView = rootView.findViewById(R.id.business_go_view);
        distanceText = rootView.findViewById(R.id.text_business_go);
        addressLayout = rootView.findViewById(R.id.layout_address_map);
        addressText = rootView.findViewById(R.id.text_address_map);

        callView.setOnClickListener(this);
        goView.setOnClickListener(this);

        emailWxLine = rootView.findViewById(R.id.view_line_email_wx);
        centerLine = rootView.findViewById(R.id.view_line_center);
        emailWxLayout = rootView.findViewById(R.id.layout_email_wx);
        emailLayout = rootView.findViewById(R.id.layout_email);
        emailLayout.setOnClickListener(this);
        wxLayout = rootView.findViewById(R.id.layout_wx);
        wxLayout.setOnClickListener(this);

        emailText = rootView.findViewById(R.id.text_email);
        wxText = rootView.findViewById(R.id.text_wx);
    }

    /**
     * The tapped position is ignored. The activity receives the whole venue through the DataHolder
     * singleton, and the extra named "venue" carries only that key string.
     */
    private void openMap(LatLng latLng) {
        if (venue != null) {
            Intent intent = new Intent(context, LocalMapActivity.class);
            DataHolder.getInstance().put("venue", venue);
            intent.putExtra("venue", "venue");
            context.startActivity(intent);
            TrackingUtils.trackClick(context, "click-biz-map", venue, "");
        }
    }

    /**
     * Copies the displayed address text, not the pressed coordinates, and does nothing when the
     * address text is empty.
     */
    private void onAddressLongClick(LatLng latLng) {
        if (!TextUtils.isEmpty(addressText.getText().toString())) {
            TrackingUtils.copyToClipboard(context, addressText.getText().toString(), addressLayout);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setupMap(googleMap);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // A null venue only hides the content; the venue field keeps whatever an earlier call
        // stored.
        if (venue == null) {
            setContentVisible(false);
        } else {
            this.venue = venue;

            setContentVisible(true);

            // An empty phone shows fixed placeholder text instead.
            if (!TextUtils.isEmpty(venue.getPhone())) {
                phoneText.setText(venue.getPhone());
            } else {
                phoneText.setText("暂无电话");
            }
            // The distance label is removed from the layout (GONE) when there is no distance.
            if (!TextUtils.isEmpty(venue.getDistance())) {
                distanceText.setVisibility(View.VISIBLE);
                distanceText.setText(venue.getDistance());
            } else {
                distanceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(venue.getAddress())) {
                addressLayout.setVisibility(View.VISIBLE);
                addressText.setText(venue.getAddress());

                // The map is tried only when coordinates exist and are not both zero, and a
                // FragmentManager was given. For example, lat 0 and lon 12 still qualifies, but
                // exactly (0, 0) gets no map.
                if (venue.getCoordinates() != null && (venue.getCoordinates().getLat() != 0 || venue.getCoordinates().getLon() != 0) && fragmentManager != null) {
                    FrameLayout mapLayout = rootView.findViewById(R.id.layout_map_content);
                    try {
                        // Inflating attaches the map layout under layout_map_content; the fragment
                        // it declares is then looked up by id in fragmentManager.
                        LayoutInflater.from(context).inflate(R.layout.business_map_view_map, mapLayout);

                        Fragment mapFragment = fragmentManager.findFragmentById(R.id.fragment_biz_map);
                        // If the id resolves to nothing or to another fragment type, no map is
                        // requested and onMapReady never runs.
                        if (mapFragment instanceof SupportMapFragment) {
                            ((SupportMapFragment) mapFragment).getMapAsync(this);
                        }
                    } catch (Exception e) {
                        // the map could not be set up; the rest of the view stays usable
                    }
                }
            } else {
                addressLayout.setVisibility(View.GONE);
            }

            // The email/WeChat block shows only for lawyer-type venues that have an email or
            // WeChat info. Each row is then shown on its own, and the center divider appears only
            // when both are present. For example, an email with no WeChat info gives the email row
            // alone with no divider.
            if (venue.isLawyerType()) {
                if (TextUtils.isEmpty(venue.email) && venue.mBizWechatInfo == null) {
                    emailWxLayout.setVisibility(View.GONE);
                    emailWxLine.setVisibility(View.GONE);
                } else {
                    emailWxLayout.setVisibility(View.VISIBLE);
                    emailWxLine.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(venue.email)) {
                        emailLayout.setVisibility(View.GONE);
                    } else {
                        emailLayout.setVisibility(View.VISIBLE);

                        emailText.setText(venue.email);
                    }

                    if (venue.mBizWechatInfo == null) {
                        wxLayout.setVisibility(View.GONE);
                    } else {
                        wxLayout.setVisibility(View.VISIBLE);
                        wxText.setText(venue.mBizWechatInfo.wechat);
                    }

                    if (!TextUtils.isEmpty(venue.email) && venue.mBizWechatInfo != null) {
                        centerLine.setVisibility(View.VISIBLE);
                    } else {
                        centerLine.setVisibility(View.GONE);
                    }
                }
            } else {
                emailWxLayout.setVisibility(View.GONE);
                emailWxLine.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View view) {
        // Every action reads the venue, so taps before the first non-null bind are ignored.
        if (venue == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.business_call_view:
                TrackingUtils.callPhone(context, venue.getPhone(), rootView);
                TrackingUtils.trackClick(context, "click-biz-tel", venue, "");
                break;
            // Same navigation as a map tap, logged under the nav event.
            case R.id.business_go_view:
                Intent intent = new Intent(context, LocalMapActivity.class);
                DataHolder.getInstance().put("venue", venue);
                intent.putExtra("venue", "venue");
                context.startActivity(intent);
                if (view.getId() == R.id.business_go_view) {
                    TrackingUtils.trackClick(context, "click-biz-nav", venue, "");
                } else {
                    TrackingUtils.trackClick(context, "click-biz-map", venue, "");
                }
                break;
            case R.id.layout_email:
                TrackingUtils.sendEmail(context, venue.email, "", "");
                TrackingUtils.trackClick(context, "click-biz-email", venue, "");
                break;
            case R.id.layout_wx:
                // Copies the WeChat id with no anchor view. The click is logged only when the
                // WeChat info type is "biz".
                TrackingUtils.copyToClipboard(context, venue.mBizWechatInfo.wechat, null);

                if (TextUtils.equals(venue.mBizWechatInfo.type, "biz")) {
                    TrackingUtils.trackClick(context, "click-biz-wechat-biz", venue, "");
                }
                break;
        }
    }
    /**
     * Supplies the layout that holds every id looked up in initViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.business_map_view;
    }

}
