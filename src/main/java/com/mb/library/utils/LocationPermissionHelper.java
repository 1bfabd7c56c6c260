/*
 * Gathers the app's location and storage permission checks, the dialogs that steer the user to
 * grant them, and the intents that open the matching settings screens. Checks branch on SDK level.
 * Below Android 6.0, runtime permissions count as granted. Storage needs differ for Android 10 and
 * earlier, for 11 and 12, and for 13 and later. Each dialog ignores outside touches and swallows
 * the Back key, so only its buttons close it. Its Ok handler calls openLocationSettings,
 * openLocationSettingsFromFragment or openAppSettings with the caller's request code, so the
 * result returns to that activity or fragment.
 */
package com.mb.library.utils;

import com.yanzhenjie.permission.AndPermission;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import crash.CrashReporter;

import java.util.List;
import java.util.Set;

/**
 * 统一管理定位与存储权限判断、权限文案与引导弹窗逻辑。
 */
public class LocationPermissionHelper {

    /**
     * Negative-button handler for showAppPermissionDialog; it only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive-button handler for showAppPermissionDialog. Settings are launched before the dialog
     * is dismissed.
     */
    private static void openSettingsAndDismiss(Activity activity, Fragment fragment, int requestCode, DialogInterface dialog, int which) {
        LocationPermissionHelper.openAppSettings(activity, fragment, requestCode);
        dialog.dismiss();
    }

    /**
     * 打开应用详情页授权，失败时退回系统设置页。
     */
    public static void openAppSettings(Activity activity, Fragment fragment, int requestCode) {
        // With neither host there is nothing to start the settings activity from.
        if (activity == null && fragment == null) {
            return;
        }
        // The activity is preferred. A fragment that is not attached returns a null context here,
        // and nothing is launched.
        Context context = activity != null ? activity : fragment.getContext();
        if (context == null) {
            return;
        }
        String pkg = context.getPackageName();
        Uri uri = Uri.parse("package:" + pkg);
        // The package URI points the details screen at this app.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);

        try {
            startSettingsIntent(activity, fragment, intent, requestCode);
        } catch (SecurityException | ActivityNotFoundException ex) {
            // fall back to the general settings page
            intent.setAction(android.provider.Settings.ACTION_SETTINGS);
            // The same intent is reused with only its action changed. If the general settings
            // screen also fails to start, a toast asks the user to open settings themselves.
            try {
                startSettingsIntent(activity, fragment, intent, requestCode);
            } catch (Exception ignored) {
                ToastUtils.showToast("打开设置失败，请自行打开");
            }
        }
    }

    /**
     * 打开系统定位服务开关页面。
     */
    public static void openLocationSettings(Activity activity, int requestCode) {
        // Opens the device's location-source settings for a result. If that fails, a toast tells
        // the user to open the settings app manually.
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (SecurityException | ActivityNotFoundException ignored) {
            ToastUtils.showToast("打开定位设置失败，请自行前往设置应用打开");
        }
    }

    /**
     * Fragment counterpart of openLocationSettings, so the result is delivered to the fragment
     * rather than its activity.
     */
    public static void openLocationSettingsFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (SecurityException | ActivityNotFoundException ignored) {
            ToastUtils.showToast("打开定位设置失败，请自行前往设置应用打开");
        }
    }

    private static void startSettingsIntent(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        // The activity wins when both hosts are given. With neither, the intent is dropped without
        // an error.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** Whether images can be saved without asking for a storage permission first. */
    public static boolean canSaveWithoutPermission() {
        // A fresh set is filled with the storage permissions still missing, and an empty set means
        // none are needed. On Android 13 and later it is always empty, because
        // addStoragePermissions adds nothing there.
        Set<String> missing = new java.util.HashSet<>();
        addStoragePermissions(missing);
        return missing.isEmpty();
    }

    /**
     * 根据系统版本向集合中补充存储读取所需权限。
     */
    public static void addStoragePermissions(@NonNull Set<String> target) {
        // Up to Android 10, a missing WRITE_EXTERNAL_STORAGE adds both read and write. On 11 and
        // 12, only READ_EXTERNAL_STORAGE is checked and added. Since target is a set, existing
        // entries are not duplicated. For example, on API 31 with read denied, the set gains just
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                target.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                target.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                target.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * 判断系统定位是否可用：有精准定位权限时检查GPS，另检查网络定位。
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean locationGPS = false;
        // The GPS provider is queried only when AndPermission.hasPermission passes for ACCESS_FINE_LOCATION. A failure
        // is reported and counted as GPS off.
        if (AndPermission.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                locationGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                CrashReporter.report(ex);
            }
        }

        // The network provider is checked whatever permissions are held. Location counts as
        // enabled when either provider is on.
        boolean locationNetwork = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return (locationGPS || locationNetwork);
    }

    /**
     * 弹出定位服务引导框，默认以Activity上下文展示。
     */
    public static void promptEnableLocation(Activity activity) {
        // Uses request code 1 for the settings result.
        showLocationServiceDialog(activity, 1);
    }

    /**
     * 弹出定位服务引导框，关闭时记录已提示过。
     */
    public static void showLocationServiceDialog(Activity activity, int requestCode) {
        // The dialog is shown only while the activity is alive and not finishing; otherwise the
        // call does nothing.
        if (activity != null
                && !FileUriUtils.isActivityDestroyed(activity)
                && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("是否开启定位功能?");
            // Both buttons record through AppSettings that the location-settings prompt has been
            // shown.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppSettings.setShowLocationSettingsFirst(true);
                }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens settings with the caller's request code before dismissing.
                    LocationPermissionHelper.openLocationSettings(activity, requestCode);
                    dialog.dismiss();
                    AppSettings.setShowLocationSettingsFirst(true);
                }
            });
            final Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // Returning true for Back consumes it, so the dialog stays up; any other key returns
            // false and is handled normally.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }

    /**
     * Uses the same message and guards as showLocationServiceDialog, and its Ok also opens the
     * location-source settings. Unlike that method, neither button records the AppSettings flag.
     */
    public static void showLocationPermissionDialog(Activity activity, int requestCode) {
        if (activity != null
                && !FileUriUtils.isActivityDestroyed(activity)
                && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("是否开启定位功能?");
            builder.setNegativeButton("Cancel", LocationPermissionHelper::dismissDialogFromActivity);
            builder.setPositiveButton("Ok", (dialog, which) -> openSettingsFromActivity(activity, requestCode, dialog, which));

            final Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(LocationPermissionHelper::consumeBackKeyForActivity);
            dialog.show();
        }
    }

    /**
     * Requires only that the fragment has an activity, which builds the dialog. Ok opens location
     * settings from the fragment, so the result returns to the fragment.
     */
    public static void showLocationServiceDialogForFragment(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage("是否开启定位功能?");
        builder.setNegativeButton("Cancel", LocationPermissionHelper::dismissDialogFromFragment);
        builder.setPositiveButton("Ok", (dialog, which) -> openSettingsFromFragment(fragment, requestCode, dialog, which));
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(LocationPermissionHelper::consumeBackKeyForFragment);
        dialog.show();
    }

    /**
     * Asks to open the app's own settings page to grant the location permission. The dialog shows
     * when the fragment has a context or the activity is alive and not finishing, and the call
     * does nothing otherwise.
     */
    public static void showAppPermissionDialog(Activity activity, Fragment fragment, int requestCode) {
        boolean canShowFromFragment = fragment != null && fragment.getContext() != null;
        boolean canShowFromActivity = activity != null && !FileUriUtils.isActivityDestroyed(activity) && !activity.isFinishing();

        if (!canShowFromFragment && !canShowFromActivity) {
            return;
        }

        // The activity is used whenever it is alive, even when the fragment could show the
        // dialog.
        Context context = canShowFromActivity ? activity : fragment.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Ok passes both hosts to openAppSettings, which again prefers the activity whenever it is
        // non-null.
        builder.setMessage("是否去应用设置开启应用的定位权限?")
                .setNegativeButton("Cancel", LocationPermissionHelper::dismissDialog)
                .setPositiveButton("Ok", (dialog, which) ->
                        openSettingsAndDismiss(activity, fragment, requestCode, dialog, which));

        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(LocationPermissionHelper::consumeBackKeyForAppSettings);
        dialog.show();
    }

    /**
     * 是否已经获取到精准定位权限，Android 6.0以下视为已授权。
     */
    public static boolean hasFineLocationPermission(Context context) {
        // Runtime permissions start at Android 6.0, so earlier releases report the permission as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否有精准或模糊定位权限
     */
    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough. Below Android 6.0 the check goes through
        // PermissionChecker instead of ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查单个权限是否已授予，Android 6.0以下视为已授予。
     */
    public static boolean isPermissionGranted(@NonNull String permission) {
        // Reads the application-wide context from AppContextProvider, so callers need no context
        // of their own. Below Android 6.0 every permission counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(AppContextProvider.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Maps four known permissions to Chinese labels joined by a full-width comma. Other entries
     * are skipped and repeats are listed again. For example, [CAMERA, READ_CONTACTS,
     * ACCESS_FINE_LOCATION] gives the camera label, a comma, then the location label. A null or
     * empty list gives an empty string.
     */
    public static String describePermissions(List<String> permissions) {
        if (permissions == null || permissions.size() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                sb.append("照片、媒体内容和文件的访问权限");
                sb.append("，");
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                sb.append("照相机权限");
                sb.append("，");
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                sb.append("定位权限");
                sb.append("，");
            } else if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
                sb.append("日历权限");
                sb.append("，");
            }
        }
        if (sb.length() > 0) {
            // Drops the separator left after the last label; skipped when nothing matched.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * After Android 10, write access is not checked and is always reported as true.
     */
    public static boolean hasWriteStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return true;
    }

    /**
     * Negative-button handler for showLocationPermissionDialog.
     */
    private static void dismissDialogFromActivity(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Positive-button handler for showLocationPermissionDialog; settings open before the dialog is
     * dismissed.
     */
    private static void openSettingsFromActivity(Activity activity, int requestCode, DialogInterface dialog, int which) {
        LocationPermissionHelper.openLocationSettings(activity, requestCode);
        dialog.dismiss();
    }

    /**
     * Negative-button handler for showLocationServiceDialogForFragment.
     */
    private static void dismissDialogFromFragment(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void openSettingsFromFragment(Fragment fragment, int requestCode, DialogInterface dialog, int which) {
        LocationPermissionHelper.openLocationSettingsFromFragment(fragment, requestCode);
        dialog.dismiss();
    }

    /**
     * Back-key listener for showLocationServiceDialogForFragment. True consumes Back so the dialog
     * stays up; other keys return false.
     */
    private static boolean consumeBackKeyForFragment(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Same Back-key rule, used by showAppPermissionDialog.
     */
    private static boolean consumeBackKeyForAppSettings(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Same Back-key rule, used by showLocationPermissionDialog.
     */
    private static boolean consumeBackKeyForActivity(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
