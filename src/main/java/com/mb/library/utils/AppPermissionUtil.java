package com.mb.library.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Runtime-permission checks and the text that names denied permissions to the user. */
public final class AppPermissionUtil {
    private AppPermissionUtil() {
    }

    public static boolean checkPermission(String permission) {
        return checkPermission(AppContextProvider.getContext(), permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkFineOrCoarseLocationPermission(Context context) {
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** "请在设置中开启 相机、存储 权限" style tip naming each denied permission group once. */
    public static String getPermissionsTips(List<String> deniedPermissions) {
        Set<String> names = new LinkedHashSet<>();
        if (deniedPermissions != null) {
            for (String p : deniedPermissions) names.add(nameOf(p));
        }
        StringBuilder sb = new StringBuilder();
        for (String n : names) {
            if (sb.length() > 0) sb.append("、");
            sb.append(n);
        }
        return "请在设置中开启" + sb + "权限";
    }

    private static String nameOf(String permission) {
        if (permission == null) return "";
        if (permission.contains("CAMERA")) return "相机";
        if (permission.contains("STORAGE") || permission.contains("MEDIA_IMAGES") || permission.contains("MEDIA_VIDEO")) return "存储";
        if (permission.contains("LOCATION")) return "定位";
        if (permission.contains("RECORD_AUDIO")) return "麦克风";
        if (permission.contains("CALENDAR")) return "日历";
        if (permission.contains("CONTACTS")) return "通讯录";
        if (permission.contains("PHONE")) return "电话";
        return permission.substring(permission.lastIndexOf('.') + 1);
    }
}
