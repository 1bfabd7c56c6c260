/*
 * Stores lists of column ids and a watermark-shown flag in one private SharedPreferences file. A
 * list is saved as a string in which each id is followed by an underscore, and it is read back by
 * splitting on underscores. For example, [5, 9] is stored as "5_9_" and read back as [5, 9],
 * because String.split drops trailing empty strings. Ids must not contain an underscore, or they
 * come back split into pieces.
 */
package app.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mb.library.app.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;

/**
 * Utility class for handle column
 */

public class ColumnCache {

    private static final String TAG = ColumnCache.class.getSimpleName();

    /**
     * Returns a new, mutable list that is empty when the key is missing or holds an empty string.
     */
    public static List<String> getArticlePostColumnIds(Context ctx) {
        List<String> result = new ArrayList<>();
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "belvonor_column_cache_data_name", Context.MODE_PRIVATE);
        //get data
        String data = sharedPref.getString("belvonor_cache_article_post_data_column_id", "");
        if (!TextUtils.isEmpty(data)) {
            // The delimiter is a regex, and "_" matches only itself. For example, "12_34_" yields
            // ["12", "34"].
            result.addAll(Arrays.asList(data.split("_")));
        }
        return result;
    }

    public static List<String> getDataColumnIds(Context ctx) {
        List<String> result = new ArrayList<>();
        SharedPreferences sharedPref = ctx.getSharedPreferences(
                "belvonor_column_cache_data_name", Context.MODE_PRIVATE);
        //get data
        String data = sharedPref.getString("belvonor_cache_data_column_id", "");
        if (!TextUtils.isEmpty(data)) {
            result.addAll(Arrays.asList(data.split("_")));
        }
        return result;
    }

    /**
     * A null or empty list is ignored and leaves the stored value as it was, so this method cannot
     * clear the saved order.
     */
    public static void saveDataColumnIds(Context ctx, List<String> columnIds) {
        //把最新的栏目id存储在本地
        if (columnIds != null && columnIds.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String id : columnIds) {
                // Every id gets a trailing separator, which the readers' split discards again.
                sb.append(id).append("_");
            }
            String cacheStr = sb.toString();
            Logger.d(TAG, "putNewDealCategoryList : " + cacheStr);
            SharedPreferences sharedPref = ctx.getSharedPreferences(
                    "belvonor_column_cache_data_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a getDataColumnIds call right after this sees the new ids.
            editor.putString("belvonor_cache_data_column_id", cacheStr).apply();
        }
    }

    /**
     * 是否显示过水印  默认false
     *
     * @return true表示 显示过了
     */
    public static boolean isWatermarkShown() {
        // Uses the application instance rather than a caller's context, so no context argument is
        // needed.
        App app = App.getInstance();
        SharedPreferences sharedPref = app.getSharedPreferences(
                "belvonor_column_cache_data_name", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("is_show_watermark", false);
    }


    /**
     * 设置是否显示过水印 key不存在  或者value == null 默认false  表示没显示过
     *
     * @param show true 显示过    false 没显示   null 恢复到默认值false
     */
    @SuppressLint("ApplySharedPref")
    public static void setWatermarkShown(Boolean show) {
        App app = App.getInstance();
        SharedPreferences sharedPref = app.getSharedPreferences(
                "belvonor_column_cache_data_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Removing the key makes isWatermarkShown fall back to its default of false.
        if (show == null) {
            editor.remove("is_show_watermark");
        } else {
            editor.putBoolean("is_show_watermark", show);
        }
        // commit blocks until the value is written, unlike the apply used in saveDataColumnIds.
        // Its boolean result is ignored.
        editor.commit();
    }

}
