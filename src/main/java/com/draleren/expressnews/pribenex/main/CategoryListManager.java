/*
 * Builds the ordered channel category list from a saved JSON file, falling back to a bundled asset
 * of the same name when the file yields nothing. reload parses the JSON into ChannelCategory
 * objects and hands them to applyCategoryOrder, which rebuilds the shared cats list and
 * selectedIds set. The order is saved column ids first, then the remaining categories with
 * non-negative ids, then fixed slots for ids -2, -1, -3 and -4. saveCategories writes the file
 * that the next reload reads, and getCategories reloads on every call. The methods that touch cats
 * and selectedIds run under the instance lock.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.text.TextUtils;

import app.category.ColumnCache;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ChannelCategory;
import com.mb.library.app.App;

import config.BuildConfig;

import storage.FileUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryListManager
{
    private static final String TAG = "n";
    private Context context;
    private ArrayList<ChannelCategory> cats;

    public CategoryListManager(Context context) {
        this.context = context;
        cats = new ArrayList<ChannelCategory>();
        reload();
    }

    /**
     * Returns an empty string when context is null, so parseCategories yields an empty list rather
     * than failing.
     */
    private static String loadFromAsset(Context context)
    {
        String json = "";
        if (context != null)
        {
            json = FileUtils.readAssetFile(context, "belvonor_pribenex_category_list.json");

            Logger.debug(TAG, "getListStringFromAsset");
        }

        return json;
    }

    private static String loadFromFile(Context context)
    {
        String json = "";
        if (context != null)
        {
            json = FileUtils.readFile(context, "belvonor_pribenex_category_list.json");

            Logger.debug(TAG, "getListStringFromFile");
        }
        return json;
    }

    /**
     * Ids already placed into cats during one ordering pass, so a category is not added twice when
     * the saved order repeats an id or the second loop meets it again.
     */
    LinkedHashSet<Integer> selectedIds = new LinkedHashSet<Integer>();

    /**
     * Removes matched entries from the passed list; parseCategories always returns a fresh
     * ArrayList, so this pass owns the list it changes.
     */
    private synchronized void applyCategoryOrder(List<ChannelCategory> categoryList) {
        if (categoryList == null || categoryList.size() <= 0) {
            return;
        }

        // A null or empty list has already returned above, which leaves the previous cats
        // untouched.
        cats.clear();
        selectedIds.clear();

        for (String orderId : ColumnCache.getArticlePostColumnIds(context)) {
            if (TextUtils.isEmpty(orderId)) {
                continue;
            }
            Logger.debug(TAG, "Try cat : " + orderId);
            for (ChannelCategory ci : categoryList) {
                if (orderId.equals("" + ci.getId()) && !selectedIds.contains(ci.getId())) {
                    Logger.debug(TAG, "Find cat : " + orderId);
                    // The break right after remove ends this iteration before the iterator sees
                    // the changed list, which avoids a ConcurrentModificationException.
                    categoryList.remove(ci);
                    cats.add(ci);
                    selectedIds.add(ci.getId());
                    break;
                }
            }
        }

        // Categories with negative ids are skipped here, so they reach cats only when the saved
        // column order names them.
        for (ChannelCategory ci : categoryList) {
            if (ci.getId() < 0) {
                continue;
            }
            if (!selectedIds.contains(ci.getId())) {
                selectedIds.add(ci.getId());
                cats.add(ci);
            }
        }
        // Move categories -2, -1 and -3 to the front and -4 to the end
        ArrayList<ChannelCategory> cats_t = new ArrayList<>(cats);
        ChannelCategory channelCategory_t = null;
        // Iterates a snapshot because cats is reordered inside the loop. Trace with cats
        // [7,-2,-1,-3,-4]: -2 to index 0 gives [-2,7,-1,-3,-4], -1 to index 1 gives
        // [-2,-1,7,-3,-4], -3 to index 2 gives [-2,-1,-3,7,-4], and -4 is removed, then re-added
        // below, ending [-2,-1,-3,7,-4].
        for (ChannelCategory cc:cats_t
             ) {
            if (cc.getId() == -2) {
                cats.remove(cc);
                cats.add(0,cc);
            } else if (cc.getId()==-1) {
                cats.remove(cc);
                cats.add(1,cc);
            } else  if (cc.getId() == -3) {
                cats.remove(cc);
                cats.add(2,cc);
            } else if (cc.getId() == -4) {
                cats.remove(cc);
                channelCategory_t = cc;
            }
        }
        // -4 is held aside and appended only after the loop, so the front insertions cannot shift
        // it away from the end.
        if (channelCategory_t != null) {
            cats.add(channelCategory_t);
        }

    }

    /**
     * Checks that the text is a JSON array before handing its re-serialised form to
     * ChannelCategory.parseArray. Malformed JSON is logged and gives an empty list, as do empty
     * input and a null parse result.
     */
    private static List<ChannelCategory> parseCategories(String jsonStr) {
        List<ChannelCategory> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                List<ChannelCategory> items = ChannelCategory.parseArray(jsonArray.toString());
                if (items != null) {
                    list.addAll(items);
                }
            } catch (JSONException e) {
                Logger.logException(TAG, "JSONException", e);
            }
        }
        return list;
    }

    private static final String M_CATEGORY_LIST_FILE_NAME = "belvonor_pribenex_category_list.json";

    /**
     * Writes the same file name that loadFromFile reads, so the next reload picks it up; a null
     * context or empty text writes nothing. Outside the release environment a copy also goes to
     * FileUtils.debugDir.
     */
    public static void saveCategories(Context context, String cate_str)
    {
        if (context != null && !TextUtils.isEmpty(cate_str))
        {
            FileUtils.writeFile(context, M_CATEGORY_LIST_FILE_NAME, cate_str);

            if (BuildConfig.BuildType.RELEASE != App.currentEnvironment)
            {
                FileUtils.writeBytes(FileUtils.debugDir, M_CATEGORY_LIST_FILE_NAME, cate_str.getBytes());
            }
        }
    }



    /**
     * Reloads from storage on every call and returns the internal list itself, which the next
     * reload clears and refills in place.
     */
    public synchronized ArrayList<ChannelCategory> getCategories()
    {
        reload();
        return cats;
    }

    /**
     * The saved file wins; the asset is read only when the file gives an empty list. If both are
     * empty, cats stays empty after the clear above.
     */
    public synchronized void reload() {
        if (cats == null) {
            cats = new ArrayList<ChannelCategory>();
            selectedIds.clear();
        } else {
            cats.clear();
            selectedIds.clear();
        }

        List<ChannelCategory> categoryList = parseCategories(loadFromFile(context));
        if (categoryList == null || categoryList.size() <= 0)
        {
            String jsonStr = loadFromAsset(context);
            Logger.error(TAG, jsonStr);
            categoryList = parseCategories(jsonStr);
        }

        if (categoryList != null && categoryList.size() > 0)
        {
            applyCategoryOrder(categoryList);
        }
        else
        {
            Logger.error(TAG, "Load category list faild!");
        }

    }
}
