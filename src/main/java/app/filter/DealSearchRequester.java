package app.filter;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.mb.library.utils.AppContextProvider;

import net.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import request.ApiRequest;
import searchapi.DealSearchResponse;
import storesearch.StoreListResponse;

/**
 * The legacy search commands: content search by type (deal, user…), deal search with sort and
 * filters, the filter options of a search, keyword suggestions, hot keywords, store search and the
 * search box's recommended words. Every reply goes to
 * the callback with the caller's tag.
 */
public class DealSearchRequester extends BaseApi {

    public DealSearchRequester() {
        super(AppContextProvider.getContext());
    }

    public DealSearchRequester(Context context) {
        super(context);
    }

    /**
     * Searches content of one type (e.g. "user") for a keyword, one page at a time. requestTime (in
     * seconds) keeps the pages of one search on the same snapshot.
     */
    public void requestSearch(String type, String keyword, int page, int pageSize, boolean expired, int requestTime,
                              ApiCallback callback, Object tag) {
        requestDeals(type, keyword, page, pageSize, null, expired, null, null, requestTime, callback, tag);
    }

    /** Deal search with a sort ("relevance" or "time") and the chosen categories and stores. */
    public void requestDeals(String type, String keyword, int page, int pageSize, String sortType, boolean expired,
                             List<String> categoryIds, List<String> storeIds, int requestTime,
                             ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("keyword", keyword);
            params.put("pageNum", page);
            params.put("pageSize", pageSize);
            if (!TextUtils.isEmpty(sortType)) {
                params.put("sort", sortType);
            }
            params.put("expired", expired);
            params.put("searchTime", requestTime);
            putIds(params, "categoryIds", categoryIds);
            putIds(params, "storeIds", storeIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "search/search", params, tag), DealListResponse.class);
    }

    /** The categories and stores the results of a search fall into, with their counts. */
    public void requestFilters(String type, String keyword, boolean expired, List<String> categoryIds,
                               List<String> storeIds, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("keyword", keyword);
            params.put("expired", expired);
            params.put("searchTime", System.currentTimeMillis() / 1000);
            putIds(params, "categoryIds", categoryIds);
            putIds(params, "storeIds", storeIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "search/filters", params, tag), FilterResponse.class);
    }

    /** Keyword suggestions for what has been typed so far. */
    public void requestSuggestions(String keyword, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "search/suggest", params, tag), SuggestResponse.class);
    }

    /** The most searched keywords, at most count of them. */
    public void getHotKeywords(int count, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageSize", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "search/hotKeywords", params, tag), HotKeywordResponse.class);
    }

    /**
     * Stores whose name or domain matches what was typed (a keyword or a shop url); withHistory also
     * asks for the stores the user picked before.
     */
    public void searchStores(String keyword, boolean withHistory, int count, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("keyword", keyword == null ? "" : keyword);
            params.put("history", withHistory);
            params.put("pageSize", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "search/stores", params, tag), StoreListResponse.class);
    }

    /** The words the search box rotates as its hint, at most count of them. */
    public void loadRecommendWords(int count, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageSize", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "search/recommendWords", params, tag), DealSearchResponse.class);
    }

    /** Empty lists are left out, so the key is absent rather than an empty array. */
    private static void putIds(JSONObject params, String key, List<String> ids) throws JSONException {
        if (ids != null && !ids.isEmpty()) {
            params.put(key, new JSONArray(ids));
        }
    }
}
