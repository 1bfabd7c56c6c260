/*
 * Declares the HTTP endpoints for the local home page: a paged content feed, a tag-filtered feed,
 * the home module layout, a filtered and sorted listing, and recommended businesses for
 * user-generated categories. Retrofit turns each annotated method into a GET request and builds
 * the query string from the @Query parameters. LocalEngine creates the implementation and forwards
 * its calls here unchanged. Every path begins with a slash, so Retrofit resolves it against the
 * host root of the base URL rather than appending it to the base URL's own path.
 */
package com.draleren.expressnews.dataengine.local;

import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CardListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.PagedResultResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;


public interface LocalApi {

    @GET("/api/local/v1/home/feed/new")
    Observable<ContentListResponse> fetchFeed(@Query("cityId") String cityId,
                                       @Query("feedId") String feedId,
                                       @Query("sourceType") String sourceType,
                                       @Query("adId") String adId,
                                       @Query("sourceId") String sourceId,
                                       @Query("page") int page,
                                       @Query("size") int size);

    @GET("/api/local/v1/home/feed/tag")
    Observable<ContentListResponse> fetchTagFeed(@Query("cityId") String cityId,
                                          @Query("tag") String tag,
                                          @Query("page") int page,
                                          @Query("size") int size);

    @GET("/api/local/v1/home/modules/new")
    Observable<HomePageResponse> fetchModules(@Query("cityId") String cityId);

    /**
     * Unlike fetchFeed, page and size travel as Strings here, and a null one is dropped from the
     * query; the two booleans are always written as true or false.
     */
    @GET("/api/local/v1/home/newList")
    Observable<PagedResultResponse> fetchNewList(@Query("cityId") String cityId,
                                          @Query("type") String type,
                                          @Query("sort") String sort,
                                          @Query("topCategoryId") String topCategoryId,
                                          @Query("subCategoryId") String subCategoryId,
                                          @Query("countyId") String countyId,
                                          @Query("sceneId") String sceneId,
                                          @Query("page") String page,
                                          @Query("size") String size,
                                          @Query("sourceId") String sourceId,
                                          @Query("sourceType") String sourceType,
                                          @Query("inCooperation") boolean inCooperation,
                                          @Query("isAllTab") boolean isAllTab);

    @GET("/api/local/v1/ugc/recommend-business/list")
    Observable<CardListResponse> fetchRecommendBusiness(@Query("ugcCategoryType") String ugcCategoryType, @Query("ugcCategoryIds") String ugcCategoryIds);
}
