/*
 * Issues the single-product area requests through the Retrofit SingleProductApi and reports each
 * outcome to a caller-supplied ApiCallback together with the caller's tag. Every public request
 * method except getHotSpList and getSurges builds a query map or JSON body and subscribes on the
 * io scheduler. It then observes on the Android main thread and adds the Disposable to one shared
 * CompositeDisposable, so disposeRequests cancels everything still pending. Each reply goes to a
 * private onXSuccess method that calls handleResult, and each failure goes to an onXError method
 * that calls handleError. Those two map outcomes to onResult, or to onError with code 3 or code 2.
 * getHotSpList and getSurges only return the bare Observable and leave subscription, threading and
 * disposal to the caller.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import retrofit2.http.QueryMap;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.net.BaseApiClient;

import net.ApiCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



public class SingleProductRepository extends BaseApiClient {
    /**
     * Retrofit proxy built once in the constructor; all request methods share it.
     */
    private final SingleProductApi api;
    /**
     * Holds the Disposable of every subscription started here so disposeRequests can cancel them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public SingleProductRepository() {
        super();
        // The host comes from BaseApiClient's Retrofit base URL; endpoint paths start with a
        // slash, so they replace any path part of that base URL.
        this.api = getRetrofit().create(SingleProductApi.class);
    }

    /**
     * clear disposes every tracked subscription but keeps the container usable, so requests
     * started later are still tracked; a disposed request never reaches its callback.
     */
    public void disposeRequests() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * spId goes into the URL path, and spDiscountId becomes a query parameter only when non-empty,
     * e.g. ("42", null) requests .../area/42/details with no query.
     */
    public void loadDetail(String spId, String spDiscountId, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(spDiscountId)) {
            params.put("spDiscountId", spDiscountId);
        }
        SingleProductRepository repo = this;
        // Each call starts a new request at once; the reply is delivered on the main thread, so
        // the callback may touch UI.
        Disposable disposable = api.getDetails(spId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onDetailSuccess(callback, tag, response), error -> repo.onDetailError(callback, tag, error));
        // Tracking the subscription lets disposeRequests drop the callback if the caller cancels
        // before the reply arrives.
        this.disposables.add(disposable);
    }

    /**
     * Same parameter rule as loadDetail, but the reply decodes as DetailSpsResponse with
     * RecommendLists.
     */
    public void loadDetailSps(String spId, String spDiscountId, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(spDiscountId)) {
            params.put("spDiscountId", spDiscountId);
        }
        SingleProductRepository repo = this;
        Disposable disposable = api.getDetailSps(spId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onDetailSpsSuccess(callback, tag, response), error -> repo.onDetailSpsError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * Sends the caller's map as the query, keys included; loadSpList and loadSpListByFilter build
     * that map and end here.
     */
    public void loadConditionsSpList(@QueryMap Map<String, Object> params, ApiCallback callback, Object tag) {
        SingleProductRepository repo = this;
        Disposable disposable = api.getConditionsSpList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onConditionsSpListSuccess(callback, tag, response), error -> repo.onConditionsSpListError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * All three parameters are always sent; page and size are boxed Integers and appear in the URL
     * as decimal text.
     */
    public void loadGuessLike(String spId, int page, int size, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        params.put("spId", spId);
        params.put("page", page);
        params.put("size", size);
        SingleProductRepository repo = this;
        Disposable disposable = api.getGuessLikeSpList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onGuessLikeSuccess(callback, tag, response), error -> repo.onGuessLikeError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * Example: (1, "hot", "", ...) sends listType=hot, page=1 and size=20 with no sortType; the
     * page size is fixed at 20, unlike loadGuessLike.
     */
    public void loadSpList(int page, String type, String tagId, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            params.put("listType", type);
        }
        if (!TextUtils.isEmpty(tagId)) {
            params.put("sortType", tagId);
        }
        params.put("page", page);
        params.put("size", 20);
        this.loadConditionsSpList(params, callback, tag);
    }

    /**
     * Each optional string filter is sent only when non-empty, under its own name except hot and
     * value; needValid, page and size are always sent.
     */
    public void loadSpListByFilter(int page, String minDepositRate, String maxDepositRate, String storeIds, String spTagIds, String brandIds, String minPrice, String maxPrice, String hot, String value, String keyword, boolean isComplete, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(minDepositRate)) {
            params.put("minDepositRate", minDepositRate);
        }
        if (!TextUtils.isEmpty(maxDepositRate)) {
            params.put("maxDepositRate", maxDepositRate);
        }
        if (!TextUtils.isEmpty(storeIds)) {
            params.put("storeIds", storeIds);
        }
        if (!TextUtils.isEmpty(spTagIds)) {
            params.put("spTagIds", spTagIds);
        }
        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds);
        }
        if (!TextUtils.isEmpty(minPrice)) {
            params.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            params.put("maxPrice", maxPrice);
        }
        // hot and value map to listType and sortType, the same keys loadSpList fills from type and
        // tagId.
        if (!TextUtils.isEmpty(hot)) {
            params.put("listType", hot);
        }
        if (!TextUtils.isEmpty(value)) {
            params.put("sortType", value);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // The boolean is sent as needValid=true or needValid=false even when no other filter is
        // set.
        params.put("needValid", isComplete);
        params.put("page", page);
        params.put("size", 20);
        this.loadConditionsSpList(params, callback, tag);
    }

    /**
     * Only builds the request: no scheduler, no subscription and no entry in disposables, so the
     * caller must subscribe, choose threads and dispose it.
     */
    public Observable<HotSpListResponse> getHotSpList(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
       return api.getHotSpList(params);
    }

    /**
     * Same contract as getHotSpList against the surges endpoint; both decode into
     * HotSpListResponse.
     */
    public Observable<HotSpListResponse> getSurges(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        return api.getSurges(params);
    }

    /**
     * Takes the filters of loadSpListByFilter plus aggId, spFromTags and dealPrefixTags, but sends
     * no page, size or sortType; the reply decodes to an Integer count.
     */
    public void loadSpCount(String aggId, String spFromTags, String dealPrefixTags, String minDepositRate, String maxDepositRate, String spTagIds, String storeIds, String brandIds, String minPrice, String maxPrice, String keyword, boolean isComplete, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(aggId)) {
            params.put("aggId", aggId);
        }
        if (!TextUtils.isEmpty(spFromTags)) {
            params.put("spFromTags", spFromTags);
        }
        if (!TextUtils.isEmpty(dealPrefixTags)) {
            params.put("dealPrefixTags", dealPrefixTags);
        }
        if (!TextUtils.isEmpty(minDepositRate)) {
            params.put("minDepositRate", minDepositRate);
        }
        if (!TextUtils.isEmpty(maxDepositRate)) {
            params.put("maxDepositRate", maxDepositRate);
        }
        if (!TextUtils.isEmpty(storeIds)) {
            params.put("storeIds", storeIds);
        }
        if (!TextUtils.isEmpty(spTagIds)) {
            // "hot" and "new" select a list type instead of a tag
            if ("hot".equals(spTagIds) || "new".equals(spTagIds)) {
                params.put("listType", spTagIds);
            } else {
                params.put("spTagIds", spTagIds);
            }
        }
        if (!TextUtils.isEmpty(brandIds)) {
            params.put("brandIds", brandIds);
        }
        if (!TextUtils.isEmpty(minPrice)) {
            params.put("minPrice", minPrice);
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            params.put("maxPrice", maxPrice);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // needValid is always sent here too, so the count and list requests carry the same
        // completeness flag.
        params.put("needValid", isComplete);

        SingleProductRepository repo = this;
        Disposable disposable = api.getSpCount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onSpCountSuccess(callback, tag, response), error -> repo.onSpCountError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * Sends the map unchanged; within this class, loadSpListByType is the method that builds it.
     */
    public void loadFilterConditions(@QueryMap Map<String, Object> params, ApiCallback callback, Object tag) {
        SingleProductRepository repo = this;
        Disposable disposable = api.getFilterConditions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onFilterConditionsSuccess(callback, tag, response), error -> repo.onFilterConditionsError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * Case -1 sends spTagIds unless hotSearch is "hot" or "new". Case 0 sends keyword when it is
     * non-empty. Cases 2 and 3 send spTagIds with type 1 or 2. Every other value, including 1,
     * sends an empty map.
     */
    public void loadSpListByType(int type, String hotSearch, String keyword, ApiCallback callback, Object tag) {
        Map<String, Object> params = new HashMap<>();
        switch (type) {
            case -1:
                // For example, hotSearch "new" sends an empty map, while "12" sends spTagIds=12.
                if (!"hot".equals(hotSearch) && !"new".equals(hotSearch)) {
                    params.put("spTagIds", hotSearch);
                }
                break;
            case 0:
                if (!TextUtils.isEmpty(keyword)) {
                    params.put("keyword", keyword);
                }
                break;
            case 2:
                // Unlike case -1, cases 2 and 3 send hotSearch without checking for hot, new or
                // empty values.
                params.put("spTagIds", hotSearch);
                params.put("type", 1);
                break;
            case 3:
                params.put("spTagIds", hotSearch);
                params.put("type", 2);
                break;
            default:
                break;
        }
        // Every type, including unknown ones, still triggers a filter-conditions request.
        this.loadFilterConditions(params, callback, tag);
    }

    /**
     * The URL is sent as a query parameter, which Retrofit URL-encodes, so reserved characters in
     * it arrive intact.
     */
    public void loadInfoByUrl(@NonNull String pasteUrl, ApiCallback callback, Object tag) {
        SingleProductRepository repo = this;
        Disposable disposable = api.getInfoByUrl(pasteUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onInfoByUrlSuccess(callback, tag, response), error -> repo.onInfoByUrlError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * The JSON keys differ from the parameter names: amount becomes currencyCode, priceOld price,
     * urlNew contentType, new_url contentId and versionId regionType.
     */
    public void updateSingleProduct(@NonNull String discountId, @NonNull String title,  @Nullable String amount,  @Nullable String priceOld, @NonNull String filePaths[], String urlNew, @Nullable String new_url, int versionId, Boolean urlChecked, ApiCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        String jsonString = "";

        try {
            json.put("id", discountId);
            json.put("title", title);
            if (!TextUtils.isEmpty(amount)) {
                json.put("currencyCode", amount);
            }

            if (!TextUtils.isEmpty(priceOld)) {
                json.put("price", priceOld);
            }
            JSONArray imgUrls = new JSONArray();
            // filePaths is iterated without a null check, so a null array throws before any
            // request is made; an empty array sends imgUrls as [].
            for (String imgUrl : filePaths) {
                imgUrls.put(imgUrl);
            }

            json.put("imgUrls", imgUrls);
            // contentType is always put, while contentId is added only when new_url is non-empty.
            json.put("contentType", urlNew);
            if (!TextUtils.isEmpty(new_url)) {
                json.put("contentId", new_url);
            }

            // Boolean.TRUE.equals treats null and false alike, so urlChecked appears only as true
            // and is otherwise absent.
            if (Boolean.TRUE.equals(urlChecked)) {
                json.put("urlChecked", true);
            }

            json.put("regionType", versionId);
            // The string is taken last; if any put throws, jsonString stays empty and that empty
            // text is what buildJsonRequestBody receives.
            jsonString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SingleProductRepository repo = this;
        Disposable disposable = api.updateSingleProduct(buildJsonRequestBody(jsonString))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onUpdateSuccess(callback, tag, response), error -> repo.onUpdateError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * The given text is sent as the spId query parameter of the replace-check endpoint; replies
     * decode as SingleProductResponse.
     */
    public void checkReplace(String pasteUrl, ApiCallback callback, Object tag) {
        SingleProductRepository repo = this;
        Disposable disposable = api.checkReplace(pasteUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onReplaceCheckSuccess(callback, tag, response), error -> repo.onReplaceCheckError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * Unlike updateSingleProduct, the id here is optional and imageUrls may be null, which sends
     * an empty imgUrls array; brand, title and link are put without emptiness checks.
     */
    public void collectSingleProduct(String discountId, String brand, String title, String currencyCode, String price, String link, String[] imageUrls, ApiCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        String jsonString = "";

        try {
            if (!TextUtils.isEmpty(discountId)) {
                json.put("id", discountId);
            }

            json.put("brand", brand);
            json.put("title", title);
            if (!TextUtils.isEmpty(currencyCode)) {
                json.put("currencyCode", currencyCode);
            }

            if (!TextUtils.isEmpty(price)) {
                json.put("price", price);
            }

            json.put("link", link);
            JSONArray imgUrls = new JSONArray();
            if (imageUrls != null) {
                for (String imgUrl : imageUrls) {
                    imgUrls.put(imgUrl);
                }
            }

            json.put("imgUrls", imgUrls);
            jsonString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SingleProductRepository repo = this;
        Disposable disposable = api.collectSingleProduct(
                        BaseApiClient.buildJsonRequestBody(jsonString))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onCollectSuccess(callback, tag, response), error -> repo.onCollectError(callback, tag, error));
        this.disposables.add(disposable);
    }

    /**
     * The body holds only addFav, e.g. {"addFav":true}; spId goes in the path, and the reply uses
     * the untyped ApiResponse.
     */
    public void addFavorite(String spId, boolean addFav, ApiCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        String jsonString = "";

        try {
            json.put("addFav", addFav);
            String jsonString2 = json.toString();
            jsonString = jsonString2;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SingleProductRepository repo = this;
        Disposable disposable = api.addFavorite(spId, BaseApiClient.buildJsonRequestBody(jsonString))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> repo.onAddFavoriteSuccess(callback, tag, response), error -> repo.onAddFavoriteError(callback, tag, error));
        this.disposables.add(disposable);
    }


    /**
     * Each onXSuccess or onXError method only forwards to handleResult or handleError; throws
     * Throwable matches RxJava 3's Consumer.accept, which is declared to throw.
     */
    private void onDetailSuccess(ApiCallback callback, Object tag, SingleProductResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onDetailError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onDetailSpsSuccess(ApiCallback callback, Object tag, DetailSpsResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onDetailSpsError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onInfoByUrlSuccess(ApiCallback callback, Object tag, SingleProductResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onInfoByUrlError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onFilterConditionsSuccess(ApiCallback callback, Object tag, FilterConditionsResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onFilterConditionsError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onGuessLikeSuccess(ApiCallback callback, Object tag, SpListResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onGuessLikeError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onSpCountSuccess(ApiCallback callback, Object tag, SpCountResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onSpCountError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onConditionsSpListSuccess(ApiCallback callback, Object tag, SpListResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onConditionsSpListError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onUpdateSuccess(ApiCallback callback, Object tag, SingleProductResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onUpdateError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onReplaceCheckSuccess(ApiCallback callback, Object tag, SingleProductResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onReplaceCheckError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onCollectSuccess(ApiCallback callback, Object tag, SingleProductResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onCollectError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    private void onAddFavoriteSuccess(ApiCallback callback, Object tag, ApiResponse response) throws Throwable {
        this.handleResult(response, callback, tag);
    }

    private void onAddFavoriteError(ApiCallback callback, Object tag, Throwable error) throws Throwable {
        this.handleError(error, callback, tag);
    }

    // A null response is reported with code 3
    private void handleResult(Object response, ApiCallback callback, Object tag) {
        // Only nullness is checked: a non-null reply goes to onResult as is, and any status fields
        // inside it are left for the callback to read.
        if (response != null) {
            callback.onResult(response, tag);
            return;
        }

        callback.onError(3, tag);
    }

    // A failed request is reported with code 2
    private void handleError(Throwable error, ApiCallback callback, Object tag) {
        // The Throwable itself is not passed on, so network failures, non-2xx HTTP replies and
        // parse errors all reach the callback as the same code.
        error.printStackTrace();
        callback.onError(2, tag);
    }
}
