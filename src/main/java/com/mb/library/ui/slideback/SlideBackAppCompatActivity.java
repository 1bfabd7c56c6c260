package com.mb.library.ui.slideback;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseAppCompatActivity;
import com.mb.library.ui.widget.TopTitleView;

/**
 * The base of most screens: BaseAppCompatActivity with every hook given a default, plus a swipe
 * from the left edge that closes the page (SlideBackLayout around the decor view's content).
 *
 * <p>The page set-up hooks run from {@link #initPage(int)} (the same flow as initViews(int)):
 * the layout hooks (initView/initViews/setupView/setupViews/initViewLayout), then the title
 * hooks (initTitleBar/initTopView/initTopTitleView/initTitleView) once the TopTitleView with id
 * top_title is bound to titleView/titleBar/topTitleView/mTopTitleView, then the Chinese or English text hooks
 * (through onLoginSuccess/onLogout of the base, chosen by AppSettings.isNewsChannelEnabled);
 * once that has run, onDelayedUpdate makes the page's first request through requestData.
 */
public abstract class SlideBackAppCompatActivity extends BaseAppCompatActivity implements SlideBackLayout.SlideBackListener {

    /** The same TopTitleView as titleView, under the names the screens use. */
    protected TopTitleView titleBar;
    protected TopTitleView topTitleView;
    protected TopTitleView mTopTitleView;

    protected SlideBackLayout slideBackLayout;

    /** The status bar colour in use before the immersive mode was turned on. */
    private Integer normalStatusBarColor;

    /** The base's messageHandler, under the name some screens use. */
    protected final android.os.Handler handler = messageHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSlideBack();
    }

    /** Moves the decor view's first child into a SlideBackLayout; swiping starts enabled. */
    private void setupSlideBack() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View childView = decorView.getChildAt(0);
        if (childView == null || childView instanceof SlideBackLayout) {
            return;
        }
        slideBackLayout = new SlideBackLayout(this);
        slideBackLayout.setOnSlideBackCompleteListener(this);
        decorView.removeView(childView);
        slideBackLayout.addView(childView);
        decorView.addView(slideBackLayout);
    }

    public void setSlideBackEnabled(boolean enabled) {
        if (slideBackLayout != null) {
            slideBackLayout.setSwipeEnabled(enabled);
        }
    }

    public void setSlideBackEdgeEnabled(boolean enabled) {
        if (slideBackLayout != null) {
            slideBackLayout.setEdgeEnabled(enabled);
        }
    }

    @Override
    public void onSlideBackIdle() {
    }

    @Override
    public void onSlideBackComplete() {
        finish();
        // The page is already off screen, so no closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSlideBackProgress(float progress) {
    }

    // ---- status bar ----

    /** Lays the content under a transparent status bar; false restores the normal bar. */
    protected void setImmersiveStatusBar(boolean immersive) {
        View decor = getWindow().getDecorView();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (immersive) {
            if (normalStatusBarColor == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                normalStatusBarColor = getWindow().getStatusBarColor();
            }
            setStatusBarColor(Color.TRANSPARENT);
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | layoutFlags);
        } else {
            // setStatusBarColor replaces the flags, so the ones in use are kept first.
            int visibility = decor.getSystemUiVisibility();
            if (normalStatusBarColor != null) {
                setStatusBarColor(normalStatusBarColor);
                normalStatusBarColor = null;
            }
            decor.setSystemUiVisibility(visibility & ~layoutFlags);
        }
    }

    protected void setStatusBarImmersive(boolean immersive) {
        setImmersiveStatusBar(immersive);
    }

    protected void applyStatusBarStyle(boolean immersive) {
        setImmersiveStatusBar(immersive);
    }

    protected void setStatusBarTranslucent(boolean translucent) {
        setTranslucentStatusBar(translucent);
    }

    /** Makes the status bar translucent so the content (and its title bar padding) sits below it. */
    protected void setTranslucentStatusBar(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Dark status bar icons and text (for a light background) when true. */
    protected void setStatusBarLightMode(boolean light) {
        setLightStatusBar(light);
    }

    /** Dark status bar icons and text (for a light background) when true. */
    public void setDarkStatusBar(boolean dark) {
        setLightStatusBar(dark);
    }

    /** Hides the status bar (full screen) or shows it again. */
    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // ---- page set-up ----

    protected void initPage(int delayed) {
        initViews(delayed);
    }

    @Override
    protected void initViewLayout() {
        initLoadingBar();
        initView();
        initViews();
        setupView();
        setupViews();
    }

    /** The title bar is bound once the layout is set, for screens that fill it in before the page hooks run. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View top = findViewById(R.id.top_title);
        if (titleBar == null && top instanceof TopTitleView) {
            titleBar = (TopTitleView) top;
        }
    }

    @Override
    protected void initTopTitle() {
        super.initTopTitle();
        if (titleView != null) {
            titleBar = titleView;
            topTitleView = titleView;
            mTopTitleView = titleView;
        }
        initTitleBar();
        initTopView();
        initTopTitleView();
        initTitleView();
    }

    protected void initLoadingBar() {
        if (loadingBar == null) {
            loadingBar = findViewById(R.id.custom_loading_bar);
        }
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupView() {
    }

    protected void setupViews() {
    }

    protected void initTitleBar() {
    }

    protected void initTopView() {
    }

    protected void initTopTitleView() {
    }

    protected void initTitleView() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initArguments() {
    }

    /** The first show after set-up: the page's first request (requestData with initPage's value). */
    @Override
    protected void onDelayedUpdate(int delay) {
        requestData(delay);
    }

    @Override
    protected void handleScreenMessage(Message message) {
        onHandleMessage(message);
    }

    protected void onHandleMessage(Message message) {
    }

    /** Loads the page's data; the screens call it with their own request type or page. */
    protected void requestData(int type) {
    }

    // ---- language texts: the base picks onLoginSuccess (Chinese) or onLogout (English) ----

    @Override
    protected void onLoginSuccess() {
        setChineseTexts();
        setTitleChinese();
        setCh();
        setCnText();
        applyChineseTexts();
        applyChineseTitle();
        setupChineseTitle();
        setupChineseText();
    }

    @Override
    protected void onLogout() {
        setEnglishTexts();
        setTitleEnglish();
        setEn();
        setEnText();
        applyEnglishTexts();
        applyEnglishTitle();
        setupEnglishTitle();
        setupEnglishText();
    }

    protected void setChineseTexts() {
    }

    protected void setEnglishTexts() {
    }

    protected void setTitleChinese() {
    }

    protected void setTitleEnglish() {
    }

    protected void setCh() {
    }

    protected void setEn() {
    }

    protected void setCnText() {
    }

    protected void setEnText() {
    }

    protected void applyChineseTexts() {
    }

    protected void applyEnglishTexts() {
    }

    protected void applyChineseTitle() {
    }

    protected void applyEnglishTitle() {
    }

    protected void setupChineseTitle() {
    }

    protected void setupEnglishTitle() {
    }

    protected void setupChineseText() {
    }

    protected void setupEnglishText() {
    }

    // ---- loading dialog with a message ----

    protected void showLoadingDialog(String message) {
        showLoadingDialog();
        if (message != null && !message.isEmpty()) {
            showLoadingMessage(message);
        }
    }

    protected void showProgressDialog() {
        showLoadingDialog();
    }

    protected void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    // ---- defaults for the callbacks the base leaves open ----

    /** A request succeeded (on the UI thread): the loading views go away. */
    public void handleResponse(Object result, Object tag) {
        clearStateView();
        dismissLoadingDialog();
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
    }

    @Override
    public void onServiceDisconnected(android.content.ComponentName name) {
    }

    @Override
    public void onCenterTitleClick(View view) {
    }

    /** The left title button is the back button. */
    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    public void onRightTitleClick(View view) {
    }

    @Override
    public void onSedRightTitleClick(View view) {
    }

    @Override
    public void onThirdRightTitleClick(View view) {
    }
}
