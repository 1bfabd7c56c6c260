/*
 * Turns network, command and location callbacks into calls on the UI thread, and runs page set-up
 * in a fixed order. Successful replies go through onResponse, which drops them once the activity
 * is going or the fragment is leaving, and otherwise posts handleResponse to the UI thread.
 * Failures become a handler message with what = -1, which dispatchMessage hands to the presenter's
 * error view. The started flag, set by markStarted, decides whether a background task runs on the
 * calling thread or on the shared executor. The loading flag, the loading dialog and visibleToUser
 * are plain fields that these paths share.
 */
package com.mb.library.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.TopTitleView;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.FileUriUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;

import net.ApiCallback;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.CalleTo.Common.ProtocalObserver;

import location.LocationCallback;
import location.LocationRequester;

import crash.CrashReporter;

import executor.AsyncTaskRunner;

import listener.TitleClickListener;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, TitleClickListener, AdapterView.OnItemClickListener, ApiCallback, LocationCallback, MLoadingView.ReLoadingListener, ProtocalObserver {


    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment, normally
     * the main thread. Each message then goes through handleHandlerMessage to dispatchMessage.
     */
    protected final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            return handleHandlerMessage(message);
        }
    });
    /**
     * Shows errors and hides loading for dispatchMessage; while it is null, both steps are
     * skipped.
     */
    protected LoadingViewController presenter;
    protected CustomLoadingBar loadingBar;
    protected LoadingDialog loadingDialog;
    /**
     * In-flight flag: markLoading and waitNet set it, and finishLoading, resumeNet and each
     * onRequestFailed clear it.
     */
    protected boolean loading;
    /**
     * Written by onResume (true), onPause (false) and setUserVisibleHint; whichever ran last
     * decides the value.
     */
    protected boolean visibleToUser = false;
    /** The page's title bar (id top_title), bound by setUpTopView. */
    protected TopTitleView mTopTitleView;
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Nothing in this class clears it once markStarted sets it. From then on, runOnReady and
     * requestData hand work to the shared executor.
     */
    private boolean started;

    public BaseFragment() {
        // Registration happens in the constructor because the Activity Result API accepts it only
        // before the fragment is created; launching must still wait until the fragment exists.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::handleActivityResult);
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED reach a hook; any other result code is dropped without a
     * call.
     */
    private void handleActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            onActivityOk();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            onActivityCanceled();
        }
    }

    /** Called when the user taps the retry view of an MLoadingView; screens that load data reload it. */
    @Override
    public void onReLoadData() {
    }

    public void onActivityOk() {

    }

    public void onActivityCanceled() {

    }

    /**
     * Runs inside the runOnUiThread posted by onResponse and passes both values on unchanged.
     */
    private void notifyOnUiThread(Object resultData, Object apiRequest) {
        handleResponse(resultData, apiRequest);

    }

    /**
     * dismiss() ends the dialog, while hideLoading only hides it. Both do nothing before
     * showLoading has created one.
     */
    protected void dismissLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Gives 0 while the fragment has no context, such as before attach or after detach.
     */
    protected int getStatusBarHeight() {
        return getContext() != null ? ScreenUtils.getStatusBarHeight(getContext()) : 0;
    }

    protected void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.hide();
    }

    /**
     * markStarted comes first, so any runOnReady or requestData made from the hooks goes to the
     * executor. An exception in one step skips every later step and is only printed.
     */
    protected void initPage() {
        try {
            markStarted();
            initListeners();
            initViews();
            initData();
            // showLoading only builds the dialog; showDialog is what puts it on screen.
            showLoading();
            onExtraInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same sequence as initPage, then the task. Because started has just been set, runOnReady
     * sends it to the executor. Unlike initPage, a failure here is also reported to CrashReporter.
     */
    protected void initPageAndLoad(int taskType) {
        try {
            markStarted();
            initListeners();
            initViews();
            initData();
            showLoading();
            onExtraInit();
            runOnReady(taskType);
        } catch (Exception exception) {
            exception.printStackTrace();
            CrashReporter.report(exception);
        }
    }

    protected void onExtraInit() {

    }

    public void markStarted() {
        started = true;
    }

    /**
     * Each call builds a new dialog and replaces the field. If create throws, the field keeps its
     * previous dialog.
     */
    protected void showLoading() {
        try {
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected abstract void initData();

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onResult(Object result, Object tag) {
        onResponse(result, tag);
    }

    @Override
    public void onError(Object code, Object tag) {
        onRequestFailed(code, tag);
    }

    /**
     * The float is boxed to a Float because onRequestProgress takes an Object, and the default
     * there does nothing.
     */
    @Override
    public void onProgress(float progress) {
        onRequestProgress(progress);
    }

    public abstract void handleResponse(Object resultData, Object apiRequest);

    /**
     * The error goes out as a message with what = -1, so dispatchMessage routes it to
     * deliverResult on the handler's thread; the apiRequest tag is not passed on. The loading flag
     * is cleared at once, before that message is handled.
     */
    public void onRequestFailed(Object resultData, Object apiRequest) {
        Message message = this.handler.obtainMessage();
        message.what = -1;
        message.obj = resultData;
        this.handler.sendMessage(message);
        finishLoading();
        return;
    }

    /**
     * Skipped while there is no context; this fragment is passed as the LocationCallback.
     */
    protected void requestLocationIfNeeded() {
        Context context = getContext();
        if (context != null) {
            LocationRequester.requestLocation(context, true, this);
        }

    }

    /**
     * Before markStarted the task runs synchronously on the caller's thread; after it, the task
     * runs on the executor through runTaskWithPriority. Example: initPageAndLoad(2) sets started
     * first, so doBackgroundTask(2) runs off the calling thread.
     */
    protected void runOnReady(int taskType) {
        if (started) {
            AsyncTaskRunner.getExecutor().execute(new Runnable() {
                public void run() {
                    runTaskWithPriority(taskType);
                }
            });
        } else {
            doBackgroundTask(taskType);
            return;
        }
    }

    private void runTaskWithPriority(int taskType) {
        // The priority change applies to the executor thread that runs this task.
        android.os.Process.setThreadPriority(10);
        doBackgroundTask(taskType);
        return;
    }

    protected abstract void doBackgroundTask(int taskType);

    public void finishLoading() {
        loading = false;
    }

    public void setLoadingText(String text) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
        }

    }

    protected abstract void initViews();

    protected abstract void initListeners();

    /** Loads the page again from its start (pull to refresh). */
    public abstract void onRefresh();

    /** The loading overlay's retry loads the page again. */
    public void onReload() {
        onRefresh();
    }

    public void onRequestProgress(Object data) {

    }

    @Override
    public void onFailure(@NonNull Exception exception) {
    }

    /**
     * Does nothing below API 23 or when the activity or its window is missing.
     * setSystemUiVisibility replaces the whole flag set, so either branch clears any system-UI
     * flags set earlier.
     */
    protected void setLightStatusBar(boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        if (lightStatusBar) {
            window.getDecorView().setSystemUiVisibility(9216);
        } else {
            window.getDecorView().setSystemUiVisibility(1024);
            return;
        }
    }

    /**
     * Reached for messages with a negative what (onRequestFailed uses -1), where message.obj is
     * the failure's code. Without a presenter the error is not shown.
     */
    protected void deliverResult(Message message) {
        if (presenter != null) {
            presenter.showError(message.obj);
        }
    }

    /**
     * Needs the dialog from showLoading. While the field is null the call throws inside the try,
     * and nothing is shown. setCancelable(true) lets back dismiss it.
     */
    protected void showDialog() {
        try {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } catch (Exception e) {
            //ignore
        }
    }


    @Deprecated
    protected void showLoadingBar(int count, boolean isSuccess) {
        showLoadingBarWithText(count, isSuccess, null);
    }

    @Deprecated
    protected void showLoadingBarWithText(int count, boolean isSuccess, String loadingText) {
        // The null text from showLoadingBar is passed through as it is.
        if (loadingBar != null) {
            loadingBar.onLoadCompleteWithMessage(count, isSuccess, loadingText);
        }
    }

    public void markLoading() {
        loading = true;
    }

    /**
     * Drops the result when there is no activity, the activity is destroyed or finishing, or the
     * fragment is being removed or is detached. Otherwise it posts the handling to the UI thread.
     */
    public void onResponse(Object resultData, Object apiRequest) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (FileUriUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (isRemoving()) {
            return;
        }
        if (isDetached()) {
            return;
        }
        activity.runOnUiThread(() -> {
            notifyOnUiThread(resultData, apiRequest);
        });
    }

    /**
     * A negative what goes to deliverResult, what == 0 is ignored, and a positive what first hides
     * the presenter's loading and then reaches onMessage. Example: what = 3 hides loading and
     * calls onMessage(3), while what = -1 shows the error. Exceptions from either branch are
     * printed, not rethrown, so the handler keeps working.
     */
    private void dispatchMessage(Message message) {
        if (message == null) {
            return;
        }
        if (message.what < 0) {
            try {
                deliverResult(message);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            if (message.what == 0) {
                return;
            }
            try {
                if (this.presenter != null) {
                    this.presenter.hideLoading();
                }
                onMessage(message);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    protected abstract void onMessage(Message message);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onCreateView:");
        // With the no-argument Fragment constructor used here, the inherited call inflates no
        // layout, so subclasses supply their view by overriding this method.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogKt.logDebug("BaseFragment.onActivityCreated:");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 23000, whatever its resultCode, asks for a location again.
        if (requestCode == 23000) {
            requestLocationIfNeeded();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23000) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationIfNeeded();
            }

        } else if (requestCode == 21004) {
            // Bounded by the shorter array so that neither can be indexed past its end. Each
            // granted ACCESS_FINE_LOCATION entry starts its own location request; other request
            // codes are ignored.
            int len = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < len; i++) {
                String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        requestLocationIfNeeded();
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        visibleToUser = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visibleToUser = false;
    }

    /**
     * Returning false lets Handler also run its own handleMessage after this callback, and the
     * base Handler leaves that empty.
     */
    private boolean handleHandlerMessage(Message message) {
        dispatchMessage(message);
        return false;
    }


    @Override
    public void onLocationResult(Location location) {
        Context context = getContext();
        if (context != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            AppSettings.setGpsLocation(context, coordinates);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    // ---- the page set-up of the list screens (init, requestData/request, the in-flight flag) ----

    /** The loading / empty / retry overlay of the page, made by initLoadingView. */
    protected MLoadingView mLoadingView;
    /** The handler that takes the page's messages (the same as handler), set by initHandler. */
    protected Handler mHandler;
    /** The screen's own progress dialog (the screens that use it create it in initProgressDialog). */
    protected CustomProgressDialog sProgressDialog;

    /**
     * Sets the page up once its view exists: handler, views, title bar, the first request, the
     * title texts, the loading dialog and the loading overlay.
     */
    protected void init(int requestSchema) {
        // requestData runs before initProgressDialog and initLoadingView, so a request that runs
        // synchronously (started not yet set) cannot use the dialog or overlay that this call
        // builds. init does not call markStarted itself.
        initHandler();
        setupView();
        setUpTopView();
        requestData(requestSchema);
        initTopView();
        initProgressDialog();
        initLoadingView();
    }

    protected void initHandler() {
        // Aliases the shared handler, so messages sent through mHandler also reach
        // dispatchMessage.
        mHandler = handler;
    }

    /** Finds the page's views. */
    protected void setupView() {
    }

    /** Binds the title bar (id top_title) of the page's view and takes its clicks. */
    protected void setUpTopView() {
        // getView() returns a view only after onCreateView has returned one; earlier calls leave
        // mTopTitleView unchanged.
        View view = getView();
        if (view == null) {
            return;
        }
        mTopTitleView = view.findViewById(ca.com.belvonor.android.R.id.top_title);
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    /** Sets the title bar's icons and texts. */
    protected void initTopView() {
    }

    protected void initProgressDialog() {
        showLoading();
    }

    /** Puts the loading overlay over the page's view; its retry calls onReLoadData. */
    protected void initLoadingView() {
        // Without an activity or a view the overlay is not built, and mLoadingView keeps its
        // previous value (null on first use).
        if (getActivity() == null || getView() == null) {
            return;
        }
        mLoadingView = new MLoadingView(getActivity(), getView());
        mLoadingView.setReLoadingListener(this);
    }

    /**
     * Runs the request of the given kind: on the calling thread before markStarted, on the shared
     * executor after it (as runOnReady).
     */
    protected void requestData(int requestSchema) {
        if (started) {
            // Unlike runOnReady, this path leaves the executor thread's priority unchanged.
            AsyncTaskRunner.getExecutor().execute(() -> request(requestSchema));
        } else {
            request(requestSchema);
        }
    }

    /** Sends the page's request of the given kind; by default the page's background task. */
    protected void request(int requestSchema) {
        doBackgroundTask(requestSchema);
    }

    /** A request of the page is in flight (waitNet until resumeNet or a failure). */
    protected boolean isNet() {
        return isLoading();
    }

    protected void waitNet() {
        // waitNet and resumeNet share the flag with markLoading and finishLoading, so either pair
        // can end the other's wait.
        markLoading();
    }

    protected void resumeNet() {
        finishLoading();
    }

    /** Loads the page again from its start. */
    protected void doOnrefresh() {
        onRefresh();
    }

    /** A command's reply (on the UI thread) goes to handleResponse. */
    @Override
    public void onProtocalSuccessUI(Object result, Object extra) {
        // Goes straight to handleResponse, with none of onResponse's lifecycle checks and no hop
        // to another thread.
        handleResponse(result, extra);
    }

    /** A command's failure goes the way of every failed request (deliverResult). */
    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        onRequestFailed(errorCode, extra);
    }
}
