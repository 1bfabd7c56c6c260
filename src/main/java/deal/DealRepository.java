/*
 * Builds and sends deal, ad, vote and ranking requests through a Retrofit-created DealService, and
 * stores deal-list responses as JSON text in a DealCache keyed by string. getInstance fills the
 * shared singleton's service and cache before returning it, so every other method relies on that
 * call having run. The getDealList family turns optional arguments into a JSON request body and
 * passes a scene id as a header. getCachedDeals and saveToCacheAsync form a round trip: a response
 * saved under a key is serialized with Gson and later parsed back into the same
 * ApiResponse<DealListResult> type.
 */
package deal;

import com.google.gson.reflect.TypeToken;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.more.set.AppSettings;

import app.net.BaseApiClient;

import app.deal.DealListRequest;
import app.deal.DealDetailRequest;


import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import app.spcategory.dao.DealCache;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import entity.CacheRecord;

import model.AdListResult;
import model.DealListResult;


import deal.venue.widget.LocalPreferences;

import executor.AsyncTaskRunner;

public class DealRepository extends BaseApiClient {

    /**
     * Created from the base client's Retrofit instance and assigned anew on each getInstance call.
     */
    private DealService service;
    /**
     * Deal-list cache DAO taken from AppDatabase, replaced on each getInstance call with the one
     * for the given context.
     */
    private DealCache cache;

    /**
     * Private, so the only instance is the one held by SingletonHolder and reached through
     * getInstance.
     */
    private DealRepository() {
        super();
    }

    /**
     * Emits at most one item and then completes. An empty or missing cache entry and a JSON syntax
     * error both complete with no item. Because the method declares Throwable and runs inside
     * Observable.create, an exception thrown by cache.get reaches subscribers as onError instead.
     */
    private void emitCachedDeals(String key, ObservableEmitter emitter) throws Throwable {
        String cacheJson = cache.get(key);
        if (TextUtils.isEmpty(cacheJson)) {
            emitter.onComplete();
            return;
        }

        ApiResponse<DealListResult> response = null;
        Gson gson = new Gson();
        try {
            // The anonymous TypeToken keeps the full generic type, so Gson builds a DealListResult
            // inside the ApiResponse rather than plain maps.
            response = gson.fromJson(cacheJson, new TypeToken<ApiResponse<DealListResult>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // 解析错误，不发射任何内容，直接complete
        }

        if (response != null) {
            emitter.onNext(response);
        }
        emitter.onComplete();
    }

    /**
     * Every call rebinds service and cache on the one shared instance, so the database of the
     * latest context is used for all later cache reads and writes.
     */
    public static DealRepository getInstance(@NonNull Context context) {
        DealRepository repository = DealRepository.SingletonHolder.INSTANCE;
        repository.service = repository.getRetrofit().create(DealService.class);
        repository.cache = AppDatabase.getInstance(context).getDealListCacheDao();
        return repository;
    }

    /**
     * 获取广告列表
     */
    public Observable<ApiResponse<AdListResult>> getAds(@NonNull Context context, String path, String sceneId) {
        int newDealNum = LocalPreferences.getDealFeedNewCount(context);
        // The city falls back from the home-list category city to the GPS city; when both are
        // null, no city id is sent.
        LocalCity city = AppSettings.getHomeListCategoryCity(context);
        if (city == null) {
            city = AppSettings.getSysGpsCity(context);
        }
        String cityID = city != null ? city.getId() : null;
        return fetchAds(path, newDealNum, cityID, sceneId);
    }

    public Observable<ApiResponse<AdListResult>> fetchAds(String categoryPath, int newDealNum, String cityId, String sceneId) {
        return service.getAdList(categoryPath, newDealNum, cityId, sceneId);
    }

    public Observable<ApiResponse<DealDetail2>> getDealDetail(String dealId) {
        return service.getDealDetail(dealId);
    }

    public Observable<ApiResponse<DealListResult>> getDealList(String category,
                                                        String storeId,
                                                        String end,
                                                        boolean isTop,
                                                        boolean expired,
                                                        String sceneId,
                                                        long prePageLastDealFirstPublishTime,
                                                        int page,
                                                        int size){
        // Text fields are added only when non-empty, the two flags and page are always added, and
        // the paging cursor and size only when positive. Example: category "food", page 2, size 0
        // and the rest empty, false or 0 gives
        // {"category":"food","isTop":false,"expired":false,"page":2}.
        JsonObject jsonObject = new JsonObject();
        if (!TextUtils.isEmpty(category)) {
            jsonObject.addProperty("category", category);
        }
        if (!TextUtils.isEmpty(storeId)) {
            jsonObject.addProperty("storeId", storeId);
        }
        if (!TextUtils.isEmpty(end)) {
            jsonObject.addProperty("end", end);
        }

        jsonObject.addProperty("isTop", isTop);
        jsonObject.addProperty("expired", expired);

        if (prePageLastDealFirstPublishTime > 0) {
            jsonObject.addProperty("prePageLastDealFirstPublishTime", prePageLastDealFirstPublishTime);
        }

        jsonObject.addProperty("page", page);
        if (size > 0) {
            jsonObject.addProperty("size", size);
        }

        String jsonString = new GsonBuilder().disableHtmlEscaping().create().toJson(jsonObject);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return service.getDealList(body, sceneId);
    }

    public Observable<ApiResponse<DealListResult>> getDealListByCategory(String category,
                                                                  String end,
                                                                  boolean isTop,
                                                                  boolean expired,
                                                                  long prePageLastDealFirstPublishTime,
                                                                  int page) {
        // The scene id is derived from the category, so "food" gives "deal_list_food". Size 0
        // leaves size out of the body.
        return getDealList(category, null, end, isTop, expired, "deal_list_"+category, prePageLastDealFirstPublishTime, page, 0);
    }

    public Observable<ApiResponse<DealListResult>> getDealListWithPath(String category,
                                                                String end,
                                                                boolean isTop,
                                                                boolean expired,
                                                                String sceneId,
                                                                long prePageLastDealFirstPublishTime,
                                                                int page,
                                                                int size) {
        return getDealList(category, null, end, isTop, expired, sceneId, prePageLastDealFirstPublishTime, page, size);
    }

    public Observable<ApiResponse<DealListResult>> getDealListByStore(String storeId,
                                                               boolean expired,
                                                               long prePageLastDealFirstPublishTime,
                                                               int page) {
        // No category or end value, not pinned, an empty scene id and no size, so only the store,
        // the expiry flag, the cursor and the page narrow the list.
        return getDealList(null, storeId, null, false, expired, "", prePageLastDealFirstPublishTime, page, 0);
    }

    public Observable<ApiResponse<ArrayList<DealSp>>> getDealSps(@NonNull String dealId) {
        return service.getDealSps(dealId);
    }

    /**
     * 获取区域投票信息
     */
    public Observable<DealListRequest> getVoteInfo(String dealId) {
        return service.getVoteInfo(dealId);
    }

    /**
     * 获取缓存的deals
     */
    public Observable<ApiResponse<DealListResult>> getCachedDeals(String key) {
        // The cache is read only when a subscriber subscribes, on whatever scheduler runs the
        // subscription, and read again for each new subscriber.
        return Observable.create(emitter -> emitCachedDeals(key, emitter));
    }

    /**
     * The argument order differs from saveToCache. The JSON stored here is what getCachedDeals
     * later parses under the same key.
     */
    public void saveToCacheAsync(@NonNull String key, @NonNull ApiResponse<DealListResult> responses) {
        AsyncTaskRunner.execute(() -> saveToCache(responses, key));
    }

    private void saveToCache(ApiResponse<DealListResult> responses, String key) {
        Gson gson = new Gson();
        // Serializes the whole response wrapper, matching the ApiResponse<DealListResult> type
        // that emitCachedDeals parses back.
        String json = gson.toJson(responses);
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.setKey(key);
        cacheRecord.setValue(json);
        cache.save(cacheRecord);
    }

    public Observable<DealDetailRequest> submitVote(String dealId, String voteId, ArrayList<String> list) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("dealId", dealId);
        jsonObject.addProperty("voteId", voteId);
        // When list is null, the body carries only dealId and voteId, with no spDiscountIds key.
        if (list != null) {
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            JsonElement newList = new Gson()
                    .toJsonTree(list, type)
                    .getAsJsonArray();
            jsonObject.add("spDiscountIds", newList);
        }

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();

        String jsonString = gson.toJson(jsonObject);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return service.vote(body);
    }

    public Observable<DealDetailRequest> followVote(String dealId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("dealId", dealId);

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();

        String jsonString = gson.toJson(jsonObject);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return service.followVote(body);
    }

    public Observable<ApiResponse<DealListResult>> getPersonalPageDeals() {
        JsonObject jsonObject = new JsonObject();
        // The body holds only this fixed category, and the scene header sent below is an empty
        // string.
        String category = "personal-page";
        jsonObject.addProperty("category", category);

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.disableHtmlEscaping().create();

        String jsonString = gson.toJson(jsonObject);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return service.getDealList(body, "");
    }

    public Observable<ApiResponse<ArrayList<DealInfo2>>> getClickRanks(int page, int size) {
        // The category query is always "all" for this ranking.
        return service.getClickRanks("all", page, size);
    }

    private static class SingletonHolder {
        public static final DealRepository INSTANCE = new DealRepository();  // 懒汉式的单例模式
    }

    public Observable<ApiResponse<ArrayList<LocalContent>>> getRelatedDeals(String dealId, String cateIds, String sceneId) {
        // Sent as the query parameters dealId and cateIds, with sceneId going in the header.
        HashMap<String, Object> map = new HashMap<>();
        map.put("dealId", dealId);
        map.put("cateIds", cateIds);
        return service.getRelatedDeals(sceneId, map);
    }

    public Observable<ApiResponse<ArrayList<DealInfo2>>> getTrendingClickRanks(int page, int size) {
        return service.getTrendingClickRanks(page, size);
    }
}
