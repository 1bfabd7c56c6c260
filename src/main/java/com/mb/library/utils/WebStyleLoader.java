/*
 * Builds HTML fragments for web content: a style block from a CSS file, or a script block from a
 * JavaScript file. Each source is first sought under web_src in the app's internal files
 * directory. When that file is absent, the bundled asset of the given name is read instead.
 * readStyleSheet does the CSS work for the other style getters and can append extra CSS inside the
 * same block. getEditorScript repeats the same read for the script.
 */
package com.mb.library.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mb.library.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class WebStyleLoader {

    public static String loadCssWithDefault(@NonNull Context context, String localPath, String defaultAssetFileName) {
        return readStyleSheet(context, localPath, defaultAssetFileName, null);
    }

    // 公共方法：读取CSS文件
    public static String readStyleSheet(
            @NonNull Context context,
            String localPath,
            String defaultAssetFileName,
            String extraStyle) {

        // The opening and closing tags are added even if reading fails. A failed read therefore
        // yields an empty style block plus any extra style.
        StringBuilder htmlBuffer = new StringBuilder();
        htmlBuffer.append("\n<style>\n");

        InputStreamReader isr = null;
        try {
            // A local file wins only when its path is non-empty and the file exists. It is decoded
            // with the default charset, while the asset is decoded as UTF-8.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                isr = new InputStreamReader(new FileInputStream(localPath));
            } else {
                AssetManager assetManager = context.getAssets();
                isr = new InputStreamReader(assetManager.open(defaultAssetFileName), "UTF-8");
            }

            BufferedReader br = new BufferedReader(isr);
            // Lines are rejoined with a newline, so original line endings are normalized and every
            // line, including the last, ends with one.
            String line = br.readLine();
            while (line != null) {
                htmlBuffer.append(line).append("\n");
                line = br.readLine();
            }

        } catch (UnsupportedEncodingException e) {
            // Read errors are printed and swallowed. Whatever was read before the failure stays in
            // the buffer.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the underlying file or asset stream.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Extra CSS goes after the file contents, so its rules come later in the same style block.
        if (!TextUtils.isEmpty(extraStyle)) {
            htmlBuffer.append(extraStyle);
        }

        htmlBuffer.append("\n</style>\n");
        return htmlBuffer.toString();
    }

    public static String getDealStyle(@NonNull Context context) {
        String filePath = getDealDetailCssPath();
        String defaultAssetFileName = "deal_default.css";

        return loadCssWithDefault(context, filePath, defaultAssetFileName);
    }

    public static String getGuideStyle(@NonNull Context context) {
        String filePath = getGuideStylePath();
        String defaultAssetFileName = "guide_style_default.css";
        return readStyleSheet(context, filePath, defaultAssetFileName, null);
    }

    public static String getGuideStyleWithExtra(@NonNull Context context, String extraStyle) {
        String filePath = getGuideStylePath();
        String defaultAssetFileName = "guide_style_default.css";
        return readStyleSheet(context, filePath, defaultAssetFileName, extraStyle);
    }

    public static String getEditorScript(@NonNull Context context) {
        StringBuilder htmlBuffer = new StringBuilder();
        // The output starts with a closing div tag, so the surrounding HTML needs an open div
        // before this fragment.
        htmlBuffer.append("\n</div>\n<script type=\"text/javascript\">\n");

        InputStreamReader isr = null;
        try {
            String filePath = getGuideEventScriptPath();
            String defaultAssetFileName = "editor-event_default.js";

            // Same lookup as readStyleSheet: web_src/guide_event.js when it exists, otherwise the
            // editor-event_default.js asset.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                isr = new InputStreamReader(new FileInputStream(filePath));
            } else {
                AssetManager assetManager = context.getAssets();
                isr = new InputStreamReader(assetManager.open(defaultAssetFileName), "UTF-8");
            }

            BufferedReader br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                htmlBuffer.append(line).append("\n");
                line = br.readLine();
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        htmlBuffer.append("\n</script>\n");
        return htmlBuffer.toString();
    }

    public static String getDealDetailCssPath() {
        // The path is built from App.getInstance, so callers need no context; the files live under
        // web_src in the internal files directory.
        String basePath = App.getInstance().getFilesDir().getAbsolutePath();
        return basePath + File.separator + "web_src" + File.separator + "deal_detail.css";
    }

    public static Context getCompatContext(Context context) {
        // Below Android 6.0 a new context is created from an empty Configuration; from 6.0 on, the
        // given context is returned unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        } else {
            return context;
        }
    }

    public static String getGuideStylePath() {
        return App.getInstance().getFilesDir().getAbsolutePath() + File.separator + "web_src" + File.separator + "guide_detail_style.css";
    }

    public static String getGuideEventScriptPath() {
        return App.getInstance().getFilesDir().getAbsolutePath() + File.separator + "web_src" + File.separator + "guide_event.js";
    }
}
