package com.draleren.expressnews.dataengine.ugc

import banner.AdBanner
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo
import explore.ExploreEntry
import pm.f_2
import pm.s_2
import pm.t_2
import app.tag.TagConvergeResponse
import topic.TagHeader
import topic.TagHeaderView
import topic.TopicTag
import app.model.UserProfile

/**
 * Every call is a suspend function and must run inside a coroutine. Each result arrives wrapped in
 * ApiResponse, not as the bare payload.
 */
interface UgcApiService {
    /**
     * The Kotlin parameter pageSize is sent under the key "size". Renaming the parameter leaves
     * the request unchanged, because only the annotation string sets the key.
     */
    @f_2("/api/ugc/v1/app/discover/activities")
    suspend fun fetchDiscoverActivities(
        @t_2("page") page: Int,
        @t_2("size") pageSize: Int,
        @t_2("hasPrize") hasPrize: Boolean?
    ): ApiResponse<List<ExploreEntry>>

    @f_2("/api/ugc/v1/app/discover/activities/has/prize")
    suspend fun fetchDiscoverPrizeStatus(): ApiResponse<Boolean>

    /**
     * groupId goes out under the key "discoverId". discoverType is nullable, while groupId is
     * required.
     */
    @f_2("/api/ugc/v1/app/discover/group/tags")
    suspend fun fetchDiscoverGroupTags(
        @t_2("discoverId") groupId: String,
        @t_2("discoverType") discoverType: Int?
    ): ApiResponse<TagHeader>

    @f_2("/api/ugc/v1/app/discover/banners")
    suspend fun fetchDiscoverBanners(): ApiResponse<List<AdBanner>>

    @f_2("/api/ugc/v1/tag/converge/detail")
    suspend fun fetchTagConvergeDetail(
        @t_2("tag") tagName: String,
        @t_2("id") id: Int?,
        @t_2("type") type: String
    ): ApiResponse<TagConvergeResponse.TagConvergeData>

    /**
     * This call is paged by page and size. sort, contentType and type are free strings, not enums,
     * so nothing here checks their values.
     */
    @f_2("/api/ugc/v1/tag/converge/contents")
    suspend fun fetchTagConvergeContents(
        @t_2("tag") tagName: String,
        @t_2("id") id: Int?,
        @t_2("type") type: String,
        @t_2("recommend") recommend: Boolean,
        @t_2("contentType") contentType: String,
        @t_2("sort") sort: String,
        @t_2("page") page: Int,
        @t_2("size") size: Int
    ): ApiResponse<List<ShoppingGuideItem>>

    @f_2("/api/ugc/v1/public-test/activity/converge/info")
    suspend fun fetchPublicTestConvergeInfo(
        @t_2("publicTestId") id: Int
    ): ApiResponse<PublicTestConvergeInfo>

    /**
     * publicTestGoodsId is nullable, but publicTestId is always required.
     */
    @f_2("/api/ugc/v1/public-test/activity/converge/tab/content")
    suspend fun fetchPublicTestConvergeTabContent(
        @t_2("publicTestId") publicTestId: Int,
        @t_2("publicTestGoodsId") publicTestGoodsId: Int?,
        @t_2("sort") sort: String,
        @t_2("page") page: Int,
        @t_2("size") size: Int
    ): ApiResponse<List<ShoppingGuideItem>>

    /**
     * The "topicId" name given to s_2 matches the {topicId} placeholder in the path string, so the
     * two must stay equal.
     */
    @f_2("/api/ugc/v1/topic/info/{topicId}")
    suspend fun fetchTopicInfo(
        @s_2("topicId") id: Int
    ): ApiResponse<TagHeaderView>

    /**
     * Here topicId goes into the path, while page and size are separate keys.
     */
    @f_2("/api/ugc/v1/topic/activity/prize/{topicId}/user/list")
    suspend fun fetchTopicPrizeUsers(
        @s_2("topicId") id: Int,
        @t_2("page") page: Int,
        @t_2("size") size: Int
    ): ApiResponse<List<UserProfile>>

    @f_2("/api/ugc/v1/topic/tag/search")
    suspend fun searchTopicTags(
        @t_2("searchText") searchText: String,
        @t_2("page") page: Int,
        @t_2("size") size: Int
    ): ApiResponse<List<TopicTag>>

    @f_2("/api/ugc/v1/topic/tag/hot")
    suspend fun fetchHotTopicTags(
        @t_2("size") size: Int
    ): ApiResponse<List<TopicTag>>

    @f_2("/api/ugc/v1/topic/tag/converge/tab/list")
    suspend fun fetchTopicTagConvergeTabList(
        @t_2("topicId") topicId: Int
    ): ApiResponse<List<TopicTag>>

    @f_2("/api/ugc/v1/topic/tag/converge/tab/content")
    suspend fun fetchTopicTagConvergeTabContent(
        @t_2("topicId") topicId: Int,
        @t_2("contentType") contentType: String,
        @t_2("tabType") tabType: String,
        @t_2("tabId") tabId: Int,
        @t_2("page") page: Int,
        @t_2("size") size: Int,
        @t_2("sort") sort: String
    ): ApiResponse<List<ShoppingGuideItem>>
}
