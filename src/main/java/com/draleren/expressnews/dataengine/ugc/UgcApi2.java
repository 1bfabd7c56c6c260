/*
 * Declares, as a Retrofit interface, the HTTP calls for user-generated content feeds, place lookup
 * and search, advertisement lists, content search and result submission. Retrofit builds the
 * implementation at runtime from the annotations, so the interface holds no state and no logic of
 * its own. Each returned Observable is cold: nothing is sent until it is subscribed to, and each
 * further subscription sends the request again. Retrofit leaves out any query parameter or header
 * whose argument is null, so boxed and String arguments can be dropped from a request by passing
 * null. Primitive arguments are always sent, and query values go out URL-encoded in parameter
 * order.
 */
package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.DisclosureCheckResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import adconfig.GoogleAdData;
import app.discover.SpItem;
import response.ListResponse;
import ugc.AdsResponse;
import ugc.CityResponse;
import ugcmodel.EmojiCheckResponse;
import ugcresponse.CategoryListResponse;

import banner.AdBanner;
import io.reactivex.rxjava3.core.Observable;

import app.net.model.PribeNexListResponse;
import app.net.model.ShoppingGuideListResponse;
import entrance.ExploreEntry;
import searchfilter.FilterResultData;

/**
 * Retrofit service for the UGC, geo, advertisement and search endpoints. Every method returns
 * an RxJava 3 Observable, so the Retrofit instance that builds this interface needs the RxJava 3
 * call adapter (RetrofitProvider's has it). Paths that start with "/" resolve against the host root and drop any path segment in
 * the base URL. Some methods return the ApiResponse envelope and others return the parsed response
 * type directly, so changing a return type changes how the JSON body is mapped.
 */
public interface UgcApi2 {
    /**
     * 披露检查（返回值包含在data字段里）
     */
    @GET("/api/disclosure/v2/user/dis-check")
    Observable<ApiResponse<DisclosureCheckResult>> checkDisclosure(@Query("url")String url);

    /**
     * 判断是否包含表情(返回值直接返回字段)
     * @param body
     */
    @POST("/api/infrastructure/content-safe/v1/hasEmoji")
    Observable<EmojiCheckResponse> checkEmoji(@Body RequestBody body);

    /**
     * 搜索FaceBook地址列表
     * @param page
     * @param size
     * @param key
     */
    @GET("/api/ugc/v1/facebook/geo/search")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> searchFacebookGeo(@Query("page") int page,
                                                                         @Query("size")int size,
                                                                         @Nullable @Query("searchText")String key);

    /**
     * 获取附近的FaceBook地址列表
     * @param page
     * @param size
     * @param lat
     * @param lon
     * @param key
     */
    @GET("/api/ugc/v1/facebook/geo/near")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> listNearbyFacebookGeo(@Query("page") int page,
                                                                              @Query("size")int size,
                                                                              @Query("lat") Double lat,
                                                                              @Query("lon")Double lon,
                                                                              @Nullable @Query("searchText")String key);

    /**
     * 获取图文内容列表
     * @param contentType
     * @param recommend
     * @param lat
     * @param lon
     * @param relationType
     * @param relationId
     * @param page
     * @param size
     */
    @GET("/api/ugc/v1/geo/converge/contents")
    Observable<ApiResponse<List<ShoppingGuideItem>>> listConvergeContents(@Query("contentType") String contentType,
                                                                          @Query("recommend")boolean recommend,
                                                                          @Query("lat") double lat,
                                                                          @Query("lon")double lon,
                                                                          @Query("relationType")int relationType,
                                                                          @Query("relationId")String relationId,
                                                                          @Query("page") int page,
                                                                          @Query("size")int size);

    /**
     * 热门推荐流
     * @param categoryId
     * @param page
     * @param size
     * @param sort
     */
    @GET("api/ugc/v1/find/hot/recommend")
    Observable<PribeNexListResponse> listHotRecommendations(@Query("ugcCategoryLevel1Id")Integer categoryId,
                                                            @Query("page")int page,
                                                            @Query("size")int size,
                                                            @Query("sort")String sort);

    /**
     * 关注流
     * @param page
     * @param num
     */
    @GET("/api/ugc/v1/follow/content")
    Observable<PribeNexListResponse> listFollowedContent(@Query("page") int page,@Query("size")int num);

    /**
     * Both area values are plain Strings, so passing null for either one drops that key from the
     * query string instead of sending an empty value. For example, listGoogleAds("home", null)
     * requests "?pageArea=home". The GoogleAdData payload is read from the data field of the
     * ApiResponse envelope.
     */
    @GET("/dmsdk/api/advertisement/v1/google/ad/list")
    Observable<ApiResponse<GoogleAdData>> listGoogleAds(@Query("pageArea") String pageArea,@Query("subPageArea")String subPageArea);

    /**
     * 获取MoonShow广告
     * @param lat
     * @param lon
     * @param from
     */
    @GET("/dmsdk/api/advertisement/v1/mobile/ad/pribenex/list")
    Observable<ApiResponse<AdsResponse>> listPribeNexAds(@Query("lat") @Nullable Double lat,
                                                              @Query("lon")@Nullable Double lon,
                                                              @Query("subPageArea")String from);

    /**
     * The A/B scene travels as the x-dm-ab-scene request header, not as a query parameter, and
     * Retrofit omits the header entirely when abScene is null. The Java parameter categoryId is
     * sent under the query key "tagId", so callers must pass a tag id here. isRank is a primitive
     * and is always sent as "true" or "false". The body is parsed straight into
     * PribeNexListResponse, with no ApiResponse envelope.
     */
    @GET("/api/ugc/v1/find/content")
    Observable<PribeNexListResponse> listFindContent(@Header("x-dm-ab-scene") String abScene,
                                                     @Query("tagId") Integer categoryId,
                                                     @Query("isRank") boolean rank,
                                                     @Query("page") int page,
                                                     @Query("size") int size);

    /**
     * 搜索内容
     * @param body
     */
    @POST("/api/ugc/v1/oc/search")
    Observable<ShoppingGuideListResponse> searchOc(@Body RequestBody body);

    /**
     * Shares the search path prefix with searchOc, but the result is read from the data field of
     * an ApiResponse envelope rather than parsed directly. The caller must build the RequestBody
     * itself, including its media type, because no converter turns an object into JSON here.
     */
    @POST("/api/ugc/v1/oc/search/filter")
    Observable<ApiResponse<FilterResultData>> searchOcFilter(@Body RequestBody body);

    /**
     * 编辑帖子详情
     * @param id
     */
    @GET("/api/post/v1/editor/post/{id}")
    Observable<ApiResponse<PribeNex>> getEditorPost(@Path("id") String id);


    /**
     * 分类展示流
     * @param page
     * @param size
     * @param contentType
     * @param ugcCategoryIds
     * @param recommend
     * @param sort
     * @param feedType
     */
    @GET("/dmsdk/api/ugc/v1/content/channel/recommend")
    Observable<ApiResponse<List<ArticleInfo>>> listChannelRecommendContent(@Query("page") String page,
                                                                                 @Query("size")String size,
                                                                                 @Query("contentType") String contentType,
                                                                                 @Query("ugcCategoryIds") String ugcCategoryIds,
                                                                                 @Query("recommend")boolean recommend,
                                                                                 @Query("sort")String sort,
                                                                                 @Query("dm_type")String feedType);
    /**
     * 获取内容banner列表
     */
    @GET("/api/ugc/v1/content/banner/list")
    Observable<ListResponse<AdBanner>> listContentBanners();

    /**
     * 根据ip获取city
     * @param ip
     */
    @GET("/api/infrastructure/v1/geoip/city")
    Observable<CityResponse> getCityByIp(@Nullable @Query("ip") String ip);

    /**
     * 获取地点信息
     * @param id
     * @param type
     * @param lang
     */
    @GET("/api/ugc/v1/geo/info")
    Observable<ApiResponse<GeoAddressInfo>> getGeoInfo(@Query("id") String id, @Query("type")int type,@Nullable @Query("language")String lang);

    /**
     * 获取用户的地点信息
     * @param userId
     */
    @GET("/api/ugc/v1/geo/info/by-user")
    Observable<ApiResponse<GeoAddressInfo>> getGeoInfoByUser(@Nullable @Query("userId")String userId);


    /**
     * 获取相关单品
     * @param id
     * @param resourceType
     * @param type
     * @param page
     * @param num
     * @param dm_type
     */
    @GET("/api/ugc/v1/relation/list")
    Observable<ApiResponse<ArrayList<SimpleProduct>>> listRelatedProducts(@Query("id")int id,
                                                                           @Query("resourceType")String resourceType,
                                                                           @Query("type")String type,
                                                                           @Query("page") int page,
                                                                           @Query("size") int num,
                                                                           @Query("dm_type") String dm_type);

    /**
     * 获取热门地址
     */
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> listHotAddresses();

    /**
     * 获取指定时间之后的热门地址
     * @param since
     */
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> listHotAddressesSince(@Query("beginTime")long since);

    /**
     * listHotAddresses, listHotAddressesSince and this method hit the same path and differ only in
     * the query string. The first sends none, the second adds beginTime, and this one adds
     * beginTime and endTime. For example, (100, 200) gives "?beginTime=100&endTime=200". Both
     * values are primitive longs, so they are always sent and can never be left out.
     */
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> listHotAddressesInRange(@Query("beginTime")long beginTime,
                                                                                        @Query("endTime")long endTime);

    /**
     * 获取地点分类列表
     */
    @GET("/api/ugc/v1/geo/category/list")
    Observable<ugc.CategoryListResponse> listGeoCategories();

    /**
     * 搜索地址
     * @param page
     * @param size
     * @param global
     * @param key
     */
    @GET("/api/ugc/v1/geo/search/addresses")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> searchAddresses(@Query("page") Integer page,
                                                                        @Query("size") Integer size,
                                                                        @Query("global") Boolean global,
                                                                        @Query("searchText") String key);

    /**
     * 发送result接口
     * @param body
     */
    @POST("/dmsdk/api/ugc/v1/result/submit")
    Observable<ApiResponse<String>> submitResult(@Body RequestBody body);

    /**
     * 根据uuid重新提交result
     * @param uuid
     */
    @GET("/dmsdk/api/ugc/v1/result/resubmit")
    Observable<ApiResponse<Integer>> resubmitResult(@Query("uuid")String uuid);

    /**
     * userId is the only argument that can be omitted. With userId null, page 1 and size 20, the
     * request is "?page=1&size=20". The reply is parsed into ListResponse<SpItem>, the same
     * wrapper type used for the content banner list rather than the ApiResponse envelope.
     */
    @GET("/api/ugc/v1/recent/product/list")
    Observable<ListResponse<SpItem>> listRecentProducts(@Nullable @Query("userId") String userId,
                                                              @Query("page") int page,
                                                              @Query("size") int size);

    /**
     * The simple name CategoryListResponse resolves to the imported ugcresponse type, which is a
     * different class from the fully qualified ugc.CategoryListResponse that listGeoCategories
     * returns. Swapping the import would silently change which class this JSON body is mapped to.
     */
    @GET("/api/ugc/v1/app/discover/category/list")
    Observable<CategoryListResponse> listDiscoverCategories();

    /**
     * 搜索自己的内容
     * @param searchKey
     * @param page
     * @param pageSize
     */
    @GET("/api/post/v1/own/content/search")
    Observable<ApiResponse<List<ShoppingGuideItem>>> searchOwnContent(@Query("searchText")String searchKey,
                                                                         @Query("page")int page,
                                                                         @Query("size") int pageSize);

    @GET("/api/ugc/v1/geo/nearby/addresses")
    Observable<ApiResponse<ArrayList<GeoAddressInfo>>> listNearbyAddresses(@Query("page")Integer page,
                                                                            @Query("size") Integer size,
                                                                            @Query("lat") Double lat,
                                                                            @Query("lon")Double lon);

    @GET("/api/ugc/v1/geo/nearby/contents")
    Observable<ShoppingGuideListResponse> listNearbyContents(@Query("contentType") String contentType,
                                                             @Query("lat")@Nullable Double lat,
                                                             @Query("lon") @Nullable Double lon,
                                                             @Query("relationType")@Nullable Integer relationType,
                                                             @Query("relationId") @Nullable String relationId,
                                                             @Query("geoCategoryId") @Nullable Integer geoCategoryId,
                                                             @Query("sort") @Nullable String sort,
                                                             @Query("page") int page,
                                                             @Query("size") int size
    );

    /**
     * The rank type is passed through as an opaque String in the "type" query key. The resulting
     * page of ShoppingGuideItem is read from the data field of the ApiResponse envelope.
     */
    @GET("/api/ugc/v1/rank/feed/list")
    Observable<ApiResponse<List<ShoppingGuideItem>>> listRankFeed(@Query("type") String type,
                                                                   @Query("page") int page,
                                                                   @Query("size") int size);

    /**
     * Takes no arguments, so every call requests the same URL. The list of ExploreEntry items
     * comes back inside the ApiResponse envelope.
     */
    @GET("/api/ugc/v1/app/discover/hot/activities")
    Observable<ApiResponse<List<ExploreEntry>>> listHotActivities();

    /**
     * Same query shape as listNewestOriginalContent: a contentType String plus primitive page and
     * size. Only contentType can be omitted, by passing null.
     */
    @GET("/api/ugc/v1/hot-24-hours/content/list")
    Observable<ApiResponse<List<ShoppingGuideItem>>> listHot24HoursContent(@Query("contentType") String contentType,
                                                                            @Query("page") int page,
                                                                            @Query("size") int size);

    /**
     * Here id is sent as a String, while listRelatedProducts sends its id as an int. Callers must
     * convert the identifier to match the form each method expects.
     */
    @GET("/api/ugc/v1/recommend/guess/like/list")
    Observable<ApiResponse<List<ShoppingGuideItem>>> listGuessLikeRecommendations(@Query("id") String id,
                                                                                   @Query("type") String type,
                                                                                   @Query("page") int page,
                                                                                   @Query("size") int size);

    /**
     * publishedTime is a boxed Long, so null leaves it out and requests the list without that time
     * bound. page and size are primitives and are always present. resourceType is likewise omitted
     * when null.
     */
    @GET("/api/ugc/v1/cooperative/business/content/newest/list")
    Observable<ApiResponse<List<ShoppingGuideItem>>> listCooperativeNewestContent(@Query("page") int page,
                                                                                   @Query("size") int size,
                                                                                   @Query("publishedTime") Long publishedTime,
                                                                                   @Query("resourceType") String resourceType);

    /**
     * Shares the path style and argument order of listHot24HoursContent. Swapping the two methods
     * changes only the endpoint and not how the arguments are encoded.
     */
    @GET("/api/ugc/v1/newest-original/content/list")
    Observable<ApiResponse<List<ShoppingGuideItem>>> listNewestOriginalContent(@Query("contentType") String contentType,
                                                                                @Query("page") int page,
                                                                                @Query("size") int size);

    /**
     * Returns the same ugcresponse.CategoryListResponse type as listDiscoverCategories, parsed
     * directly from the body with no ApiResponse envelope, so both category lists must keep that
     * JSON shape.
     */
    @GET("/api/ugc/v1/app/discover/ugc/category/list")
    Observable<CategoryListResponse> listDiscoverUgcCategories();
}
