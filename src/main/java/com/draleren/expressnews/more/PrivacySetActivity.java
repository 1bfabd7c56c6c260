/*
 * Shows the user's privacy switches and keeps them in step with the server through UserApi. The
 * current recommend, fans and follow states are fetched on the IO scheduler and applied on the
 * main thread. Each tap sends the opposite of the switch's current state and flips the switch only
 * after the server reports success. All subscriptions go into one CompositeDisposable created in
 * onCreate and disposed in onDestroy, and text links open a language-specific privacy policy and a
 * do-not-sell page.
 */
package com.draleren.expressnews.more;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.appcompat.widget.SwitchCompat;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.belvonor.android.databinding.ActivityPrivacySetBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.dataengine.user.model.UserPrivacyAllStatus;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;


import api.user.UserApi;

import app.deeplink.DeepLinkRouter;

public class PrivacySetActivity extends SlideBackAppCompatActivity {

    private ActivityPrivacySetBinding binding;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private SwitchCompat    recommendSwitch;
    /**
     * Created in onCreate and nulled in onDestroy, so requests must be made between the two
     * because add is called without a null check.
     */
    private CompositeDisposable disposables;

    TextView privacyPolicyView;
    TextView doNotSellView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacySetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        disposables = new CompositeDisposable();
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View layout = binding.titleLayout;
            //statusBarHeight + titleHeight
            layout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            layout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        initPage(0);
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests so their callbacks no longer touch the views of a
        // destroyed screen, and nulling the field makes a second call a no-op.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
        titleBar.setCenterText(R.string.belvonor_set_privacy_set);
    }

    @Override
    protected void requestData(int requestType) {
        loadPrivacyStatus();
    }

    private void loadPrivacyStatus() {
        Disposable d = UserApi.getInstance().getPrivacyStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onPrivacyStatusLoaded(response), e -> {
                    e.printStackTrace();
                    onToggleError(e);
                });
        disposables.add(d);
    }

    /**
     * Skipped while the activity is finishing. The three switches change only on success with
     * non-null data, so a failed load leaves the defaults from initViews: recommend on, follow and
     * fans off.
     */
    private void onPrivacyStatusLoaded(ApiResponse response) throws Throwable {
        if (!isFinishing()) {
            UserPrivacyAllStatus status = (UserPrivacyAllStatus) response.getData();
            if (response.isSuccess() && status != null) {
                recommendSwitch.setChecked(status.getRecommend());
                binding.fansSwitch.setChecked(status.getFans());
                binding.followSwitch.setChecked(status.getFollow());
            }
        }
    }

    @Override
    protected void initViews() {
        privacyPolicyView = binding.privacyPolicyText;
        privacyPolicyView.setOnClickListener(this);
        doNotSellView = binding.doNotSellText;
        doNotSellView.setOnClickListener(this);

        recommendSwitch = binding.recommendSwitch;
        recommendSwitch.setChecked(true);
        binding.recommendLayout.setOnClickListener(this::onRecommendToggle);

        binding.loginOnlyLayout.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE: View.GONE);
        binding.followLayout.setOnClickListener(this::onFollowToggle);
        binding.followSwitch.setChecked(false);

        binding.fansLayout.setOnClickListener(this::onFansToggle);
        binding.fansSwitch.setChecked(false);

        // The do-not-sell link appears only when a URL is configured, and onClick checks the URL
        // again before opening it.
        if (TextUtils.isEmpty(AppSettings.getDontSellInfoUrl(this))) {
            doNotSellView.setVisibility(View.GONE);
        } else {
            doNotSellView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The switch is not flipped here; the wanted state goes to the server and applyToggleResult
     * sets it. For example, tapping an off switch sends recommend=true and turns the switch on
     * only if the reply succeeds.
     */
    private void onRecommendToggle(View v) {
        boolean newState = !recommendSwitch.isChecked();
        updatePrivacySetting("recommend", newState, recommendSwitch);
    }

    private void onFollowToggle(View v) {
        boolean newState = !binding.followSwitch.isChecked();
        updatePrivacySetting("follow", newState, binding.followSwitch);
    }


    private void onFansToggle(View v) {
        boolean newState = !binding.fansSwitch.isChecked();
        updatePrivacySetting("fans", newState, binding.fansSwitch);
    }

    /**
     * The key and the switch passed in must belong together, since the reply updates exactly that
     * switch. Overlapping taps each send a request computed from the still-unchanged switch state.
     */
    private void updatePrivacySetting(String key, boolean value, SwitchCompat switchButton) {
        Disposable d = UserApi.getInstance().setPrivacySwitch(key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> applyToggleResult(switchButton, value, response), e -> onToggleError(e));
        disposables.add(d);
    }

    /**
     * On failure the switch keeps its old state and the server's error text is shown as a toast.
     */
    private void applyToggleResult(SwitchCompat switchButton, boolean newState, ApiResponse response) throws Throwable {
        if (!isFinishing()) {
            if (response.isSuccess()) {
                switchButton.setChecked(newState);
            } else {
                ToastUtils.showToast(response.getError());
            }
        }
    }

    /**
     * Shared by load and toggle failures, which show the same generic error toast.
     */
    private static void onToggleError(Throwable e) throws Throwable {
        ToastUtils.showToast("系统错误，请稍后再试");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == privacyPolicyView) {
            {
                // The language of both the URL and the title follows the news-channel flag.
                String privacyUrl = AppSettings.isNewsChannelEnabled() ? AppSettings.getPrivacyPolicyCnUrl(this):
                        AppSettings.getPrivacyPolicyEnUrl(this);

                String title = AppSettings.isNewsChannelEnabled() ? "隐私权政策" : "Privacy Policy";
                DeepLinkRouter.openWapStore(title, true, privacyUrl,this);
            }
        } else if (v == doNotSellView) {
            {
                String url = AppSettings.getDontSellInfoUrl(this);
                if (!TextUtils.isEmpty(url)) {
                    DeepLinkRouter.openWebPage("Do Not Sell My Information", url, this);
                }
            }
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }
}
