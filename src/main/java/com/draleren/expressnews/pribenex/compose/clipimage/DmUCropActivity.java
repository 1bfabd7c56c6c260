/*
 * Wraps uCrop's UCropActivity with the app's own screen chrome. Toolbar drawables are put into the
 * intent before the parent's onCreate. If the parent's onCreate throws, the error is reported and
 * the screen closes. For the article-edit flow the app title bar gives back and next. Otherwise
 * the screen goes fullscreen with a bottom bar holding back, confirm and three aspect-ratio
 * toggles. Both confirm paths show a spinner and call cropAndSaveImage. finish hides the spinner
 * and plays a slide-out animation.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.lang.reflect.Field;

import crash.CrashReporter;

import app.text.LocalizedText;

import listener.TitleClickListener;

public class DmUCropActivity extends UCropActivity implements View.OnClickListener {
    private String fromPage;
    private GestureCropImageView cropImageView;
    private boolean showRatio;
    private AppCompatCheckedTextView[] ratioButtons = new AppCompatCheckedTextView[3];
    private LoadingViewController loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // These extras are set before super.onCreate so the parent sees them when it reads the
        // intent.
        intent.putExtra("com.yalantis.ucrop.UcropToolbarCancelDrawable", R.drawable.back);
        intent.putExtra("com.yalantis.ucrop.UcropToolbarCropDrawable", R.drawable.sure);
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            CrashReporter.report(e);
            finish();
            return;
        }
        fromPage = intent.getStringExtra("from");
        // If show_ratio is absent, the ratio toggles are shown.
        showRatio = intent.getBooleanExtra("show_ratio", true);

        cropImageView = getGestureCropImageView();
        // Lets the user zoom up to 15 times the parent's base maximum scale.
        cropImageView.setMaxScaleMultiplier(15f);

        setupTitleBar();
    }

    private void setupTitleBar() {
        TopTitleView titleView = (TopTitleView) findViewById(R.id.top_title);
        titleView.setLeftImageAndBg(R.drawable.back_post_icon, R.drawable.title_btn_press_post_bg);
        titleView.setBackGround(R.color.top_title_post_bg);
        titleView.setCenterText(LocalizedText.pickByLanguage(this, "裁剪", "Crop"));
        titleView.setCenterTextColor(R.color.pribenex_radio_text_normal);
        titleView.setBtnBg(R.drawable.title_btn_press_post_bg);
        titleView.setBtnText(LocalizedText.pickByLanguage(this, "下一步", "Next"));
        // TextUtils.equals is null-safe, so a missing "from" extra takes the fullscreen branch.
        if (TextUtils.equals(fromPage, "articleedit")) {
            // 文章编辑里使用标题栏navigation
            titleView.setOnTitleClickListener(new TitleClickListener() {
                @Override
                public void onLeftTitleClick(View v) {
                    finish();
                }

                @Override
                public void onRightTitleClick(View v) {
                    showLoading();
                    cropAndSaveImage();
                }

                @Override
                public void onCenterTitleClick(View v) {

                }

                @Override
                public void onSedRightTitleClick(View v) {

                }

                @Override
                public void onThirdRightTitleClick(View v) {

                }
            });
        } else {
            // 隐藏标题栏，使用单独的navigation
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleView.setVisibility(View.GONE);

            setupRatioButtons();
        }
    }

    private void setupRatioButtons() {
        View cropBottomBar = findViewById(R.id.crop_bottom_bar);
        cropBottomBar.setVisibility(View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);
        ratioButtons[0] = (AppCompatCheckedTextView) findViewById(R.id.ratio_4_3);
        ratioButtons[1] = (AppCompatCheckedTextView) findViewById(R.id.ratio_3_4);
        ratioButtons[2] = (AppCompatCheckedTextView) findViewById(R.id.ratio_1_1);

        // The ratios line up by index with ratioButtons: 4:3 is about 1.333, 3:4 is 0.75, and 1:1
        // is 1.
        float[] ratios = new float[]{4F / 3F, 3F / 4F, 1F};
        for (int i = 0; i < ratioButtons.length; i++) {
            View ratioButton = ratioButtons[i];
            // Hidden buttons get no tag and no click listener.
            if (showRatio) {
                ratioButton.setTag(ratios[i]);
                ratioButton.setOnClickListener(this::onRatioClick);
            } else {
                ratioButton.setVisibility(View.GONE);
            }
        }

        Intent intent = getIntent();
        float ratioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0f);
        float ratioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0f);
        // Written as a negation, this branch also catches NaN as well as zero, negative or missing
        // extras. That case forces 1:1. Otherwise only the matching button is checked and the
        // target ratio is not set here. For example, 16:9 checks 4:3, 3:4 checks 3:4, and 5:5
        // checks 1:1.
        if (!(Math.min(ratioX, ratioY) > 0F)) {
            cropImageView.setTargetAspectRatio(1F);
            ratioButtons[2].setChecked(true);
        } else {
            if (ratioX > ratioY) {
                ratioButtons[0].setChecked(true);
            } else if (ratioX != ratioY) {
                ratioButtons[1].setChecked(true);
            } else {
                ratioButtons[2].setChecked(true);
            }
        }
    }

    @Override
    public void finish() {
        // Any spinner from showLoading is dismissed on every exit, including after a crop.
        hideLoading();
        super.finish();
        // After finishing, the closing screen slides down and the screen beneath it has no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.right_btn) {
            showLoading();
            cropAndSaveImage();
        }
    }

    private void onRatioClick(View view) {
        AnalyticsTracker.trackEvent("dm-ugc-click","click-dm-ugccompose-cut-ratio");
        // Tapping the button that is already checked leaves every check state as it was. Any other
        // tap checks only that button. The ratio is applied in both cases.
        boolean checked = ((AppCompatCheckedTextView) view).isChecked();
        if (!checked) {
            for (CheckedTextView button : ratioButtons) {
                button.setChecked(button == view);
            }
        }

        // The tag holds the boxed float taken from ratios at the same index.
        float ratio = (Float) view.getTag();
        cropImageView.setTargetAspectRatio(ratio);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the parent's options menu from showing. Cropping is then started
        // only from the title bar or the bottom bar.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Reads the crop view from a private field of UCropActivity, and returns null if that read
     * fails.
     */
    private GestureCropImageView getGestureCropImageView() {
        try {
            Class clazz = UCropActivity.class;
            Field field = clazz.getDeclaredField("mGestureCropImageView");
            field.setAccessible(true);
            Object object = field.get(this);
            return (GestureCropImageView)object;
        } catch (Exception e) {
            return null;
        }
    }

    private void showLoading() {
        // The loading controller is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingViewController(this);
        }
        // The text is cleared each time, so the spinner is shown without a message.
        loadingDialog.loadingText.setText(null);
        loadingDialog.showLoading();
    }

    private void hideLoading() {
        // Does nothing if the spinner was never created.
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }
}
