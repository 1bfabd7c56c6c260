/*
 * Declares Retrofit endpoints for discover, tag-converge, public-test and topic data, and Retrofit
 * builds the implementation at runtime. Every member is a GET declared as a suspend function, so
 * callers must invoke it from a coroutine. Each response comes back wrapped in ApiResponse, with
 * the payload type as its generic argument. Paths begin with a slash, so Retrofit resolves them
 * against the host root of the base URL and drops any path the base URL carries.
 */
package com.draleren.expressnews.dataengine.ugc

import retrofit2.http.Query
import retrofit2.http.Path
import retrofit2.http.GET
import banner.AdBanner
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo
import entrance.ExploreEntry
import app.tag.TagConvergeResponse
import tag.TagHeader
import topic.TagHeaderView
import topic.TopicTag
import app.model.UserProfile

interface UgcApiService {
    /**
     * Paged by page and size; a null hasPrize is left out of the query rather than sent.
     */
    @GET("/api/ugc/v1/app/discover/activities")
    suspend fun fetchDiscoverActivities(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("hasPrize") hasPrize: Boolean?
    ): ApiResponse<List<ExploreEntry>>

    /**
     * Takes no parameters, and the Boolean payload is read from inside the ApiResponse wrapper.
     */
    @GET("/api/ugc/v1/app/discover/activities/has/prize")
    suspend fun fetchDiscoverPrizeStatus(): ApiResponse<Boolean>

    /**
     * groupId goes out under the key "discoverId". A null groupId or discoverType is left out.
     */
    @GET("/api/ugc/v1/app/discover/group/tags")
    suspend fun fetchDiscoverGroupTags(
        @Query("discoverId") groupId: String?,
        @Query("discoverType") discoverType: Int?
    ): ApiResponse<TagHeader>

    @GET("/api/ugc/v1/app/discover/banners")
    suspend fun fetchDiscoverBanners(): ApiResponse<List<AdBanner>>

    /**
     * Each of tag, id and type is nullable, and Retrofit leaves any null one out of the query
     * string.
     */
    @GET("/api/ugc/v1/tag/converge/detail")
    suspend fun fetchTagConvergeDetail(
        @Query("tag") tagName: String?,
        @Query("id") id: Int?,
        @Query("type") type: String?
    ): ApiResponse<TagConvergeResponse.TagConvergeData>

    /**
     * This call is paged by page and size. sort, contentType and type are free strings, not enums,
     * so nothing here checks their values; a null one is left out.
     */
    @GET("/api/ugc/v1/tag/converge/contents")
    suspend fun fetchTagConvergeContents(
        @Query("tag") tagName: String?,
        @Query("id") id: Int?,
        @Query("type") type: String?,
        @Query("recommend") recommend: Boolean,
        @Query("contentType") contentType: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<List<ShoppingGuideItem>>

    /**
     * The Kotlin parameter id goes out under the query key "publicTestId".
     */
    @GET("/api/ugc/v1/public-test/activity/converge/info")
    suspend fun fetchPublicTestConvergeInfo(
        @Query("publicTestId") id: Int
    ): ApiResponse<PublicTestConvergeInfo>

    /**
     * sort is non-null, so it is always sent, while a null publicTestGoodsId is dropped from the
     * query.
     */
    @GET("/api/ugc/v1/public-test/activity/converge/tab/content")
    suspend fun fetchPublicTestConvergeTabContent(
        @Query("publicTestId") publicTestId: Int,
        @Query("publicTestGoodsId") publicTestGoodsId: Int?,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<List<ShoppingGuideItem>>

    /**
     * The "topicId" name given to Path matches the {topicId} placeholder in the path string, so the
     * two must stay equal.
     */
    @GET("/api/ugc/v1/topic/info/{topicId}")
    suspend fun fetchTopicInfo(
        @Path("topicId") id: Int
    ): ApiResponse<TagHeaderView>

    /**
     * The id fills the {topicId} segment, so id 5 with page 1 and size 20 requests
     * /api/ugc/v1/topic/activity/prize/5/user/list?page=1&size=20.
     */
    @GET("/api/ugc/v1/topic/activity/prize/{topicId}/user/list")
    suspend fun fetchTopicPrizeUsers(
        @Path("topicId") id: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<List<UserProfile>>

    /**
     * Retrofit URL-encodes searchText into the query, so spaces or symbols in it need no escaping
     * by the caller.
     */
    @GET("/api/ugc/v1/topic/tag/search")
    suspend fun searchTopicTags(
        @Query("searchText") searchText: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<List<TopicTag>>

    @GET("/api/ugc/v1/topic/tag/hot")
    suspend fun fetchHotTopicTags(
        @Query("size") size: Int
    ): ApiResponse<List<TopicTag>>

    @GET("/api/ugc/v1/topic/tag/converge/tab/list")
    suspend fun fetchTopicTagConvergeTabList(
        @Query("topicId") topicId: Int
    ): ApiResponse<List<TopicTag>>

    /**
     * tabType and tabId are always sent, while contentType and sort are omitted when null.
     */
    @GET("/api/ugc/v1/topic/tag/converge/tab/content")
    suspend fun fetchTopicTagConvergeTabContent(
        @Query("topicId") topicId: Int,
        @Query("contentType") contentType: String?,
        @Query("tabType") tabType: String,
        @Query("tabId") tabId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?
    ): ApiResponse<List<ShoppingGuideItem>>
}
