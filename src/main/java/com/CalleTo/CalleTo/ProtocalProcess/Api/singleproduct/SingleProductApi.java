package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.Map;

import okhttp3.RequestBody;

import pm.a_2;
import pm.f_2;
import pm.o_2;
import pm.p_2;
import pm.s_2;
import pm.t_2;
import pm.u_2;


/**
 * The hot-spList and surges endpoints share HotSpListResponse, and conditions-spList and
 * guessLike-spList share SpListResponse. A change to either class affects both of its endpoints.
 * addFavorite uses the raw ApiResponse, so its payload has no bound type.
 */
public interface SingleProductApi {
    @f_2("/api/deal-sp/v2/area/{spId}/details")
    Observable<SingleProductResponse> getDetails(@s_2("spId") String spId, @u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v2/area/{spId}/details-sps")
    Observable<DetailSpsResponse> getDetailSps(@s_2("spId") String spId, @u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v2/area/conditions-spList")
    Observable<SpListResponse> getConditionsSpList(@u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v3/area/hot-spList")
    Observable<HotSpListResponse> getHotSpList(@u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v2/area/surges")
    Observable<HotSpListResponse> getSurges(@u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v2/area/guessLike-spList")
    Observable<SpListResponse> getGuessLikeSpList(@u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v2/area/conditions-spList-count")
    Observable<SpCountResponse> getSpCount(@u_2 Map<String, Object> params);

    @f_2("/api/deal-sp/v2/area/filter-conditions")
    Observable<FilterConditionsResponse> getFilterConditions(@u_2 Map<String, Object> params);

    @o_2("/api/sp/v1/oc/sp/collect")
    Observable<SingleProductResponse> collectSingleProduct(@a_2 RequestBody body);

    @f_2("/api/sp/v1/oc/info/by-url")
    Observable<SingleProductResponse> getInfoByUrl(@t_2("url") String url);

    @o_2("/api/sp/v1/oc/sp/update")
    Observable<SingleProductResponse> updateSingleProduct(@a_2 RequestBody body);

    @f_2("/api/sp/v1/oc/sp/replace/check")
    Observable<SingleProductResponse> checkReplace(@t_2("spId") String spId);

    @p_2("/api/deal-sp/v2/area/add-favorite/{spId}")
    Observable<ApiResponse> addFavorite(@s_2("spId") String spId, @a_2 RequestBody body);
}
