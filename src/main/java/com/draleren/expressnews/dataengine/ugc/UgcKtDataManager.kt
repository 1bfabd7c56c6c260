/*
 * Wraps the UGC discover, activity, topic, tag, public-test and prize endpoints of a Retrofit
 * service. Every public method runs its request inside load from BaseViewModel. List endpoints
 * hand their raw response to toPagedResult, while single-object endpoints check success and throw
 * ApiException with the response code and message before returning result(). The Retrofit service
 * is built on first use and shared by all methods. Only the topic detail method issues two
 * requests concurrently and merges the tab list into the detail.
 */
package com.draleren.expressnews.dataengine.ugc

import converter.toPagedResult
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class UgcKtDataManager : BaseViewModel() {

    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first calls still
     * create a single service instance.
     */
    private val ugcService: Lazy<UgcApiService> = lazy {
        RetrofitProvider.getRetrofit().create(UgcApiService::class.java)
    }

    private fun getUgcService(): UgcApiService = ugcService.value

    /**
     * Paged endpoints pass the unchecked response straight to toPagedResult, so any success check
     * for lists happens there rather than here.
     */
    fun getActivityList(page: Int, pageSize: Int, hasPrize: Boolean?) =
        load { toPagedResult(getUgcService().fetchDiscoverActivities(page, pageSize, hasPrize), 1) }

    fun getExploreBannerList() =
        load {
            val response = getUgcService().fetchDiscoverBanners()
            // Failing before result() means callers see an ApiException carrying the server's code
            // and message instead of reading a missing result.
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()
        }

    fun getGroupTags(groupId: String?, discoverType: Int?) =
        load {
            val response = getUgcService().fetchDiscoverGroupTags(groupId, discoverType)
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()
        }

    fun getPrizeList(topicId: Int, page: Int, size: Int) =
        load { toPagedResult(getUgcService().fetchTopicPrizeUsers(topicId, page, size), 1) }

    fun getPublicTestContents(
        publicTestId: Int,
        publicTestGoodsId: Int?,
        sort: String,
        page: Int,
        size: Int
    ) =
        load { toPagedResult(getUgcService().fetchPublicTestConvergeTabContent(publicTestId, publicTestGoodsId, sort, page, size), 1) }

    fun getPublicTestDetail(id: Int) =
        load {
            val response = getUgcService().fetchPublicTestConvergeInfo(id)
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()
        }

    fun getTagConvergeContents(
        tagName: String?,
        id: Int?,
        type: String?,
        recommend: Boolean,
        contentType: String?,
        sort: String?,
        page: Int,
        size: Int
    ) =
        load { toPagedResult(getUgcService().fetchTagConvergeContents(tagName, id, type, recommend, contentType, sort, page, size), 1) }

    fun getTagConvergeDetail(tagName: String?, id: Int?, type: String?) =
        load {
            val response = getUgcService().fetchTagConvergeDetail(tagName, id, type)
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()
        }

    fun getTopicConvergeTabContent(
        topicId: Int,
        contentType: String?,
        tabType: String,
        tabId: Int,
        page: Int,
        size: Int,
        sort: String?
    ) =
        load {
            toPagedResult(
                getUgcService().fetchTopicTagConvergeTabContent(
                    topicId,
                    contentType,
                    tabType,
                    tabId,
                    page,
                    size,
                    sort
                ),
                1
            )
        }

    fun getTopicTagDetailEx(topicId: Int) =
        load {
            // Both requests run as children of this IO scope, so the tab list fetch overlaps the
            // detail fetch.
            withContext(Dispatchers.IO) {
                // An exception from this request is not caught, so it propagates out of
                // withContext and cancels the sibling tab list request.
                val topicDetailDeferred = async { getUgcService().fetchTopicInfo(topicId) }
                // A failed tab list request is ignored so the topic detail still loads
                val topicTabListDeferred =
                    async {
                        try {
                            getUgcService().fetchTopicTagConvergeTabList(topicId)
                        } catch (e: Exception) {
                            null
                        }
                    }

                val topicDetailResult = topicDetailDeferred.await()
                val topicTabListResult = topicTabListDeferred.await()
                // The tab list is attached only when both calls succeed; if the detail's data is
                // null, the safe call skips the assignment.
                if (topicDetailResult.isSuccess && topicTabListResult?.isSuccess == true) {
                    topicDetailResult.data?.tabList = topicTabListResult.data
                }

                // This check runs after the merge, so a failed detail throws even when the tab
                // list request succeeded.
                if (!topicDetailResult.success()) {
                    throw ApiException(topicDetailResult.code(), topicDetailResult.message())
                }
                topicDetailResult.result()
            }
        }

    fun hasPrizeActivity() =
        load {
            val response = getUgcService().fetchDiscoverPrizeStatus()
            if (!response.success()) throw ApiException(response.code(), response.message())
            response.result()
        }

    /**
     * Unlike the other paged calls, only a size is sent, with no page number.
     */
    fun searchHotTopic(size: Int) =
        load { toPagedResult(getUgcService().fetchHotTopicTags(size), 1) }

    fun searchTopic(searchText: String, page: Int, size: Int) =
        load { toPagedResult(getUgcService().searchTopicTags(searchText, page, size), 1) }
}
