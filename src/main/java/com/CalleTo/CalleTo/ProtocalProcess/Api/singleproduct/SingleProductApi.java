/*
 * Retrofit declaration of the single-product HTTP endpoints, which SingleProductRepository uses to
 * build every call it makes. Each method returns a cold RxJava Observable, so no request goes out
 * until the repository or another caller subscribes. The deal-sp area reads take their filters
 * through a QueryMap, so the keys of the caller's map become the query parameter names exactly as
 * written. The oc endpoints that collect and update entries take a prebuilt JSON RequestBody
 * instead.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import retrofit2.http.QueryMap;
import retrofit2.http.Query;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.Map;

import okhttp3.RequestBody;



public interface SingleProductApi {
    @GET("/api/deal-sp/v2/area/{spId}/details")
    Observable<SingleProductResponse> getDetails(@Path("spId") String spId, @QueryMap Map<String, Object> params);

    @GET("/api/deal-sp/v2/area/{spId}/details-sps")
    Observable<DetailSpsResponse> getDetailSps(@Path("spId") String spId, @QueryMap Map<String, Object> params);

    @GET("/api/deal-sp/v2/area/conditions-spList")
    Observable<SpListResponse> getConditionsSpList(@QueryMap Map<String, Object> params);

    @GET("/api/deal-sp/v3/area/hot-spList")
    Observable<HotSpListResponse> getHotSpList(@QueryMap Map<String, Object> params);

    /**
     * Reuses the hot-list response type, so the surges payload is decoded as a list of SpItem.
     */
    @GET("/api/deal-sp/v2/area/surges")
    Observable<HotSpListResponse> getSurges(@QueryMap Map<String, Object> params);

    @GET("/api/deal-sp/v2/area/guessLike-spList")
    Observable<SpListResponse> getGuessLikeSpList(@QueryMap Map<String, Object> params);

    @GET("/api/deal-sp/v2/area/conditions-spList-count")
    Observable<SpCountResponse> getSpCount(@QueryMap Map<String, Object> params);

    @GET("/api/deal-sp/v2/area/filter-conditions")
    Observable<FilterConditionsResponse> getFilterConditions(@QueryMap Map<String, Object> params);

    /**
     * Collect and update both post a JSON body and decode the reply as SingleProductResponse.
     */
    @POST("/api/sp/v1/oc/sp/collect")
    Observable<SingleProductResponse> collectSingleProduct(@Body RequestBody body);

    @GET("/api/sp/v1/oc/info/by-url")
    Observable<SingleProductResponse> getInfoByUrl(@Query("url") String url);

    @POST("/api/sp/v1/oc/sp/update")
    Observable<SingleProductResponse> updateSingleProduct(@Body RequestBody body);

    @GET("/api/sp/v1/oc/sp/replace/check")
    Observable<SingleProductResponse> checkReplace(@Query("spId") String spId);

    /**
     * Declared with the raw ApiResponse type, so the payload stays untyped; the PUT body carries
     * only the favorite flag.
     */
    @PUT("/api/deal-sp/v2/area/add-favorite/{spId}")
    Observable<ApiResponse> addFavorite(@Path("spId") String spId, @Body RequestBody body);
}
