/*
 * Fragment base that mirrors the activity base. Request errors become what=-1 messages on
 * messageHandler and end up on stateView, while results reach handleResponse on the activity's UI
 * thread only while the fragment is still attached. initViews and initViewsWithRetry run the
 * set-up hooks in a fixed order. initViewsWithRetry also runs onDelayedUpdate, which goes to a
 * background executor once cancelRequest has set the cancelled flag. The visible flag follows
 * resume, pause and the user-visible hint, and location permissions, results and fixes are handled
 * as in the activity base.
 */
package com.mb.library.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.LoadingViewController;
import com.mb.library.utils.FileUriUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import net.ApiCallback;

import com.mb.library.utils.NetworkUtils2;

import location.LocationCallback;
import location.LocationRequester;

import crash.CrashReporter;

import listener.DataListener;
import listener.TitleClickListener;

import executor.AsyncTaskRunner;

public abstract class BaseForSearchFragment extends Fragment implements View.OnClickListener, TitleClickListener, AdapterView.OnItemClickListener, ApiCallback, DataListener, LocationCallback {
    /**
     * Created in the constructor on the constructing thread's looper; every message goes through
     * handleMessageSafely, and the callback always returns false.
     */
    protected final Handler messageHandler;
    /**
     * True between onResume and onPause, but setUserVisibleHint overwrites it, so in a pager it
     * follows the page the user sees.
     */
    protected boolean visible;
    protected LoadingViewController stateView;
    protected CustomLoadingBar loadingBar;
    protected LoadingDialog loadingDialog;
    protected abstract void hideKeyboard();
    /**
     * Set once in onViewCreated and never cleared, so it means a view was created at least once,
     * not that one exists now.
     */
    private boolean viewCreated;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Only endRequest writes it in this class; subclasses set it to true.
     */
    protected boolean busy;
    // 为 true 时延迟更新在后台线程执行
    private boolean cancelled;

    public BaseForSearchFragment() {
        messageHandler = new Handler(message -> onHandleMessage(message));
        visible = false;
        viewCreated = false;
        // Registered in the constructor because a fragment must register for results before it is
        // created.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                activityResult -> onActivityResultReceived(activityResult)
        );
        busy = false;
    }

    private boolean onHandleMessage(Message message) {
        handleMessageSafely(message);
        return false;
    }

    private void handleMessageSafely(Message message) {
        if (message == null) {
            return;
        }
        // Exceptions from the subclass's handling are printed and swallowed, so one bad message
        // does not propagate out of the handler.
        if (message.what < 0) {
            // 请求出错
            try {
                showResultMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (message.what == 0) {
            // 无需处理
        } else {
            try {
                // A positive what means data arrived, so loading is cleared first and then the
                // subclass handles the message.
                if (stateView != null) {
                    stateView.hideLoading();
                }
                handleMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void handleMessage(Message msg);

    protected abstract void onDelayedUpdate(int delay);

    protected abstract void initArguments();

    /** Loads the page again from its start. */
    public abstract void onRefresh();

    /** The loading overlay's retry loads the page again. */
    @Override
    public void onReload() {
        onRefresh();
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

    public abstract void handleResponse(Object resultData, Object apiRequest);

    public void onRequestError(Object code, Object tag) {
        final Message message = messageHandler.obtainMessage();
        message.what = -1;
        message.obj = code;
        messageHandler.sendMessage(message);
        endRequest();
    }

    public void onRequestSuccess(Object result, Object tag) {
        Activity activity = getActivity();
        // Results are dropped without reaching handleResponse when the activity is gone, destroyed
        // or finishing, or when the fragment is being removed or is detached.
        if (activity == null || FileUriUtils.isActivityDestroyed(activity) || activity.isFinishing() || isRemoving() || isDetached()) {
            return;
        }
        // Posted through the activity so handleResponse runs on the UI thread; busy is left as it
        // is on this path.
        activity.runOnUiThread(() -> handleResponse(result, tag));
    }

    public void onRequestProgress(Object progress) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onViewCreated:");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogKt.logDebug("BaseFragment.onViewCreated:");
        super.onViewCreated(view, savedInstanceState);
        // initContentView runs only on the first onViewCreated of this instance. A view rebuilt
        // later, for example after a return from the back stack, does not get it again.
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        initContentView(view, savedInstanceState);
    }

    protected void initContentView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    protected void initViews() {
        try {
            // cancelRequest comes first and sets cancelled, so any later runDelayedUpdate goes to
            // the executor.
            cancelRequest();
            initArguments();
            initListeners();
            hideKeyboard();
            initLoadingDialog();
            onAfterInit();
        } catch (Exception e) {
            // Failures are only printed here, unlike in initViewsWithRetry, and the remaining
            // steps are skipped.
            e.printStackTrace();
        }
    }

    protected void onAfterInit() {}

    protected void initViewsWithRetry(int delayed) {
        try {
            cancelRequest();
            initArguments();
            initListeners();
            hideKeyboard();
            initLoadingDialog();
            onAfterInit();
            // Because cancelRequest ran at the top, onDelayedUpdate here always runs on an
            // executor thread, not the UI thread. Reach views from it only through messageHandler
            // or the activity.
            runDelayedUpdate(delayed);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    public void cancelRequest() {
        // Nothing in this class sets it back to false, so every later runDelayedUpdate also goes
        // to the executor.
        cancelled = true;
    }

    protected void initLoadingDialog() {
        try {
            // getActivity is null once the fragment is detached; if creation throws, the error is
            // printed and loadingDialog keeps its previous value.
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("loading...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endRequest() {
        busy = false;
    }

    public boolean isViewInitialized() {
        return viewCreated;
    }


    protected void showResultMessage(Message message) {
        if (stateView != null) {
            stateView.showError(message.obj);
        }
    }

    protected void runDelayedUpdate(final int delay) {
        if (cancelled) {
            // Example: runDelayedUpdate(0) after cancelRequest runs onDelayedUpdate(0) on the
            // executor; before any cancelRequest it runs on the calling thread.
            AsyncTaskRunner.getExecutor().execute(() -> dispatchDelayed(delay));
        } else {
            onDelayedUpdate(delay);
        }
    }

    private void dispatchDelayed(int delay) {
        // 10 is THREAD_PRIORITY_BACKGROUND, so the update yields to UI work. The call changes the
        // priority of the executor thread itself.
        android.os.Process.setThreadPriority(10);
        onDelayedUpdate(delay);
    }

    protected void showLoading(int page, boolean isLoading) {
        showLoadingState(page, isLoading, null);
    }

    protected void showLoadingState(int page, boolean isLoading, String message) {
        // loadingBar is not assigned in this class, so nothing happens unless a subclass sets it.
        if (loadingBar != null) {
            if (isLoading) {
                // While loading, a page above 0 sets state 8. Page 0 or less sets state 2 when the
                // network is available and 3 when it is not.
                if (page > 0) {
                    loadingBar.setLoadingState(8);
                } else {
                    // 根据网络状态设置加载状态
                    Context context = getContext();
                    loadingBar.setLoadingState(NetworkUtils2.isNetworkAvailable(context) ? 2 : 3);
                }
            } else {
                // emptyMessage is true when message has text, and that text is toasted whatever
                // the page.
                boolean emptyMessage = !TextUtils.isEmpty(message);
                if (emptyMessage) {
                    ToastUtils.showToast(message);
                }
                // Example: page 2, loading done, message null: online it toasts tip_get_data_fail,
                // offline tip_connect_fail, then hides the bar. With a message, only that message
                // is toasted before the bar hides.
                if (page > 0) {
                    if (!emptyMessage) {
                        Context context = getContext();
                        if (context != null) {
                            ToastUtils.showToast(NetworkUtils2.isNetworkAvailable(context)
                                    ? context.getResources().getString(R.string.tip_get_data_fail)
                                    : context.getResources().getString(R.string.tip_connect_fail));
                        }
                    }

                    loadingBar.hide();
                } else {
                    Context context = getContext();
                    // For page 0 or less the bar stays up, in state 2 or 3 depending on the
                    // network, instead of hiding.
                    loadingBar.setLoadingState(NetworkUtils2.isNetworkAvailable(context) ? 2 : 3);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint from a pager replaces whatever onResume or onPause last wrote.
        visible = isVisibleToUser;
    }

    protected abstract void initListeners();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogKt.logDebug("BaseFragment.onActivityCreated:");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 23000 starts locating again, whatever its result code.
        if (requestCode == 23000) {
            startLocating();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();
            }
        } else if (requestCode == 21004) {
            // Taking the shorter length keeps both arrays in range, and each granted
            // ACCESS_FINE_LOCATION entry starts one locating request.
            int n = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < n; i++) {
                String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startLocating();
                }
            }
        }
    }

    protected void startLocating() {
        Context context = getContext();
        // Skipped once the fragment is detached, so a grant that arrives after detaching starts
        // nothing.
        if (context != null) {
            LocationRequester.requestLocation(context, true, this);
        }
    }

    /**
     * 定位成功回调
     */
    @Override
    public void onLocationResult(Location location) {
        Context context = getContext();
        // A fix that arrives after the fragment is detached is dropped rather than saved.
        if (context != null) {
            Coordinates coord = new Coordinates();
            coord.setLat(location.getLatitude());
            coord.setLon(location.getLongitude());
            AppSettings.setGpsLocation(context, coord);
        }
    }

    /**
     * 定位失败回调
     */
    @Override
    public void onFailure(@NonNull Exception e) {

    }

    private void onActivityResultReceived(final ActivityResult result) {
        // Result codes other than OK and CANCELED reach neither hook.
        if (result.getResultCode() == Activity.RESULT_OK) {
            onActivityOk();
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            onActivityCanceled();
        }
    }

    public void onActivityOk() {

    }

    public void onActivityCanceled() {

    }
}
