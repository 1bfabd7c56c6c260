/*
 * Switches a shared placeholder area between loading, error and empty states. Either constructor
 * looks up the placeholder views by fixed ids, from the activity or from a given root view. It
 * then wires the retry button to onClick and starts an endless spinner on the loading bar. Later
 * calls to showLoading, showError, showEmpty and hideLoading toggle the outer loadingLayout and
 * its inner panels. Each of those methods null-checks the views it changes except errorText, so a
 * layout missing some ids still works for the ones it has. A retry click calls the listener, then
 * either returns to loading or hides the placeholder, depending on retryOnClick.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ErrorMessageUtils;
import com.draleren.expressnews.more.set.AppSettings;

import listener.DataListener;

public class LoadingViewController implements View.OnClickListener {
    protected Activity activity;
    protected RelativeLayout loadingView;
    public DataListener listener;
    protected RelativeLayout errorLayout;
    protected TextView errorText;
    public TextView loadingText;
    protected ImageView errorImage;
    protected RelativeLayout loadingLayout;
    protected View loadingBar;
    protected ImageView emptyImage;
    protected TextView emptyText;
    protected RelativeLayout emptyLayout;
    protected Button loadButton;
    private TextView emptyButton;
    protected Animation loadingAnimation;
    private View rootView;
    /**
     * When true (the default), a retry click puts the placeholder back into the loading state;
     * when false, the click hides the whole placeholder instead.
     */
    private boolean retryOnClick = true;
    public String defaultText = "";

    public LoadingViewController(Activity activity) {
        this.activity = activity;
        initViewsFromActivity();
    }

    /**
     * Looks views up under v rather than under the activity's window; v is dereferenced directly,
     * so it must not be null.
     */
    public LoadingViewController(Activity activity, View v) {
        this.activity = activity;
        this.rootView = v;
        initViewsFromRoot();
    }


    /**
     * Same lookup and setup as initViewsFromActivity, but scoped to rootView; it also finds the
     * empty-state button.
     */
    private void initViewsFromRoot() {
        loadingView = rootView.findViewById(R.id.loading);
        errorLayout = rootView.findViewById(R.id.loading_error);
        errorText = rootView.findViewById(R.id.loading_error_text);
        loadingText = rootView.findViewById(R.id.loading_text);
        errorImage = rootView.findViewById(R.id.loading_error_image);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        emptyImage = rootView.findViewById(R.id.loading_empty);
        emptyText = rootView.findViewById(R.id.loading_empty_text);
        emptyLayout = rootView.findViewById(R.id.loading_empty_layout);
        loadButton = rootView.findViewById(R.id.load);
        emptyButton = rootView.findViewById(R.id.loading_empty_btn);

        if (loadButton != null) {
            loadButton.setOnClickListener(this);
        }
        if(loadingText != null){
            // The label language follows the channel setting at construction time only, so a later
            // change to that setting shows up only in a newly built controller.
            loadingText.setText(AppSettings.isNewsChannelEnabled(activity)?"加载中...":"Loading...");
        }
        LinearInterpolator interpolator = new LinearInterpolator();
        // A pivot at 0.5 of the view's own width and height spins the bar about its centre. It
        // makes one full 0 to 360 degree turn every 800 ms, at constant speed because of the
        // linear interpolator, and repeats without end.
        loadingAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (loadingBar != null) {
            loadingBar.startAnimation(loadingAnimation);
        }
    }

    /**
     * This is protected and called from the one-argument constructor, so a subclass override runs
     * before that subclass's own field initialisers.
     */
    protected void initViewsFromActivity() {
        loadingView = activity.findViewById(R.id.loading);
        errorLayout = activity.findViewById(R.id.loading_error);
        errorText = activity.findViewById(R.id.loading_error_text);
        loadingText = activity.findViewById(R.id.loading_text);
        errorImage = activity.findViewById(R.id.loading_error_image);
        loadingLayout = activity.findViewById(R.id.loading_layout);
        loadingBar = activity.findViewById(R.id.loading_bar);
        emptyImage = activity.findViewById(R.id.loading_empty);
        emptyText = activity.findViewById(R.id.loading_empty_text);
        emptyLayout = activity.findViewById(R.id.loading_empty_layout);
        loadButton = activity.findViewById(R.id.load);

        if (loadButton != null) {
            loadButton.setOnClickListener(this);
        }
        if(loadingText != null){
            loadingText.setText(AppSettings.isNewsChannelEnabled(activity)?"加载中...":"Loading...");
        }
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (loadingBar != null) {
            loadingBar.startAnimation(loadingAnimation);
        }

    }

    public boolean isLoadingVisible() {
        // isShown is true only when loadingLayout and every ancestor are visible and the view is
        // attached to a window, so a hidden parent makes this false even when loadingLayout itself
        // is VISIBLE.
        if (loadingLayout != null)
            return loadingLayout.isShown();
        return false;
    }

    /**
     * Collapses only the outer layout, which hides any error or empty panel with it. The inner
     * panels keep their visibility and reappear on the next show call unless that call resets
     * them.
     */
    public void hideLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    public void showContent() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing at all, not even a change of state.
        if (listener != null) {
            // onReload runs before the state switch, so any state it sets on this controller
            // synchronously is overwritten just after by showLoading or hideLoading.
            listener.onReload();
            if(retryOnClick){
                showLoading();
            }else {
                hideLoading();
            }
        }
    }

    public void setRetryOnClick(boolean retryOnClick) {
        this.retryOnClick = retryOnClick;
    }

    /**
     * image is a drawable resource id. The error panel keeps whatever visibility it already had.
     */
    public void showEmpty(int image, String text){
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
        if (emptyLayout != null){
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if(emptyImage!=null){
            emptyImage.setImageResource(image);
        }

        if(emptyText!=null){
            emptyText.setText(text);
        }

        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }


    public void showError(Object error) {
        // Any exception in this block, for example from an absent errorText, is caught and
        // dropped. Visibility changes made before the throw stay in effect.
        try {
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.VISIBLE);
            if (errorLayout != null)
                errorLayout.setVisibility(View.VISIBLE);
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            errorText.setText(ErrorMessageUtils.getErrorMessage(error));
        } catch (Exception e) {

        }
    }

    /**
     * Resets to the spinner: outer and loading panels shown, error and empty panels hidden. This
     * is the call that clears a previous showError or showEmpty.
     */
    public void showLoading() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.VISIBLE);
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        if (errorLayout != null)
            errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null)
            emptyLayout.setVisibility(View.GONE);

    }
}
