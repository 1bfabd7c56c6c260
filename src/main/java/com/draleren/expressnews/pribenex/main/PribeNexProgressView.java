/*
 * Drives a vertical upload progress panel through two states. showProgress displays the bar and
 * hint with the buttons hidden, and setSendFailed replaces them with the retry and save draft
 * buttons. setProgress, showMessage and setImage update its contents, and a click listener set on
 * the panel goes to both buttons.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.GlideImageLoader;

import ca.com.belvonor.android.R;

/**
 * Upload progress panel that inflates pribenex_send_progress into itself; the retry and save-draft
 * buttons stay hidden until setSendFailed.
 */
public class PribeNexProgressView extends LinearLayout {

    private ImageView image;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView hintText;
    private View retryButton;
    private View saveDraftButton;

    public PribeNexProgressView(Context context) {
        super(context);
        initView();
    }

    public PribeNexProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PribeNexProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.pribenex_send_progress, this);

        image = findViewById(R.id.image);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_text);
        hintText = findViewById(R.id.progress_hint);
        retryButton = findViewById(R.id.retry_btn);
        saveDraftButton = findViewById(R.id.save_draft_btn);

        // A max of 1000 lets setProgress keep one decimal of a 0 to 100 percentage.
        progressBar.setMax(1000);
        retryButton.setVisibility(GONE);
        saveDraftButton.setVisibility(GONE);
    }

    /**
     * Leaves progressText visible, so a message can stay on screen after the bar goes away.
     */
    public void hideProgress() {
        progressBar.setVisibility(GONE);
        hintText.setVisibility(GONE);
    }

    public void showMessage(CharSequence text, String message) {
        progressText.setText(text);
        hintText.setText(message);
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        progressText.setVisibility(VISIBLE);
        hintText.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        saveDraftButton.setVisibility(GONE);
    }

    public void setImage(String path) {
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            path = "file://" + path;
        }
        GlideImageLoader.loadIntoViewPlaceholder(this, R.drawable.deal_placeholder, image, path);
    }

    /**
     * Overridden so the panel itself takes no click; one listener serves both buttons and must
     * tell them apart by the view it receives.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        retryButton.setOnClickListener(l);
        saveDraftButton.setOnClickListener(l);
    }

    /**
     * Takes a percentage: 42.57 becomes (int) 425.7 = 425 of 1000.
     */
    public void setProgress(float progress) {
        progressBar.setProgress((int) (progress * 10));
    }

    /**
     * Clears the hint through showMessage and then hides it; the image and progressText are left
     * as they were.
     */
    public void setSendFailed(CharSequence text) {
        showMessage(text, "");
        retryButton.setVisibility(VISIBLE);
        saveDraftButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        hintText.setVisibility(GONE);
    }
}
