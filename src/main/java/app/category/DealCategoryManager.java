/*
 * Builds the ordered list of deal categories to display. reload reads the cached JSON file and
 * falls back to the bundled asset. It then drops or rewrites "local" categories according to the
 * settings and the chosen city, records the kept ids, and hands the list to sortCategories.
 * sortCategories puts the "new" category first, then "personalized", then the user's saved column
 * order from ColumnCache, then everything else. getCategories reloads when the recorded "Local"
 * presence no longer matches the hidden-local setting. The methods that touch shared state are
 * synchronized on the instance.
 */
package app.category;

import android.content.Context;
import android.text.TextUtils;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.mb.library.app.App;
import com.mb.library.utils.AppFlavorUtils;
import com.draleren.expressnews.more.set.AppSettings;

import config.BuildConfig;
import logging.Logger;
import storage.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DealCategoryManager {

    private static final String TAG = DealCategoryManager.class.getSimpleName();

    private final Context context;
    /**
     * Ids of kept categories in insertion order, including the marker "Local" when a local
     * category survived reload. It is cleared only when a non-empty list was parsed, and it is
     * compared against the settings to decide whether a reload is needed.
     */
    private final LinkedHashSet<String> categoryIds = new LinkedHashSet<>();

    /**
     * A single list that is cleared and refilled in place. The reference returned by getCategories
     * therefore reflects later reloads and sorts.
     */
    private List<DealCategory> categories;

    public DealCategoryManager(Context context) {
        this.context = context;
        this.categories = new ArrayList<>();

        // Loading happens immediately, so constructing the manager reads files on the calling
        // thread.
        reload();
    }

    /**
     * Returns an empty list on empty input, on invalid JSON, or when parseArray yields null. The
     * text is parsed as a JSONArray first so that malformed JSON is caught here, and then its
     * string form is handed to DealCategory.parseArray.
     */
    public static List<DealCategory> parseCategories(String listString) {
        List<DealCategory> list = new ArrayList<>();
        if (!TextUtils.isEmpty(listString)) {
            try {
                JSONArray jsonArr = new JSONArray(listString);
                List<DealCategory> categoryList = DealCategory.parseArray(jsonArr.toString());
                if (categoryList != null) {
                    list.addAll(categoryList);
                }
            } catch (JSONException e) {
                Logger.e(TAG, "JSONException", e);
            }
        }
        return list;
    }

    public static String loadListFromAsset(Context context) {
        //从asset里获取
        String listString = "";
        // A null context yields an empty string, which parseCategories turns into an empty list.
        if (context != null) {
            listString = FileUtils.readAssetFile(context, context.getString(R.string.deal_category_list_file_name));
            Logger.d(TAG, "getListStringFromAsset");
        }
        return listString;
    }

    public static String loadListFromFile(Context context) {
        //从本地file目录中获取上次缓存
        String listString = "";
        if (context != null) {
            listString = FileUtils.readFile(context, context.getString(R.string.deal_category_list_file_name));
            Logger.d(TAG, "getListStringFromFile");
        }
        return listString;
    }

    /**
     * 保存到本地文件，非release包再额外写一份
     */
    public static void saveCategoryList(Context context, String listString) {
        if (context != null && !TextUtils.isEmpty(listString)) {
            String fileName = context.getString(R.string.deal_category_list_file_name);
            FileUtils.writeFile(context, fileName, listString);
            // Non-release builds also write a copy to FileUtils.debugDir under the same file name.
            if (BuildConfig.BuildType.RELEASE != App.currentEnvironment) {
                FileUtils.writeBytes(FileUtils.debugDir, fileName, listString.getBytes());
            }
        }
    }

    /**
     * Consumes its argument: matched entries are removed from originCategoryList, and whatever
     * remains is appended last. With a null or empty input it returns before clearing, so the
     * current order stays. For example, [A, N(new), P(personalized), B, C] with saved order [C, A]
     * becomes [N, P, C, A, B].
     */
    private synchronized void sortCategories(List<DealCategory> originCategoryList) {
        if (originCategoryList == null || originCategoryList.size() <= 0) {
            return;
        }
        categories.clear();
        // add new categories first into list
        List<String> userPreferOrderCategoryIds = ColumnCache.getDataColumnIds(context);
        Iterator<DealCategory> iterator = originCategoryList.iterator();
        DealCategory forYouCategory = null;
        DealCategory freshCategory;
        // The scan stops once both a new-type category and the personalized one have been taken.
        // Until then, every new-type category met is moved to the front.
        while (iterator.hasNext()) {
            freshCategory = iterator.next();
            if (freshCategory == null) {
                continue;
            }

            if (freshCategory.isTypeNew()) {
                categories.add(freshCategory);
                iterator.remove();
                if (forYouCategory != null) {
                    // 新优惠和ForYou都已找到
                    break;
                }
            } else if (TextUtils.equals(freshCategory.getCategory_id(), "personalized")) {
                forYouCategory = freshCategory;
                iterator.remove();
                if (categories.size() > 0) {
                    // 新优惠和ForYou都已找到
                    break;
                }
            }
        }
        if (forYouCategory != null) {
            categories.add(forYouCategory);
        }
        // find favorite category list and add them into list in order
        for (String categoryId : userPreferOrderCategoryIds) {
            if (!TextUtils.isEmpty(categoryId)) {
                for (DealCategory category : originCategoryList) {
                    if (categoryId.equals(category.getCategory_id())) {
                        // Removing from the list inside the for-each is only possible because of
                        // the break that follows at once. Continuing the iteration after a removal
                        // would throw ConcurrentModificationException.
                        originCategoryList.remove(category);
                        categories.add(category);
                        break;
                    }
                }
            }
        }
        // add all other categories
        categories.addAll(originCategoryList);
    }

    /**
     * Returns true when categoryIds disagrees with the settings. That happens either when local is
     * hidden but "Local" was kept, or when local is shown, "Local" is absent and a home-list city
     * is set.
     */
    public synchronized boolean hasLocalCategory() {
        if (AppSettings.isLocalCategoryHidden(context)) {
            return categoryIds.contains("Local");
        } else {
            return !categoryIds.contains("Local") && AppSettings.getHomeListCategoryCity(context) != null;
        }
    }

    public synchronized List<DealCategory> getCategories() {
        if (AppSettings.isLocalCategoryHidden(context)) {
            if (categoryIds.contains("Local")) {
                reload();
            }
        } else {
            // Also reloads while App.isLoaded is false, so early calls keep re-reading the files.
            if (!categoryIds.contains("Local") || !App.isLoaded) {
                reload();
            }
        }
        // In the main app flavour, a synthetic "personalized" category is inserted at index 1 of
        // the shared list unless one is already there. Because it is inserted into the shared
        // list, later calls find it and do not add another. Lists with fewer than two entries get
        // no insert.
        if (AppFlavorUtils.isMainApp(App.getInstance())) {
            if (categories != null && categories.size() > 1) {
                if (!TextUtils.equals("personalized", categories.get(1).getCategory_id())) {
                    DealCategory recommendCategory = new DealCategory();
                    recommendCategory.setCategory_id("personalized");
                    recommendCategory.setName_ch("推荐");
                    recommendCategory.setName_en("For You");
                    ArrayList<String> supported = new ArrayList<>();
                    supported.add("en");
                    supported.add("ch");
                    recommendCategory.setSupported_category(supported);
                    categories.add(1, recommendCategory);
                }
            }
        }
        return categories;
    }

    /**
     * The list is cleared first, so if neither the file nor the asset yields categories,
     * categories stays empty and categoryIds keeps its old contents.
     */
    public synchronized void reload() {
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }
        //先从file里取缓存  file里取不到再asset取    然后排序  把优先显示的放在最前面显示
        String listString = loadListFromFile(context);
        List<DealCategory> netCategories = parseCategories(listString);
        if (netCategories.size() <= 0) {
            String listString2 = loadListFromAsset(context);
            Logger.e(TAG, listString2);
            netCategories = parseCategories(listString2);
        }
        // categories that should be removed from list
        if (netCategories.size() > 0) {
            categoryIds.clear();
            Iterator<DealCategory> iterator = netCategories.iterator();
            DealCategory category;
            while (iterator.hasNext()) {
                category = iterator.next();
                // A local-type category is dropped when local is hidden, when shouldShow is false,
                // or when no city with an id is found outside the main app. Otherwise it is
                // renamed to "Local" and given the city's names, taking the home-list city first
                // and falling back to the GPS city.
                if (TextUtils.equals(category.getCategory_type(), "local")) {
                    if (AppSettings.isLocalCategoryHidden(context)) {
                        iterator.remove();
                    } else if (category.shouldShow(context)) {
                        LocalCity city = AppSettings.getHomeListCategoryCity(context);
                        if (city == null) {
                            city = AppSettings.getSysGpsCity(context);
                        }
                        if (AppFlavorUtils.isMainApp(context) && city != null && !TextUtils.isEmpty(city.getId())) {
                            category.setCategory_id("Local");
                            category.setName_ch(city.getName());
                            category.setName_en(city.getNameEn());
                            categoryIds.add("Local");
                        } else {
                            iterator.remove();
                        }
                    } else {
                        iterator.remove();
                    }
                } else {
                    // Categories with an empty id stay in the list but are not recorded in
                    // categoryIds.
                    if (!TextUtils.isEmpty(category.getCategory_id())) {
                        categoryIds.add(category.getCategory_id());
                    }
                }
            }
            //把新优惠、ForYou和设置过的栏目放在最前面
            sortCategories(netCategories);
        } else {
            Logger.e(TAG, "Load category list faild!");
        }

    }

    /**
     * Re-sorts without reading files, so a newly saved column order takes effect. A copy is passed
     * because sortCategories clears categories and removes entries from its argument.
     */
    public synchronized void refreshCategories() {
        sortCategories(new ArrayList<>(categories));
    }

}
