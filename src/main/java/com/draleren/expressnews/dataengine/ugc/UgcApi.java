/*
 * Declares the Retrofit endpoints for articles and user-generated content: content and
 * hot-recommendation lists, drafts and submission, article details and deletion, the user's
 * selected and sorted channels, destination categories, votes, dynamic data, coronavirus share
 * data and overseas shopping lists. Each method maps to one HTTP call. @Body parameters become the
 * request body, @Path values fill the braces in the path, and @Query values go in the query
 * string. UgcEngine creates the implementation and assembles the JSON bodies for the list and
 * channel calls before they reach these methods.
 */
package com.draleren.expressnews.dataengine.ugc;

import io.reactivex.rxjava3.core.Observable;
import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;

import java.util.Map;

import okhttp3.RequestBody;

import app.net.model.ShoppingGuideListResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;


import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import category.DestinationAggregation;
import category.DestinationIndex;
import category.HotDestinations;
import response.ChannelListResponse;
import response.ListResponse;

import corona.CoronaVirusInfoResponse;

/**
 * Paths that start with a slash are resolved from the host root of the base URL.
 * fetchEditorArticle's path has no leading slash, so it is resolved relative to the base URL's own
 * path. The coronavirus calls sit under a separate /dmsdk prefix.
 */
public interface UgcApi {

    // 获取精选列表 - POST: /api/article/v1/channel/category/content/list
    @POST("/api/article/v1/channel/category/content/list")
    Observable<ShoppingGuideListResponse> fetchContentList(@Body RequestBody body);

    // 获取热门推荐列表 - POST: /api/article/v1/channel/category/content/hot/recommend
    @POST("/api/article/v1/channel/category/content/hot/recommend")
    Observable<ShoppingGuideListResponse> fetchHotRecommend(@Body RequestBody body);

    // 获取草稿列表 - GET /api/article/v2/app/editor/draft/list
    @GET("/api/article/v2/app/editor/draft/list")
    Observable<ShoppingGuideListResponse> fetchDraftList(@Query("size") int size, @Query("page") int page);

    // 获取编辑文章详情 - GET api/article/v2/app/editor/article/{articleId}
    @GET("api/article/v2/app/editor/article/{articleId}")
    Observable<ApiResponse<ArticleDraft>> fetchEditorArticle(@Path("articleId") String articleId);

    // 获取文章详情 - GET /api/article/v2/app/info/{articleId}
    @GET("/api/article/v2/app/info/{articleId}")
    Observable<ApiResponse<ShoppingGuideItem>> fetchArticleInfo( @Path("articleId") String articleId);

    // 保存文章草稿 - POST: /api/article/v2/app/editor/article/save
    @POST("/api/article/v2/app/editor/article/save")
    Observable<ApiResponse<ShoppingGuideItem>> saveDraftArticle(@Body ArticleDraft articleDraft);

    /**
     * Takes the same ArticleDraft body as saveDraftArticle but posts it to the submit path, and
     * both return the resulting article in an ApiResponse. Because the body is an object rather
     * than a prepared RequestBody, its wire form depends on the converter factory registered with
     * the Retrofit instance.
     */
    @POST("/api/article/v2/app/editor/article/submit")
    Observable<ApiResponse<ShoppingGuideItem>> submitArticle(@Body ArticleDraft articleDraft);

    /**
     * The result is the raw ApiResponse with no typed payload, so callers can only inspect the
     * wrapper; the id fills the {articleId} segment of the path.
     */
    @DELETE("/api/article/v1/info/{articleId}")
    Observable<ApiResponse> deleteArticle( @Path("articleId") @NonNull String articleId);

    /**
     * ids is a single comma-separated string such as 12,34, built by UgcEngine.getArticleInfoMaps,
     * and the response carries a map of String keys to articles.
     */
    @GET("/api/article/v2/app/editor/article/info/maps")
    Observable<ApiResponse<Map<String, ShoppingGuideItem>>> fetchArticleInfoMaps(@Query("ids") String ids);

    // 获取已选精选频道 - GET /api/article/v1/user/selected/channel/category/list
    @GET("/api/article/v1/user/selected/channel/category/list")
    Observable<ChannelListResponse> fetchSelectedChannels();

    // 获取精选频道排序 - GET /api/article/v1/user/sorted/channel/category/list
    @GET("/api/article/v1/user/sorted/channel/category/list")
    Observable<ChannelListResponse> fetchSortedChannels();

    // 保存已选精选频道 - POST /api/article/v1/user/selected/channel/category
    @POST("/api/article/v1/user/selected/channel/category")
    Observable<ApiResponse> saveSelectedChannels(@Body RequestBody body);

    // 保存精选频道排序 - PUT /api/article/v1/user/sorted/channel/category
    @PUT("/api/article/v1/user/sorted/channel/category")
    Observable<ApiResponse> saveSortedChannels(@Body RequestBody body);

    // 获取频道分类 - /api/article/v1/channel/category/{id}
    @GET("/api/article/v1/channel/category/{id}")
    Observable<channel.CategoryResponse> fetchChannelCategory( @Path("id") long id);

    // 获取相关文章列表 - /api/article/v1/{articleId}/app/relate/articles
    @GET("/api/article/v1/{articleId}/app/relate/articles")
    Observable<ApiResponse<java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem>>> fetchRelatedArticles(@Path("articleId") @NonNull String articleId);

    // 获取疫情地域范围 - /dmsdk/api/article/v1/coronavirus/share/region
    @GET("/dmsdk/api/article/v1/coronavirus/share/region")
    Observable<CoronaVirusInfoResponse> fetchCoronavirusRegion(@Query("stateShortName") String stateShortName);

    // 分享疫情信息 - /dmsdk/api/article/v1/coronavirus/share
    @GET("/dmsdk/api/article/v1/coronavirus/share")
    Observable<CoronaVirusInfoResponse> fetchCoronavirusShare(@Query("articleId") String articleId, @Query("stateShortName") String stateShortName);

    // 获取目的地树形结构数据 - /api/article/v1/destination/category/tree
    @GET("/api/article/v1/destination/category/tree")
    Observable<ListResponse<ShoppingGuideGroup>> fetchDestinationTree();

    // 获取目的地热门标签 - /api/article/v1/destination/category/hot/list
    @GET("/api/article/v1/destination/category/hot/list")
    Observable<HotDestinations> fetchHotDestinations(@Query("size") int size);

    // 获取目的地分类下标签 - /api/article/v1/destination/category/index/{categoryId}
    @GET("/api/article/v1/destination/category/index/{categoryId}")
    Observable<DestinationIndex> fetchDestinationIndex(@Path("categoryId") long categoryId,
                                                @Query("size") int size,
                                                @Query("page") int page,
                                                @Query("articleSize") int articleSize);

    // 获取目的地分类树下标签列表 - /api/article/v1/destination/category/aggregation
    @GET("/api/article/v1/destination/category/aggregation")
    Observable<DestinationAggregation> fetchDestinationAggregation(@Query("tagId") long tagId);

    // 获取投票信息 - /api/article/v1/vote/info
    @GET("/api/article/v1/vote/info")
    Observable<ApiResponse<VoteInfo>> fetchVoteInfo(@Query("articleId") @NonNull String articleId,
                                             @Query("voteId") int voteId);

    @GET("/api/article/v2/app/dynamic/data/{id}")
    Observable<ApiResponse<DynamicInfo>> fetchDynamicData(@Path("id") @NonNull String id);

    /**
     * sourceId and categoryId are boxed Integers, so passing null drops that parameter from the
     * query, while page and size are primitives and are always sent.
     */
    @GET("/api/article/v1/app/oversea-shopping/article/list")
    Observable<ApiResponse<java.util.List<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem>>> fetchOverseaShoppingArticles(
            @Query("sourceId") Integer sourceId,
            @Query("categoryId") Integer categoryId,
            @Query("page") int page,
            @Query("size") int size);
}
