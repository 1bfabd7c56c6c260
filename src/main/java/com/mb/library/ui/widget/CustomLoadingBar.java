/*
 * Overlay that shows one of three panels from one inflated layout: a spinning loading indicator,
 * an error panel with a retry button, and an empty-state panel with an optional action button.
 * Callers drive it either with the numeric codes of setLoadingState or with the show methods,
 * which make the overlay visible, switch panels and fill in image, text and button. Retry taps go
 * through a network check first: when offline the error panel switches to a not-connected message
 * and a toast is shown instead of calling the retry listener. onLoadCompleteWithMessage maps a
 * finished request's item count and success flag onto these states.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ca.com.belvonor.android.R;

import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.utils.ToastUtils;

import com.mb.library.utils.NetworkUtils2;


public class CustomLoadingBar extends RelativeLayout {

    protected RelativeLayout loadingLayout;
    protected ImageView loadingBar;
    protected TextView loadingText;

    protected RelativeLayout errorLayout;
    protected TextView errorText;
    protected ImageView errorImage;
    protected Button retryButton;

    protected LinearLayout emptyLayout;
    protected ImageView emptyImage;
    protected TextView emptyText;
    protected TextView emptySubtext;

    private Button emptyButton;
    /**
     * Replaced by a new instance each time startLoadingAnimation runs.
     */
    protected Animation loadingAnimation;

    /**
     * Does not inflate the layout, so every view field stays null and the null-guarded view
     * updates below do nothing.
     */
    public CustomLoadingBar(Context context) {
        super(context);
    }

    public CustomLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called by the empty-state button's click handler; the show-with-button methods overwrite it
     * only when they also show the button.
     */
    public View.OnClickListener emptyButtonListener;
    /** Told when the user taps the retry button of the error panel. */
    public interface OnRetryListener {
        void onRetry();
    }

    /**
     * Called from a retry tap only when the network is reported available; when null, an online
     * retry tap does nothing.
     */
    public OnRetryListener retryListener;
    private void initViews() {
        // Inflates with this view as root, so the panels become children of this RelativeLayout
        // and the lookups below search them.
        View.inflate(getContext(), R.layout.loading_layout, this);
        loadingLayout = findViewById(R.id.ld_loading_layout);
        loadingBar = findViewById(R.id.ld_loading_bar);
        loadingText = findViewById(R.id.ld_loading_text);

        errorLayout = findViewById(R.id.ld_loading_error_layout);
        errorText = (TextView) findViewById(R.id.ld_loading_error_text);
        errorImage = findViewById(R.id.ld_loading_error_image);
        retryButton = findViewById(R.id.ld_load_retry);

        emptyLayout = findViewById(R.id.ld_loading_empty_layout);
        emptyImage = findViewById(R.id.ld_loading_empty);
        emptyText = findViewById(R.id.ld_loading_empty_text);
        emptySubtext = findViewById(R.id.ld_loading_empty_subtext);

        emptyButton = findViewById(R.id.ld_loading_empty_btn);

        // The retry button starts on the network-checking handler; showErrorWithListener replaces
        // it later.
        retryButton.setOnClickListener(this::onRetryButtonClick);
        emptyButton.setOnClickListener(this::onEmptyButtonClick);

        LinearInterpolator interpolator = new LinearInterpolator();
        // One full turn around the image's own center (0.5 of its width and height) every 800 ms,
        // linear and repeated without end, so the spinner turns at a steady rate.
        loadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (loadingBar != null) loadingBar.startAnimation(loadingAnimation);
    }

    /**
     * Offline taps switch the overlay to the not-connected error panel and show a toast; online
     * taps go to retryListener.
     */
    private void onRetryButtonClick(View v) {
        boolean isNetOn = NetworkUtils2.isNetworkAvailable(getContext());
        if (isNetOn) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        } else {
            setIsConnected(false);
            ToastUtils.showToast(getContext().getResources().getString(R.string.tip_connect_fail));
        }
    }

    private void onEmptyButtonClick(View v) {
        if (emptyButtonListener != null) {
            emptyButtonListener.onClick(v);
        }
    }

    /**
     * Installed by showErrorWithListener when no listener is given; it runs the same network check
     * as the default retry handler.
     */
    private void onFallbackRetryClick(View v) {
        boolean isNetOn = NetworkUtils2.isNetworkAvailable(getContext());
        if (isNetOn) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        } else {
            setIsConnected(false);
            ToastUtils.showToast(getContext().getResources().getString(R.string.tip_connect_fail));
        }
    }


    /**
     * Builds a fresh animation on each call and starts it, so the spin restarts from 0 degrees;
     * setLoadingState does not call this.
     */
    private void startLoadingAnimation() {
        LinearInterpolator interpolator = new LinearInterpolator();
        loadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(interpolator);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (loadingBar != null) {
            loadingBar.startAnimation(loadingAnimation);
        }
    }

    /**
     * Sets content only; panel and button visibility and the button's click listener stay as they
     * are.
     */
    public void setEmptyContent(@DrawableRes int emptyImageResId, String emptyText, String emptyButtonText) {
        if (this.emptyImage != null) {
            this.emptyImage.setImageResource(emptyImageResId);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if (this.emptyButton != null) {
            this.emptyButton.setText(emptyButtonText);
        }
    }

    public void setErrorContent(@DrawableRes int retryImageResId, String retryText, String retryButtonText) {
        if (this.errorImage != null) {
            this.errorImage.setImageResource(retryImageResId);
        }
        if (this.errorText != null) {
            this.errorText.setText(retryText);
        }
        if (this.retryButton != null) {
            this.retryButton.setText(retryButtonText);
        }
    }

    /**
     * isShown also needs every ancestor to be visible, so this can be false while this view's own
     * visibility is VISIBLE.
     */
    public boolean isBarShown() {
        return isShown();
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    public RelativeLayout getErrorLayout() {
        return errorLayout;
    }

    public RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Hides the whole overlay without changing which inner panel is selected.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Makes the loading panel the only visible one and restarts the spinner.
     */
    public void showLoadingView() {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
        startLoadingAnimation();
    }

    /**
     * A subTextId of 0 or below hides the subtext line; a positive id sets it and shows it. The
     * main text is replaced whenever its view exists.
     */
    @SuppressLint("ResourceType")
    public void setEmptyTextAndSubtext(@StringRes int textId, @StringRes int subTextId) {
        if (this.emptyText != null) {
            this.emptyText.setText(textId);
        }
        if(emptySubtext != null) {
            if (subTextId > 0) {
                this.emptySubtext.setText(subTextId);
                this.emptySubtext.setVisibility(View.VISIBLE);
            } else {
                this.emptySubtext.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The button is shown only when the text is non-empty and a listener is given; otherwise it is
     * hidden and emptyButtonListener keeps its previous value.
     */
    public void showEmptyWithButton(@DrawableRes int emptyImageResId, SpannableString emptyText, String emptyButtonText, View.OnClickListener emptyButtonListener) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
        if (this.emptyImage != null) {
            this.emptyImage.setImageResource(emptyImageResId);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if(this.emptyButton != null) {
            if (!TextUtils.isEmpty(emptyButtonText) && emptyButtonListener != null) {
                this.emptyButton.setText(emptyButtonText);
                this.emptyButton.setVisibility(View.VISIBLE);
                this.emptyButtonListener = emptyButtonListener;
            } else {
                this.emptyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Through setEmptyContent the button's text changes, but its visibility and listener stay as
     * earlier calls left them.
     */
    public void showEmpty(@DrawableRes int emptyImageResId, String emptyText, String emptyButtonText) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
        setEmptyContent(emptyImageResId, emptyText, emptyButtonText);
    }

    /**
     * Button visibility comes straight from the caller, e.g. View.GONE or View.VISIBLE, with no
     * check on the text or listener.
     */
    public void showEmptyWithButtonVisibility(@DrawableRes int emptyImageResId, String emptyText, String emptyButtonText, int emptyButtonVisibility) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
        if (this.emptyImage != null) {
            this.emptyImage.setImageResource(emptyImageResId);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if(this.emptyButton != null) {
            this.emptyButton.setText(emptyButtonText);
            this.emptyButton.setVisibility(emptyButtonVisibility);
        }
    }

    /**
     * Same steps as showEmptyWithButton, but the text is a plain String.
     */
    public void showEmptyWithButtonAction(@DrawableRes int emptyImageResId, String emptyText, String emptyButtonText, View.OnClickListener emptyButtonListener) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
        if (this.emptyImage != null) {
            this.emptyImage.setImageResource(emptyImageResId);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if(this.emptyButton != null) {
            if (!TextUtils.isEmpty(emptyButtonText) && emptyButtonListener != null) {
                this.emptyButton.setText(emptyButtonText);
                this.emptyButton.setVisibility(View.VISIBLE);
                this.emptyButtonListener = emptyButtonListener;
            } else {
                this.emptyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passing null makes the retry button use the network-checking fallback handler.
     */
    public void showError(@DrawableRes int retryImageResId, String retryText, String retryButtonText) {
        showErrorWithListener(retryImageResId, retryText, retryButtonText, null);
    }

    /**
     * Changes the empty panel's existing layout params in place; the rule and the margin,
     * converted from dp to pixels, apply when the view is next laid out. Does nothing if the
     * params are not RelativeLayout params.
     */
    public void setEmptyAlignParentTop(int margTopDp) {
        if (emptyLayout != null && emptyLayout.getLayoutParams() instanceof LayoutParams) {
            LayoutParams layoutParams = (LayoutParams)emptyLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = ScreenUtils.dpToPx(getContext(), margTopDp);
        }
    }

    /**
     * Shows the panel of a setLoadingState code (hides the bar when showLoading is false); a
     * non-empty msg replaces the text of the empty (2) or error (3, 4) panel.
     */
    public void showLoadingState(int loadingState, boolean showLoading, String msg) {
        // A false showLoading hides the overlay whatever loadingState holds; e.g.
        // showLoadingState(3, false, msg) hides it and ignores msg.
        if (!showLoading) {
            setLoadingState(0);
            return;
        }
        setLoadingState(loadingState);
        // A msg given with code 1 or any other code is ignored.
        if (!TextUtils.isEmpty(msg)) {
            if (loadingState == 2) {
                setEmptyTextViewText(msg);
            } else if (loadingState == 3 || loadingState == 4) {
                setRetryTextViewText(msg);
            }
        }
    }

    /**
     * setBackground needs API 16; setEmptyButtonBackgroundDrawable below uses the older call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setEmptyButtonBackground(Drawable backgroundDrawable) {
        if (this.emptyButton != null) {
            this.emptyButton.setBackground(backgroundDrawable);
        }
    }

    public void setEmptyButtonBackgroundDrawable(Drawable backgroundDrawable) {
        if (this.emptyButton != null) {
            this.emptyButton.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public void setEmptyButtonBackgroundResource(@DrawableRes int backgroundResId) {
        if (this.emptyButton != null) {
            this.emptyButton.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Only stores the listener; the button's visibility and text are unchanged.
     */
    public void setEmptyButtonListener(View.OnClickListener onClickListener) {
        emptyButtonListener = onClickListener;
    }

    public void setEmptyButtonText(CharSequence charSequence) {
        if (this.emptyButton != null) {
            this.emptyButton.setText(charSequence);
        }
    }

    public void setEmptyButtonText(@StringRes int charSequenceId) {
        if (this.emptyButton != null) {
            this.emptyButton.setText(charSequenceId);
        }
    }

    public void setEmptyButtonVisibility(int visibility) {
        if (this.emptyButton != null) {
            this.emptyButton.setVisibility(visibility);
        }
    }

    public void setEmptyImageViewResource(@DrawableRes int resId) {
        if (this.emptyImage != null) {
            this.emptyImage.setImageResource(resId);
        }
    }

    /**
     * One listener covers the image, main text and subtext of the empty panel, but not its button.
     */
    public void setEmptyInfoClickListener(OnClickListener clickListener) {
        if (this.emptyImage != null) {
            this.emptyImage.setOnClickListener(clickListener);
        }
        if (this.emptyText != null) {
            this.emptyText.setOnClickListener(clickListener);
        }
        if(this.emptySubtext != null) {
            this.emptySubtext.setOnClickListener(clickListener);
        }
    }

    public void setEmptyTextViewText(CharSequence charSequence) {
        if (this.emptyText != null) {
            this.emptyText.setText(charSequence);
        }
    }

    public void setEmptyTextViewText(@StringRes int charSequenceId) {
        if (this.emptyText != null) {
            this.emptyText.setText(charSequenceId);
        }
    }

    /**
     * Only false has an effect: it switches to the error panel with the not-connected image and
     * messages; true leaves the overlay as it is.
     */
    public void setIsConnected(boolean isConnected) {
        if (!isConnected) {
            setVisibility(View.VISIBLE);
            if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
            if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
            if (errorImage != null) errorImage.setImageResource(R.drawable.icon_not_connect);
            if (errorText != null) errorText.setText(getResources().getString(R.string.no_connect));
            if (retryButton != null) retryButton.setText(getResources().getString(R.string.load_refresh));
        }
    }

    /**
     * @param loadingState 0 or 8 hide
     * 1 loadingIsGoingOn
     * 2 loadingFinishWithDataEmpty
     * 3, 4 loadingError
     */
    public void setLoadingState(int loadingState) {
        // Codes outside 0 to 4 and 8, e.g. 5, make the overlay visible with all three panels gone.
        // Code 1 shows the loading panel without restarting the spinner.
        if (loadingState == 0 || loadingState == 8) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (this.loadingLayout != null) this.loadingLayout.setVisibility(loadingState == 1 ? View.VISIBLE : View.GONE);
            if (this.errorLayout != null) this.errorLayout.setVisibility(loadingState == 3 || loadingState == 4 ? View.VISIBLE : View.GONE);
            if (this.emptyLayout != null) this.emptyLayout.setVisibility(loadingState == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs API 16, like setEmptyButtonBackground.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setRetryButtonBackground(Drawable backgroundDrawable) {
        if (this.retryButton != null) {
            this.retryButton.setBackground(backgroundDrawable);
        }
    }

    public void setRetryButtonBackgroundDrawable(Drawable backgroundDrawable) {
        if (this.retryButton != null) {
            this.retryButton.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public void setRetryButtonBackgroundResource(@DrawableRes int backgroundResId) {
        if (this.retryButton != null) {
            this.retryButton.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Stores the callback used by both network-checking retry handlers; a listener passed to
     * showErrorWithListener takes over the button and skips this callback.
     */
    public void setRetryButtonListener(OnRetryListener callback) {
        retryListener = callback;
    }

    public void setRetryButtonText(CharSequence charSequence) {
        if (this.retryButton != null) {
            this.retryButton.setText(charSequence);
        }
    }

    public void setRetryButtonText(@StringRes int charSequenceId) {
        if (this.retryButton != null) {
            this.retryButton.setText(charSequenceId);
        }
    }

    public void setRetryButtonVisibility(int visibility) {
        if (this.retryButton != null) {
            this.retryButton.setVisibility(visibility);
        }
    }

    public void setRetryImageViewResource(@DrawableRes int resId) {
        if (this.errorImage != null) {
            this.errorImage.setImageResource(resId);
        }
    }

    public void setRetryTextViewText(CharSequence charSequence) {
        if (this.errorText != null) {
            this.errorText.setText(charSequence);
        }
    }

    public void setRetryTextViewText(@StringRes int charSequenceId) {
        if (this.errorText != null) {
            this.errorText.setText(charSequenceId);
        }
    }

    /**
     * The click listener is set on each call, so a listener from an earlier call is replaced, and
     * a null argument restores the fallback handler.
     */
    public void showErrorWithListener(@DrawableRes int retryImageResId, String retryText, String retryButtonText, View.OnClickListener retryButtonClickListener) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (errorLayout != null) errorLayout.setVisibility(View.VISIBLE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
        setErrorContent(retryImageResId, retryText, retryButtonText);
        if (this.retryButton != null) {
            if (retryButtonClickListener != null) {
                this.retryButton.setOnClickListener(retryButtonClickListener);
            } else {
                this.retryButton.setOnClickListener(this::onFallbackRetryClick);
            }
        }
    }

    /**
     * Same panel switch as showLoadingView, including a spinner restart.
     */
    public void resetToLoading() {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        if (errorLayout != null) errorLayout.setVisibility(View.GONE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
        startLoadingAnimation();
    }

    /**
     * Passes no message, so a failure toast, when shown, uses the default text.
     */
    public void onLoadComplete(int responseDataSize, boolean success) {
        onLoadCompleteWithMessage(responseDataSize, success, null);
    }

    /**
     * @param success 刷新是否成功
     */
    public void onLoadCompleteWithMessage(int responseDataSize, boolean success, String message) {
        // Success with items hides the overlay (code 8); success with none shows the empty panel
        // when online and the error panel (code 3) when offline, e.g. success with 0 items while
        // offline gives code 3.
        if (success) {
            if (responseDataSize > 0) {
                setLoadingState(8);
            } else {
                setLoadingState(NetworkUtils2.isNetworkAvailable(getContext()) ? 2 : 3);
            }
        } else {
            // On failure a non-empty message is toasted first. With items already loaded, e.g. 20,
            // the overlay hides and, if there was no message, a toast says either that fetching
            // failed or that the connection failed, depending on the network check; with none it
            // takes the same empty-or-error path as success.
            boolean hasMessage = !TextUtils.isEmpty(message);
            if (hasMessage) {
                ToastUtils.showToast(message);
            }
            if (responseDataSize > 0) {
                if (!hasMessage) {
                    Context ctx = getContext();
                    String errorText
                            = NetworkUtils2.isNetworkAvailable(ctx)? ctx.getResources().getString(R.string.tip_get_data_fail)
                            : ctx.getResources().getString(R.string.tip_connect_fail);
                    ToastUtils.showToast(errorText);
                }
                hide();
            } else {
                setLoadingState(NetworkUtils2.isNetworkAvailable(getContext()) ? 2 : 3);
            }
        }
    }

}
