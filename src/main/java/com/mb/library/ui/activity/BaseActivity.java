/*
 * Base activity that gives screens a UI-thread handler, a result launcher that reports to two
 * overridable hooks, status-bar styling helpers, a one-shot notch check and location handling.
 * Locating starts from startLocating, from a granted permission, or from any result for request
 * code 23000. Each fix is written to AppSettings as a Coordinates value, and failures are dropped.
 * onCreate makes the status bar transparent when ScreenUtils reports a status bar height.
 */
package com.mb.library.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppSettings;

import location.LocationCallback;
import location.LocationRequester;

public abstract class BaseActivity extends AppCompatActivity implements LocationCallback {
    /**
     * Registered in the constructor because AndroidX requires registration before the activity is
     * started. Launch an Intent with it and override onActivityOk or onActivityCanceled to see the
     * outcome.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseActivity() {
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                activityResult -> onActivityResultReceived(activityResult));
    }

    protected void startLocating() {
        // This activity is both the context and the callback, so the fix arrives in
        // onLocationResult or onFailure below. The true flag is passed to LocationRequester
        // unchanged.
        LocationRequester.requestLocation(this, true, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogKt.logDebug("BaseActivity.onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Any result for request 23000, OK or cancelled, starts locating again. Results for other
        // request codes are only logged.
        if (requestCode == 23000) {
            startLocating();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23000) {
            // Only the first grant is checked, and an empty result array starts nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();
            }
        } else if (requestCode == 21004) {
            // Taking the shorter length keeps the index valid in both arrays. Example: permissions
            // [COARSE, FINE] with grants [GRANTED, GRANTED] start locating once, at index 1. A
            // denied FINE starts nothing, and FINE listed twice and granted starts it twice.
            int n = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < n; i++) {
                String permission = permissions[i];
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startLocating();
                }
            }
        }
    }

    /**
     * 定位成功回调
     */
    @Override
    public void onLocationResult(Location location) {
        // Only latitude and longitude are kept; the fix's other data is dropped before AppSettings
        // stores it.
        Coordinates coord = new Coordinates();
        coord.setLat(location.getLatitude());
        coord.setLon(location.getLongitude());
        AppSettings.setGpsLocation(this, coord);
    }

    /**
     * 定位失败回调
     */
    @Override
    public void onFailure(@NonNull Exception e) {

    }

    /**
     * Any other result code, such as RESULT_FIRST_USER and above, reaches neither hook.
     */
    private void onActivityResultReceived(final ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            onActivityOk();
        } else if (result.getResultCode() == RESULT_CANCELED) {
            onActivityCanceled();
        }
    }

    public void onActivityOk() {

    }

    public void onActivityCanceled() {

    }

    protected void setStatusBarColor(int color) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Below API 23 nothing changes. The translucent flag must be cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for setStatusBarColor to take effect, and the
        // layout flags let content draw under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = window.getDecorView();
            // setSystemUiVisibility replaces the whole flag set, so this clears the
            // light-status-bar flag. setLightStatusBar likewise drops LAYOUT_STABLE, so the call
            // made last wins.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    protected void setLightStatusBar(boolean isLight){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //isLight 是否是浅色主题
            if(isLight) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else {
                //内容延伸到状态栏下方
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    protected int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(this);
    }

    public void updateStatusBar() {
        // The colour changes only when ScreenUtils reports a status bar height; otherwise the
        // theme's bar is left as it is.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public interface InsetsCallback {
        void onInsetsApplied();
    }

    private WindowInsets handleWindowInsets(InsetsCallback callback, View decorView, WindowInsets insets) {
        // The callback fires only when ScreenUtils finds a notch; without one it is never called.
        boolean hasNotch = ScreenUtils.hasNotch(decorView);
        if (hasNotch) {
            callback.onInsetsApplied();
        }

        // Removing the listener makes the check run once, on the first insets pass. Returning
        // decorView.onApplyWindowInsets keeps the default inset handling that the listener
        // replaced.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        return decorView.onApplyWindowInsets(insets);
    }

    public void displayWatermark(@NonNull InsetsCallback callback) {
        // Before API 28 no listener is installed, so the callback is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && getWindow() != null
                && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener((decorView, insets) -> {
                return handleWindowInsets(callback, decorView, insets);
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar();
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
