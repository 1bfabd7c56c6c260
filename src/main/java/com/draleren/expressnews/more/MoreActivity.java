package com.draleren.expressnews.more;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.debug.DebugModeActivity;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import app.deeplink.DeepLinkRouter;

public class MoreActivity extends SlideBackAppCompatActivity {

    private TextView rateView;
    private View debugModeView;

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    /**
     * Both title setters write to rateView, so they depend on initViews having assigned it first.
     */
    @Override
    protected void applyChineseTitle() {
        titleBar.setCenterText("更多");
        rateView.setText("给我们打分");
    }

    @Override
    protected void applyEnglishTitle() {
        titleBar.setCenterText("More");
        rateView.setText("Rate on APPMarket");
    }

    @Override
    protected void initViews() {
        // The group-buying row is hidden in both branches; only the main-app flavor also gets a
        // click handler on it.
        View groupBuyingView = findViewById(R.id.layout_my_group_buying);
        if (AppFlavorUtils.isMainApp(this)) {
            groupBuyingView.setVisibility(View.GONE);
            groupBuyingView.setOnClickListener(this::onMyGroupBuyingClick);
        } else {
            groupBuyingView.setVisibility(View.GONE);
        }

        View dealSearchLayout = findViewById(R.id.deal_search);
        dealSearchLayout.setOnClickListener(this::onDealSearchClick);
        // For the isDe flavor the search row gets a 10 dp top margin, converted to pixels, but
        // only when its layout params support margins. Otherwise the layout's own spacing stays.
        if (AppFlavorUtils.isDe(this)) {
            ViewGroup.LayoutParams vl = dealSearchLayout.getLayoutParams();
            if (vl instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)vl).topMargin = ScreenUtils.dpToPx(this, 10.0F);
            }
        }

        rateView = findViewById(R.id.tv_account_rate);
        rateView.setOnClickListener(this::onRateClick);

        debugModeView = findViewById(R.id.tv_debug_mode);
        debugModeView.setOnClickListener(this::onDebugModeClick);

        findViewById(R.id.layout_eula).setOnClickListener(this::onEulaClick);
        findViewById(R.id.layout_privacy_set).setOnClickListener(this::onPrivacySetClick);

        findViewById(R.id.tv_copy_right).setOnClickListener(this::onCopyrightClick);
        View tipOffInfoTv = findViewById(R.id.tv_tip_off_info);
        // TextUtils.equals is null-safe, so an unset country code simply counts as not "CN" and
        // hides the report entry.
        boolean isCN = android.text.TextUtils.equals(AppSettings.getIsoCountryCode(), "CN");
        if (isCN) {
            tipOffInfoTv.setVisibility(View.VISIBLE);
        } else {
            tipOffInfoTv.setVisibility(View.GONE);
        }
        tipOffInfoTv.setOnClickListener(this::onTipOffClick);
    }

    /**
     * Opens a cancelable dialog whose confirm button only dismisses it; the dialog is a local and
     * is not kept by the activity.
     */
    private void onTipOffClick(View view) {
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_report_info);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onCopyrightClick(View v) {
        // The news-channel flag picks the Chinese URL and Chinese title together, or the English
        // pair, so the URL and title languages always match.
        String url = AppSettings.isNewsChannelEnabled() ? AppSettings.getCopyrightNoticeCnUrl(this) :
               AppSettings.getCopyrightNoticeEnUrl(this);
        String title = AppSettings.isNewsChannelEnabled() ? "版权声明" : "Copyright Notices";
        DeepLinkRouter.openWapStore(title, true,url,this);
    }

    private void onPrivacySetClick(View view) {
        startActivity(new Intent(this, PrivacySetActivity.class));
    }

    private void onEulaClick(View v) {
        // The same flag chooses between the Chinese and English terms URL, while the title is the
        // same Chinese text in both cases.
        DeepLinkRouter.openWapStore("用户协议",true, (AppSettings.isNewsChannelEnabled() ?    AppSettings.getTermsChUrl(this):AppSettings.getTermsEnUrl(this)),this);
    }

    private void onDebugModeClick(View v) {
        startActivity(new Intent(this, DebugModeActivity.class));
    }

    /**
     * Opens this package's store listing through a market: URI. If no app can handle it, the
     * exception is swallowed and the tap shows nothing, and the analytics event below is sent
     * either way.
     */
    private void onRateClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent); // 打开应用商店
        } catch (ActivityNotFoundException e) {
            // 无可用的应用商店
        }

        // Logged-out users get an empty id, so the params read "yh:|pf:android|pgn:usermore"; a
        // logged-in id 42 gives "yh:42|pf:android|pgn:usermore".
        String cachedYhId = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        String paramUri = "yh:" + cachedYhId + "|pf:android|pgn:usermore";
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.site = "dm";
        analyticsEvent.section = "user";

        AnalyticsTracker.trackEvent("dm-user-click","click-dm-user-more-appstore",paramUri,analyticsEvent);

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    /**
     * Logged-in users go straight to the group-buying web page, and others go to login with
     * request code 274, which onActivityResult matches to finish the trip. The analytics event is
     * built after navigation, so its user id reflects the login state at that moment.
     */
    private void onMyGroupBuyingClick(View view) {
        if (UserSession.isLoggedIn()) {
            Intent myIntent = new Intent(this, WapStoreAct.class);
            myIntent.putExtra("url", AppSettings.getGroupBuyUrl(this));
            startActivity(myIntent);
        } else {
            startActivityForResult(new Intent(this,LoginActivity.class), 274);
        }

        String cachedYhId = UserSession.isLoggedIn() ? UserSession.getCachedId() : "";
        String paramUri = "yh:" + cachedYhId + "|pf:android|pgn:usermore";
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.site = "dm";
        analyticsEvent.section = "user";
        AnalyticsTracker.trackEvent("dm-user-click","click-dm-user-more-mypintuan",paramUri,analyticsEvent);
    }

    private void onDealSearchClick(View view) {
        startActivity(new Intent(this, DealIdSearchActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 274 continues, and login is checked again so that
        // an OK result without a session does not open the page.
        if(resultCode == RESULT_OK){
            if(requestCode == 274){
                // 登录成功
                if (UserSession.isLoggedIn()) {
                    Intent myIntent = new Intent(this, WapStoreAct.class);
                    myIntent.putExtra("url", AppSettings.getGroupBuyUrl(this));
                    startActivity(myIntent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility is rechecked on every resume, so a change to debug support made on another
        // screen shows up when the user returns here.
        refreshDebugModeVisibility();
    }

    private void refreshDebugModeVisibility() {
        // The null check guards against the view not having been assigned yet.
        if (debugModeView != null) {
            if (!AppSettings.isDebugSupported(this)) {
                debugModeView.setVisibility(View.GONE);
            } else {
                debugModeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_more);
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View topTitleView = findViewById(R.id.top_title_layout);
            // Makes the title area tall enough for the status bar plus the title bar and pads its
            // top by the status bar height. For example, 24 px + 48 px gives 72 px, with content
            // starting 24 px down, before the status bar is switched to immersive.
            topTitleView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);//statusBarHeight+titleHeight
            topTitleView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        initPage(0);
    }
}
