/*
 * Every public method hands a block to BaseViewModel's load and returns its LiveData. A block
 * builds a parameter map, calls the multi-test API and unwraps the response with dataOrThrow, so a
 * failed response becomes an ApiException thrown inside that block. When the data is null, the
 * start and filter requests fall back to an empty model. The two report lists share toReportPage
 * and differ only in the channel value and the filter keys they send.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm

import androidx.lifecycle.LiveData
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import paging.PagedResult

/**
 * Data of the evaluation report channel: its start data, the goods and local report lists with
 * their filters. Id sets are sent comma-separated and left out when empty.
 */
class EvaluationReportViewModel : BaseViewModel() {

    /**
     * A successful response can still carry null data, so callers handle null themselves instead
     * of relying on this check.
     */
    private fun <T> ApiResponse<T>.dataOrThrow(): T? {
        if (!success()) throw ApiException(code(), message())
        return result()
    }

    /**
     * A null or empty collection adds no key at all; for example, ids ["3", "7"] become the value
     * "3,7".
     */
    private fun MutableMap<String, Any>.putIds(key: String, ids: Collection<String>?) {
        if (!ids.isNullOrEmpty()) put(key, ids.joinToString(","))
    }

    /**
     * Each article is paired with ARTICLE_TYPE so a multi-type list can pick the card, and null
     * data gives an empty page. hasMore comes from the response, while the page number repeats the
     * one that was requested.
     */
    private fun toReportPage(response: ApiResponse<List<ArticleInfo>>, page: Int): PagedResult<Pair<Int, ArticleInfo>> {
        val items = response.dataOrThrow()?.map { Pair(ARTICLE_TYPE, it) } ?: emptyList()
        return PagedResult(items, response.isHasMore, page)
    }

    fun getReportMain(): LiveData<LoadResult<EvaluationModel>> = load {
        ApiProvider.getMultiTestApi().getReportMain().dataOrThrow() ?: EvaluationModel()
    }

    fun getEvaluationGoods(
        pageNum: Int,
        orderBy: String,
        categoryId: String,
        storeIds: Collection<String>,
        goodsIds: Collection<String>,
    ): LiveData<LoadResult<PagedResult<Pair<Int, ArticleInfo>>>> = load {
        // orderBy is sent even when it is empty, but categoryId is sent only when it is not.
        val params = mutableMapOf<String, Any>("channel" to "goods", "page" to pageNum, "size" to PAGE_SIZE, "orderBy" to orderBy)
        if (categoryId.isNotEmpty()) params["categoryId"] = categoryId
        params.putIds("storeIds", storeIds)
        params.putIds("goodsIds", goodsIds)
        toReportPage(ApiProvider.getMultiTestApi().searchReports(params), pageNum)
    }

    fun getEvaluationGoodsFilter(
        categoryId: String,
        storeIds: Collection<String>,
        goodsIds: Collection<String>,
    ): LiveData<LoadResult<EvaluationGoodsFilterModel>> = load {
        // The filter request has no page, size or order, only the current selection.
        val params = mutableMapOf<String, Any>()
        if (categoryId.isNotEmpty()) params["categoryId"] = categoryId
        params.putIds("storeIds", storeIds)
        params.putIds("goodsIds", goodsIds)
        ApiProvider.getMultiTestApi().getGoodsFilters(params).dataOrThrow() ?: EvaluationGoodsFilterModel()
    }

    fun getLocalFilter(
        cityIds: Collection<String>,
        categoryIds: Collection<String>,
        storeIds: Collection<String>,
    ): LiveData<LoadResult<EvaluationLocalFilterModel>> = load {
        val params = mutableMapOf<String, Any>()
        params.putIds("cityIds", cityIds)
        params.putIds("categoryIds", categoryIds)
        params.putIds("storeIds", storeIds)
        ApiProvider.getMultiTestApi().getLocalFilters(params).dataOrThrow() ?: EvaluationLocalFilterModel()
    }

    fun getLocalReportList(
        pageNo: Int,
        sortKey: String,
        cityIds: Collection<String>,
        categoryIds: Collection<String>,
        storeIds: Collection<String>,
    ): LiveData<LoadResult<PagedResult<Pair<Int, ArticleInfo>>>> = load {
        // This uses the same search endpoint as the goods list, with channel "local" and sortKey
        // sent as orderBy.
        val params = mutableMapOf<String, Any>("channel" to "local", "page" to pageNo, "size" to PAGE_SIZE, "orderBy" to sortKey)
        params.putIds("cityIds", cityIds)
        params.putIds("categoryIds", categoryIds)
        params.putIds("storeIds", storeIds)
        toReportPage(ApiProvider.getMultiTestApi().searchReports(params), pageNo)
    }

    companion object {
        /** View type of ArticleStaggeredItemProvider, the card the reports are shown with. */
        const val ARTICLE_TYPE = 10201
        /**
         * Both report lists ask for 20 items per page.
         */
        private const val PAGE_SIZE = 20
    }
}
