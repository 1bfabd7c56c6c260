/*
 * Base screen that turns request callbacks into UI work and owns the shared loading widgets.
 * Errors from ApiCallback or ProtocalObserver become a what=-1 message on messageHandler, which
 * shows them on stateView. Successes clear the busy flag and run handleResponse on the UI thread.
 * initViews runs the abstract set-up hooks in order, then builds the state view, the loading
 * overlay and the loading dialog, and calls onLoginSuccess or onLogout depending on an AppSettings
 * flag. The busy flag, reachable under several method names, marks a request in flight.
 */
package com.mb.library.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import ca.com.belvonor.android.R;

import app.text.LocalizedText;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.more.set.AppSettings;

import net.ApiCallback;

import com.CalleTo.Common.ProtocalObserver;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.widget.MLoadingView;

import crash.CrashReporter;

import listener.DataListener;
import listener.TitleClickListener;

/**
 * Base screen with a message loop. A negative what shows an error, zero is ignored, and a positive
 * what hides the loading view and goes to handleScreenMessage.
 */
public abstract class BaseAppCompatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TitleClickListener, ApiCallback, ServiceConnection, DataListener, ProtocalObserver {
    public boolean loadingFlag = false;
    /**
     * Built with no looper argument, so it uses the looper of the thread that constructs the
     * activity. The callback returns false in every case, so Handler's own empty handleMessage
     * runs after it.
     */
    protected final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message == null) {
                return false;
            }
            // Messages arriving after finish() or onDestroy are dropped, so subclasses never
            // handle them on a torn-down screen.
            if (isFinishing() || destroyed) {
                return false;
            }
            if (message.what < 0) {
                handleMessageResult(message);
            } else if (message.what == 0) {
                // 无需处理
            } else {
                // A positive what counts as data arriving, so the loading state is cleared before
                // the subclass sees the message.
                if (stateView != null) {
                    stateView.hideLoading();
                }
                handleScreenMessage(message);
            }

            return false;
        }
    });
    protected Toolbar toolbar;
    protected LoadingViewController stateView;
    protected CustomLoadingBar loadingBar;
    protected InputMethodManager inputMethodManager;
    protected LoadingDialog loadingDialog;
    /** The same dialog as loadingDialog, under the names some screens use (set by initLoadingDialog). */
    protected LoadingDialog progressDialog;
    protected LoadingDialog sProgressDialog;
    /** The loading / empty / retry overlay over the content view (initLoadingView); its retry calls onReload. */
    protected MLoadingView mLoadingView;
    /** The app's Google Analytics tracker. */
    protected Tracker mTracker;
    protected TopTitleView titleView;
    /**
     * Changed only through beginRequest and endRequest (or waitNet and resumeNet). Nothing here
     * refuses a second request while it is true.
     */
    protected boolean busy = false;
    /**
     * Set after super.onDestroy; messageHandler and onRequestSuccess check it to drop late work.
     */
    public boolean destroyed;
    /**
     * Subclasses set this to false to keep the soft keyboard open across onPause.
     */
    protected boolean hideKeyboardOnPause = true;

    protected abstract void handleScreenMessage(Message message);

    protected abstract void initListeners();

    protected abstract void initViewLayout();

    /**
     * Receives the int passed to initViews. It is a value for the subclass, not a delay the
     * handler applies.
     */
    protected abstract void onDelayedUpdate(int delay);

    protected abstract void initArguments();

    protected abstract void onLogout();

    protected abstract void onLoginSuccess();

    protected void hideKeyboard() {
        // peekDecorView returns the decor only if it already exists, so this never forces the
        // window to build its views.
        KeyboardUtils.hideKeyboardForView(getWindow().peekDecorView());
    }

    @Override
    public void onResult(Object result, Object tag) {
        onRequestSuccess(result, tag);
    }

    @Override
    public void onError(Object code, Object tag) {
        onRequestError(code, tag);
    }

    @Override
    public void onProgress(float progress) {
        onRequestProgress(progress);
    }

    /** A request's result, on the UI thread (see onRequestSuccess). */
    public void handleResponse(Object result, Object tag) {
    }

    public void onRequestCancelled() {
    }

    public void onRequestError(Object code, Object tag) {
        // what=-1 sends the code down the negative branch of messageHandler to
        // handleMessageResult. Sending a message lets any thread report an error, while the
        // handler's thread does the UI work.
        Message message = messageHandler.obtainMessage();
        message.what = -1;
        message.obj = code;
        messageHandler.sendMessage(message);
        // busy is cleared at once, before the message is handled.
        endRequest();
    }

    public void onRequestSuccess(Object result, Object tag) {
        // as on an error, the request in flight (beginRequest / isBusy) is over
        endRequest();
        if (destroyed || isFinishing()) {
            return;
        }
        // Posted so handleResponse runs on the UI thread whichever thread reported. The destroyed
        // check above happens before posting, not when the runnable runs.
        runOnUiThread(() -> handleResponse(result, tag));
    }

    public void onRequestProgress(Object progress) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen started with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes at once.
        // inputMethodManager then stays null, but mTracker is still looked up below.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Under any Application other than App, mTracker stays null.
        if (getApplication() instanceof App) {
            mTracker = ((App) getApplication()).getDefaultTracker();
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hideKeyboardOnPause) {
            hideKeyboard();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window goes away while the activity's
        // window still exists.
        dismissLoadingDialog();
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void finish() {
        dismissLoadingDialog();
        super.finish();
    }

    protected void initViews(final int delayed) {
        try {
            // Order matters: arguments come first so the layout can use them, and the layout comes
            // before initTopTitle, which looks up R.id.top_title in it. An exception in any step
            // is printed and reported to CrashReporter, and the steps after it in this block are
            // skipped.
            initArguments();
            initViewLayout();
            initTopTitle();
            initListeners();
            // runDelayed only posts, so onDelayedUpdate runs after initViews returns. By then the
            // state view, the overlay, the dialog and the login-state hook below are all set up.
            runDelayed(delayed);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
        // These run even when the block above threw, so the loading widgets exist even on a
        // half-built screen.
        initStateView();
        initLoadingView();
        initLoadingDialog();
        initByLoginState();
    }

    /** The page's set-up (initViews) under the name the older screens use. */
    protected void init(int delayed) {
        initViews(delayed);
    }

    /** Lays the loading overlay over the content view once; its retry reloads the page. */
    protected void initLoadingView() {
        // The guard keeps the first overlay when initViews runs more than once.
        if (mLoadingView != null) {
            return;
        }
        mLoadingView = new MLoadingView(this, findViewById(android.R.id.content));
        mLoadingView.setReLoadingListener(this::onReload);
    }

    /** A request of the page is in flight (waitNet until resumeNet or the reply). */
    protected boolean isNet() {
        return isBusy();
    }

    protected void waitNet() {
        beginRequest();
    }

    protected void resumeNet() {
        endRequest();
    }

    /** Sets the page's texts in the chosen language. */
    protected void setViewTextLangRes() {
        // Reruns initByLoginState, so whichever of onLoginSuccess or onLogout applies is called
        // again and refreshes the texts.
        initByLoginState();
    }

    public String getOKByLan() {
        return getConfirmText();
    }

    public String getCancelByLan() {
        return getCancelText();
    }

    /** A command's reply (on the UI thread) goes to handleResponse. */
    @Override
    public void onProtocalSuccessUI(Object result, Object extra) {
        // Goes to handleResponse on the calling thread; busy is left as it was.
        handleResponse(result, extra);
    }

    /** A command's failure goes the way of every failed request. */
    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        onRequestError(errorCode, extra);
    }

    protected void initStateView() {
        // A new controller is made on every call, with this screen as its listener.
        stateView = new LoadingViewController(this);
        stateView.setListener(this);
    }

    protected void initTopTitle() {
        titleView = findViewById(R.id.top_title);
        // Layouts without R.id.top_title get no title listener, and titleView stays null.
        if(titleView != null) {
            titleView.setOnTitleClickListener(this);
        }
    }

    protected void initByLoginState() {
        // The AppSettings flag alone decides which hook runs; both hooks are abstract, so each
        // concrete subclass handles both cases.
        if (AppSettings.isNewsChannelEnabled(this)) {
            onLoginSuccess();
        } else {
            onLogout();
        }
    }

    public void beginRequest() {
        busy = true;
    }

    public void endRequest() {
        busy = false;
    }

    public boolean isBusy() {
        return busy;
    }

    protected void handleMessageResult(Message message) {
        if (stateView != null) {
            stateView.showError(message.obj);
        }
    }

    protected void runDelayed(final int delay) {
        // Example: runDelayed(300) posts at once, and onDelayedUpdate(300) runs on
        // messageHandler's thread on a later loop pass; 300 is not a post delay.
        messageHandler.post(() -> dispatchDelayed(delay));
    }

    private void dispatchDelayed(int delay) {
        onDelayedUpdate(delay);
    }

    protected void clearStateView() {
        if (stateView != null) {
            stateView.hideLoading();
        }
    }

    protected void initLoadingDialog() {
        if (getParent() != null) {
            // Inside an embedded child activity, the dialog is built on the parent activity.
            loadingDialog = LoadingDialog.create(getParent());
        } else {
            loadingDialog = LoadingDialog.create(this);
        }
        // Fixed default text; showLoadingMessage replaces it.
        loadingDialog.setMessage("loading...");
        loadingDialog.setCancelable(true);
        // All three fields point at one dialog, so showing or dismissing it through any of the
        // names affects the same window.
        progressDialog = loadingDialog;
        sProgressDialog = loadingDialog;
    }

    public void showLoadingMessage(String message) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
    }

    public void setLoadingCancelable(boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
            // Cancelling with the back key and cancelling by touching outside are switched
            // together.
            loadingDialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            // Created lazily, so showLoadingDialog works even before initViews has run.
            initLoadingDialog();
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void hideLoadingDialog() {
        if(loadingDialog != null) {
            // hide keeps the dialog so a later show reuses it, where dismissLoadingDialog removes
            // it.
            loadingDialog.hide();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    public String getConfirmText() {
        return LocalizedText.getOkText(this);
    }

    public String getCancelText() {
        return LocalizedText.getCancelText(this);
    }

    public String getFormattedString(int cnResId, int enResId) {
        // LocalizedText picks one of the two resource ids by language.
        return LocalizedText.getStringByLanguage(this, cnResId, enResId);
    }

    @Deprecated
    protected void showLoading(int type, boolean isLoading) {
        showLoadingBar(type, isLoading, null);
    }

    @Deprecated
    protected void showLoadingBar(int type, boolean showLoading, String msg) {
        // loadingBar is never assigned in this class, so this does nothing until a subclass sets
        // it.
        if (loadingBar != null) {
            loadingBar.showLoadingState(type, showLoading, msg);
        }
    }

    /**
     * The five title-bar clicks are left for each concrete subclass to implement.
     */
    @Override
    public abstract void onCenterTitleClick(View view);

    @Override
    public abstract void onLeftTitleClick(View view);

    @Override
    public abstract void onRightTitleClick(View view);

    @Override
    public abstract void onSedRightTitleClick(View view);

    @Override
    public abstract void onThirdRightTitleClick(View view);
}
