/*
 * Hosts the nearby-posts fragment for an optional address under a custom title bar with a back
 * button. onCreate inflates the layout through view binding and stretches the title bar under the
 * status bar where the device has one. It then reads the optional address extra and calls
 * initViews. initView hides the title action, makes back finish the activity, and adds the
 * fragment.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.belvonor.android.databinding.PribenexNearbyActivityLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;

/**
 * Hosts PribeNexNearbyV2Fragment under a title bar. The geoAddressInfo extra is optional and may
 * stay null.
 */
public class PribeNexNearbyV2Activity extends SlideBackAppCompatActivity {

    private PribenexNearbyActivityLayoutBinding binding;

    private PribeNexNearbyV2Fragment fragment;

    private GeoAddressInfo geoAddressInfo;

    @Override
    protected void initView() {
        binding.titleActionView.setVisibility(View.GONE);
        binding.backButton.setOnClickListener(this::onBackClick);
        showFragment();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PribenexNearbyActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (ScreenUtils.hasStatusBarHeight(this)) {
            ViewGroup.LayoutParams layoutParams = binding.titleBarLayout.getLayoutParams();
            // The bar grows by the status bar height and is padded by the same amount, so its
            // content keeps the normal title bar height below the status bar.
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            binding.titleBarLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        // Without the extra, the fragment is built with a null address.
        if (intent.hasExtra("geoAddressInfo")) {
            geoAddressInfo = (GeoAddressInfo) getIntent().getSerializableExtra("geoAddressInfo");
        }
        initViews(0);
    }

    protected void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The first call creates the fragment and replaces the container content; later calls only
        // show the kept instance. commitAllowingStateLoss lets the commit run even after state was
        // saved, where commit would throw.
        if (fragment == null) {
            fragment = PribeNexNearbyV2Fragment.newInstanceWithGeoAddress(geoAddressInfo);
            ft.replace(binding.fragmentContainer.getId(), fragment);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void onBackClick(View view) {
        finish();
    }
}
