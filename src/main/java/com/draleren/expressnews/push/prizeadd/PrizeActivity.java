/*
 * Lists the user's coupons and gift cards on three swipeable tabs, each a PrizeTabFragment
 * filtered by a status string. The toolbar's right slot shows an icon button on the first two
 * tabs, which enters edit mode. On the third tab it shows a text button that asks before clearing.
 * Edit mode hides the tab indicator, locks swiping and is tracked in inSelectionMode, so back
 * leaves edit mode before leaving the screen. Clearing sends an emptyCoupons request tagged
 * "extra_clear_coupons". The two request callbacks match that tag, dismiss the progress dialog,
 * show a toast and, on success, refresh the current tab.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushCouponApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.utils.ToastUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;

import dialog.ConfirmDialog;

public class PrizeActivity extends SlideBackAppCompatActivity {

    /**
     * Tab order must match the status mapping in createFragment (0, 1, 2) and the item count of 3.
     */
    private static final String[] TAB_TITLES = {"未过期", "已过期", "已删除"};

    private ViewPager2 viewPager;
    private TextView titleText;
    private TextView rightText;
    private ImageButton rightButton;

    /**
     * Taken from the "id" extra in onCreate before initViews uses it; it selects both the starting
     * page and the starting right-slot layout.
     */
    private int initialTabIndex = 0;
    private MagicIndicator magicIndicator;
    /**
     * Set only by enterEditMode and exitEditMode. onBackPressed reads it, and createFragment reads
     * it so a page created during edit mode starts in that mode.
     */
    private boolean inSelectionMode;
    private Toolbar actionToolbar;

    private void setupTabIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        // Needs viewPager to already hold its adapter, which is why initViews calls this only
        // after setAdapter.
        TabIndicatorHelper2Kt.setupIndicatorWithPadding(
                magicIndicator, viewPager, TAB_TITLES, 16, true, 0, false, false);
    }

    /**
     * The title is emptied and the up arrow disabled because btn_back and titleText provide the
     * back control and title instead.
     */
    protected void initToolbar() {
        actionToolbar = findViewById(R.id.toolbar);
        if (actionToolbar != null) {
            actionToolbar.setTitle("");
            setSupportActionBar(actionToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleText = findViewById(R.id.materialup_title);
        rightText = findViewById(R.id.right_text);
        rightText.setOnClickListener(this);
        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);

        viewPager = findViewById(R.id.materialup_viewpager);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                // Position maps to a status, e.g. 1 gives "Expired"; every position above 1 gives
                // "Deleted".
                String status = position == 0 ? "NotExpired"
                        : position == 1 ? "Expired" : "Deleted";
                // The callback refreshes the Deleted page (tag "f2") only if the fragment manager
                // currently holds it; otherwise it does nothing.
                PrizeTabFragment fragment = PrizeTabFragment.newInstance(status, () -> refreshThirdFragment());
                fragment.setEditMode(inSelectionMode);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return 3;
            }

            private void refreshThirdFragment() {
                PrizeTabFragment fragment = getThirdFragment();
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Only the first tab uses a light status bar; exitEditMode applies the same rule
                // when it restores the bar.
                setLightStatusBar(position == 0);
                updateRightText(position);
            }
        });
        // Keeps one page on each side alive, so from tab 0 the Deleted page may not exist yet and
        // getThirdFragment can return null.
        viewPager.setOffscreenPageLimit(1);

        setupTabIndicator();
        // Select the page first, then set the right slot for it. exitEditMode runs last, so its
        // right-slot visibility settings win over those from updateRightText.
        viewPager.setCurrentItem(initialTabIndex);
        updateRightText(initialTabIndex);
        exitEditMode();
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);
        // Must be read before initViews, which uses it to pick the first page.
        initialTabIndex = getIntent().getIntExtra("id", 0);
        initToolbar();
        initViews();
        // Set after initViews because that is where titleText is looked up.
        titleText.setText("商城礼品卡/优惠券");
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only leaves edit mode and the activity stays open.
        if (inSelectionMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.right_text) {
            showClearConfirmDialog();
        } else if (id == R.id.right_btn) {
            onRightBtnClick();
        }
    }

    private void onRightBtnClick() {
        PrizeTabFragment fragment = getCurrentFragment();
        // Edit mode is entered only when the visible page reports coupons, so an empty list never
        // shows selection controls.
        if (fragment != null && fragment.hasCoupons()) {
            enterEditMode();
        }
    }

    /**
     * The clicked view is unused; the signature just fits the listener lambda.
     */
    private static void dismissDialog(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismiss();
    }

    private void onClearCouponsConfirmed(ConfirmDialog confirmDialog, View view) {
        confirmDialog.dismiss();
        showProgressDialog("正在清空已删除优惠券");
        // The tag passed here is the string onRequestSuccess and onRequestError compare against,
        // so the two must stay equal.
        new PushCouponApi(this).emptyCoupons(this, "extra_clear_coupons");
    }

    /**
     * The text button serves two roles. On tabs 0 and 1 it appears only in edit mode, labelled
     * "完成", and leaves that mode. On tab 2 it asks before clearing. Both roles do nothing when the
     * page has no coupons.
     */
    private void showClearConfirmDialog() {
        PrizeTabFragment fragment = getCurrentFragment();
        if (fragment == null || !fragment.hasCoupons()) return;

        if (viewPager.getCurrentItem() < 2) {
            exitEditMode();
            return;
        }

        // build and reset run before the chained setters, and show is the last call in the chain.
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.build();
        confirmDialog.reset();
        confirmDialog.setNegativeListener(view -> dismissDialog(confirmDialog, view))
                .setPositiveListener(view -> onClearCouponsConfirmed(confirmDialog, view))
                .setMessageText("是否确认清空已删除？")
                .setPositiveText("确认")
                .setNegativeText("取消")
                .show();
    }

    /**
     * For example, position 2 labels the text "清空", shows it and hides the icon; positions 0 and 1
     * do the reverse.
     */
    private void updateRightText(int position) {
        if (position < 2) {
            rightText.setText("完成");
            rightText.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightText.setText("清空");
            rightText.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }
    }

    private void enterEditMode() {
        // Hiding the indicator and disabling user input together stop the user switching tabs
        // while items are being selected.
        magicIndicator.setVisibility(View.GONE);
        PrizeTabFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setEditMode(true);
        }
        viewPager.setUserInputEnabled(false);
        setLightStatusBar(false);
        rightText.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        inSelectionMode = true;
    }

    private void exitEditMode() {
        magicIndicator.setVisibility(View.VISIBLE);
        PrizeTabFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.setEditMode(false);
        }

        viewPager.setUserInputEnabled(true);
        // Restores the status bar for the current tab, the same rule onPageSelected applies.
        setLightStatusBar(viewPager.getCurrentItem() == 0);

        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        inSelectionMode = false;
    }

    // FragmentStateAdapter tags its fragments as "f" + item id
    private PrizeTabFragment getCurrentFragment() {
        // Returns null when the page has not been created yet. The cast holds because
        // createFragment only produces PrizeTabFragment.
        return (PrizeTabFragment) getSupportFragmentManager()
                .findFragmentByTag("f" + viewPager.getCurrentItem());
    }

    private PrizeTabFragment getThirdFragment() {
        // Position 2 has item id 2 under the adapter's default getItemId, hence the tag "f2".
        return (PrizeTabFragment) getSupportFragmentManager().findFragmentByTag("f2");
    }

    protected void createProgressDialog(String hint) {
        // When this activity is hosted inside a parent activity, the dialog is built on the
        // parent.
        if (null != getParent()) {
            loadingDialog = LoadingDialog.create(getParent());
        } else {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(hint);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog(String hint) {
        // The first call builds the dialog with the hint; later calls only change its message,
        // then the base class shows it.
        if (loadingDialog == null) {
            createProgressDialog(hint);
        } else {
            showLoadingMessage(hint);
        }
        super.showLoadingDialog();
    }

    public void dismissProgressDialog() {
        super.dismissLoadingDialog();
        // Dropping the reference makes the next showProgressDialog build a new dialog.
        loadingDialog = null;
    }

    @Override
    public void onRequestSuccess(Object data, Object extraData) {
        // The base handling runs first for every request; only the clear request is handled
        // further here.
        super.onRequestSuccess(data, extraData);
        if ("extra_clear_coupons".equals(extraData)) {
            dismissProgressDialog();
            if (data instanceof BaseBean) {
                BaseBean bean = (BaseBean) data;
                // A successful response shows a fixed message; otherwise the server's tips text is
                // shown.
                ToastUtils.showToast(bean.isSuccess() ? "已完成清空已删除优惠券" : bean.getTips());
                if (bean.isSuccess()) {
                    PrizeTabFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        fragment.refresh();
                    }
                }
            } else {
                ToastUtils.showToast("清空已删除优惠券失败");
            }
        }
    }

    @Override
    public void onRequestError(Object data, Object extraData) {
        super.onRequestError(data, extraData);
        if ("extra_clear_coupons".equals(extraData)) {
            // Posting through runOnUiThread keeps the dialog and toast work on the main thread,
            // whichever thread delivers the error.
            runOnUiThread(this::handleClearCouponsFailure);
        }
    }

    private void handleClearCouponsFailure() {
        dismissProgressDialog();
        ToastUtils.showToast("清空已删除优惠券失败");
    }
}
