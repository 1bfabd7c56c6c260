/*
 * Shows one DealListFragment for a category whose id is set to "personalized", under a title bar
 * with a back button and a hidden share icon. onCreate inflates the view binding, stretches the
 * title bar under the status bar when the device reports one, and then calls initPage(0). initView
 * reads the binding, so it depends on onCreate having assigned it first. Activity results are
 * passed on to the fragment, and onDestroy queues the fragment's removal on the stored
 * transaction.
 */
package com.draleren.expressnews.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.databinding.ActivityFragmentLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;

public class PersonalBetaActivity extends SlideBackAppCompatActivity {
    Activity activity;
    ImageView backButton;
    TextView titleText;
    ImageView titleIcon;
    FrameLayout contentContainer;
    private FragmentTransaction fragmentTransaction;
    private DealListFragment dealFragment;
    private ActivityFragmentLayoutBinding binding;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initView() {
        titleText = binding.titleLayout.txtTitle;
        backButton = binding.titleLayout.btnBack;
        backButton.setOnClickListener(this::onBackClicked);
        titleIcon = binding.titleLayout.btnShare;
        titleIcon.setVisibility(View.GONE);
        contentContainer = binding.fragmentLayout;

        titleText.setText(getString(R.string.personal_recommend));

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // When the fragment manager already holds a fragment in the container, as after the
        // activity is recreated, the method returns here so that no second list is added on top of
        // it.
        dealFragment = (DealListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        if (dealFragment != null) {
            return;
        }
        // Only the category id is set on this fresh category before it is handed to the fragment.
        DealCategory allCategory = new DealCategory();
        allCategory.setCategory_id("personalized");
        dealFragment = DealListFragment.newInstance(allCategory);
        fragmentTransaction.add(R.id.fragment_layout, dealFragment);
        // commitAllowingStateLoss does not throw when the activity's state was already saved; the
        // add may then be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand so that the list fragment also receives them; before the
        // fragment exists, nothing is forwarded.
        if (dealFragment != null) {
            dealFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFragmentLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleBar = binding.titleLayout.titleBar;
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            // The bar grows by the status bar height and gets the same amount as top padding, so
            // its content keeps its normal height below the status bar. With a 48 px bar and a 24
            // px status bar, the height becomes 72 px and the top padding 24 px.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + getStatusBarHeight();
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarImmersive(true);
        }
        activity = this;

        initPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentTransaction.remove(dealFragment);
        fragmentTransaction = null;
    }

}
