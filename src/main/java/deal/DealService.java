/*
 * Declares the HTTP endpoints that Retrofit turns into Observable-returning calls for
 * DealRepository: ads, deal lists, details, related deals, click rankings, special prices and area
 * voting. Each leading slash makes the path resolve from the host root of the Retrofit base URL.
 * Several calls pass a scene id in the x-dm-ab-scene header, and Retrofit omits that header when
 * the value is null.
 */
package deal;

import retrofit2.http.QueryMap;
import retrofit2.http.Query;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Header;
import retrofit2.http.GET;
import retrofit2.http.Body;
import io.reactivex.rxjava3.core.Observable;
import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSp;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContent;

import app.deal.DealDetailRequest;
import app.deal.DealListRequest;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import model.AdListResult;
import model.DealListResult;



public interface DealService {

    /**
     * 获取区域投票信息
     */
    @GET("/api/deal-sp/v2/area/vote-info")
    Observable<DealListRequest> getVoteInfo(@Query("dealId") String dealId);

    /**
     * newDealNum is a primitive int, so it is always sent, even when it is 0.
     */
    @GET("/dmsdk/api/advertisement/v2/mobile/ad/list")
    Observable<ApiResponse<AdListResult>> getAdList(@Query("categoryPath") String categoryPath,
                                             @Query("newDealNum") int newDealNum,
                                             @Query("cityId") String cityId,
                                             @Header("x-dm-ab-scene") String sceneId);
    @GET("/api/deal-sp/v2/deal-sps")
    Observable<ApiResponse<ArrayList<DealSp>>> getDealSps(@Query("dealId") @NonNull String dealId);

    @POST("/api/deal-sp/v2/area/vote-follow")
    Observable<DealDetailRequest> followVote(@Body RequestBody body);

    @GET("/api/deal/v1/mobile/click-ranks")
    Observable<ApiResponse<ArrayList<DealInfo2>>> getClickRanks(@Query("cate") String category,
                                                         @Query("page") int page,
                                                         @Query("size") int size);
    /**
     * The filters travel in the JSON body built by DealRepository, not as query parameters.
     */
    @POST("/api/deal/v1/mobile/deal-list")
    Observable<ApiResponse<DealListResult>> getDealList(@Body RequestBody body,
                                                 @Header("x-dm-ab-scene") String sceneId);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/dmsdk/api/deal/v1/app/relatedDeals")
    Observable<ApiResponse<ArrayList<LocalContent>>> getRelatedDeals(@Header("x-dm-ab-scene") String sceneId,
                                                              @QueryMap Map<String, Object> map);
    @POST("/api/deal-sp/v2/area/vote")
    Observable<DealDetailRequest> vote(@Body RequestBody body);

    /**
     * The deal id fills the {id} path segment, and Retrofit URL-encodes it.
     */
    @GET("/api/deal/v3/mobile/detail/{id}")
    Observable<ApiResponse<DealDetail2>> getDealDetail(@Path("id") String dealId);

    @GET("/api/deal/v1/mobile/click-rank/trending/list")
    Observable<ApiResponse<ArrayList<DealInfo2>>> getTrendingClickRanks(@Query("page") int page,
                                                                 @Query("size") int size);

}
