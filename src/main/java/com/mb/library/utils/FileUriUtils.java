/*
 * Turns local files into paths or Uri objects that another app can open, choosing between a plain
 * path and a FileProvider content URI. It also checks whether an activity is destroyed and removes
 * layout listeners only from live observers. getUriForPath builds on getFileUri and tells the two
 * result forms apart by their scheme.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.mb.library.ui.activity.BaseAppCompatActivity;

import java.io.File;

public class FileUriUtils {


    @Nullable
    public static String getFileUri(Context context, File file, String packageName,
                                    boolean read) {
        // Missing files give null, so getUriForPath also returns null for them.
        if (file == null || !file.exists()) {
            return null;
        }

        if (context == null) {
            context = AppContextProvider.getContext();
        }
        // A plain absolute path is returned when no read grant is asked for or the platform is
        // below API 24 (N).
        if (!read || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return file.getAbsolutePath();
        }
        Uri uri = FileProvider.getUriForFile(context, "ca.com.belvonor.android.fileProvider", file);
        // Grants the named package read access to this content URI so it can open the file.
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    /**
     * 通过文件路径返回uri
     */
    @Nullable
    public static Uri getUriForPath(Context context, String originPath, String packageName,
                                    boolean read) {
        File file = new File(originPath);
        String fileUri = getFileUri(context, file, packageName, read);
        if (fileUri != null) {
            // getFileUri returns either a content URI string or an absolute path; only the first
            // is parsed, and the path case is rebuilt as a file URI from the same File.
            if (fileUri.startsWith("content:")) {
                return Uri.parse(fileUri);
            } else {
                return Uri.fromFile(file);
            }
        }
        return null;
    }

    /**
     * 用来在使用activity的上下文时判断activity是否已经销毁
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            // A null activity counts as not destroyed.
            return false;
        }
        if (activity instanceof BaseAppCompatActivity) {
            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            // Subclasses of BaseAppCompatActivity report through their own destroyed field instead
            // of the platform check.
            return baseActivity.destroyed;
        } else {
            return activity.isDestroyed();
        }
    }

    /**
     * 移除布局监听
     */
    public static void removeLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener observerGlobal) {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so dead observers are skipped.
        if (vto != null && vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(observerGlobal);
        }
    }

}
