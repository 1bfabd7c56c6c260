/*
 * Builds search-page requests and hands their results back as LiveData through the inherited load
 * block. Each method builds a parameter map and calls one API from ApiProvider. On success it
 * returns the result, or an empty default when the result is null; otherwise it throws
 * ApiException with the response code and message. The three rank-list methods flatten their
 * results into pairs of an integer type and an item via toTypedItems, and each appends the same
 * footer pair. No state is kept between calls.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.utils.ToastUtils
import suggestion.EntryData
import result.SearchResult
import mapper.toTypedItems

class SearchViewModel : BaseViewModel() {

    /**
     * Always asks for the first page of 20 entries with cate set to all, and tags each item with
     * type 10108.
     */
    fun getDealRandList(): LiveData<LoadResult<List<Pair<Int, Any>>>> {
        return load {
            val params = mapOf(
                "cate" to "all",
                "page" to 1,
                "size" to 20
            )
            val resp = ApiProvider.getDealApi().getClickRanks(params)
            return@load if (resp.success()) {
                // A null result skips toTypedItems entirely, so the empty list carries no footer
                // pair either.
                resp.result()?.toTypedItems(
                    type = 10108,
                    footer = { it.add(Pair(10111, "")) }
                ) ?: mutableListOf()
            } else {
                throw ApiException(resp.code(), resp.message())
            }
        }
    }

    // 搜索Type综合接口
    fun getDealSearchTotalData(
        keyword: String?,
        correctWord: String?,
        pageNum: Int,
        pageSize: Int,
        searchType: String,
        expired:Boolean,
        expiredClick:Boolean,
        categoryIds:ArrayList<String>?,
        storeIds:ArrayList<String>?,
        ): LiveData<LoadResult<SearchResult>> {
        return load {
            // keyword falls back to an empty string, while correctWord, categoryIds and storeIds
            // are added only when they carry text.
            val map = hashMapOf(
                "type" to "deal",
                "keyword" to (keyword ?: ""),
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "searchType" to searchType,
                "expired" to expired,
                "expiredClick" to expiredClick
            )
            // searchTime is sent only for the first page, in whole seconds, so 12,345,678 ms
            // becomes 12345; later pages omit it.
            if (pageNum == 1) map["searchTime"] = System.currentTimeMillis() / 1000
            if (!correctWord.isNullOrEmpty()) {
                map["correctWord"] = correctWord
            }
            // joinToString uses its default comma-plus-space separator, so ["3", "7"] is sent as
            // "3, 7"; a null or empty list leaves the key out.
            val categoryIdsText = categoryIds?.joinToString()
            if (!categoryIdsText.isNullOrEmpty()) {
                map["categoryIds"] = categoryIdsText
            }
            val storeIdsText = storeIds?.joinToString()
            if (!storeIdsText.isNullOrEmpty()) {
                map["storeIds"] = storeIdsText
            }
            val resp = ApiProvider.getSearchApi().searchMobile(map)
            return@load if (resp.success()) {
                resp.result() ?: SearchResult()
            } else {
                throw ApiException(resp.code(), resp.message())
            }
        }
    }

    // 搜索关键字联想
    fun getSearchSuggestionList(
        keyword: String?,
        historyWords: List<String>?,
    ): LiveData<LoadResult<ArrayList<EntryData>>> {
        return load {
            // Words that fail isNotEmptyString or start with http after trimming are dropped, and
            // the rest are joined, so ["tv", "phone"] becomes "tv, phone"; a null history sends an
            // empty string.
            val keywords =
                historyWords?.filter { it.isNotEmptyString() && !it.trim().startsWith("http") }
                    ?.joinToString() ?: ""
            val resp =
                ApiProvider.getSearchApi().getHomeSuggestion(keyword ?: "", words = keywords)
            return@load if (resp.success()) {
                resp.result() ?: arrayListOf()
            } else {
                throw ApiException(resp.code(), resp.message())
            }
        }
    }

    // post或guide榜单列表
    fun getUgcOrGuideRankList(type: String): LiveData<LoadResult<List<Pair<Int, Any>>>> {
        return load {
            // Any type other than post or guide shows a message and returns an empty list, with no
            // request and no ApiException.
            if (type != "post" && type != "guide") {
                ToastUtils.cancelToast("参数错误")
                return@load arrayListOf()
            }
            val params = mapOf(
                "type" to type,
                "page" to 1,
                "size" to 20
            )
            val resp = ApiProvider.getUgcApi().getClickRankFeed(params)
            return@load if (resp.success()) {
                resp.result()?.toTypedItems(
                    type = 10110,
                    footer = { it.add(Pair(10111, "")) }
                ) ?: mutableListOf()
            } else {
                throw ApiException(resp.code(), resp.message())
            }
        }
    }

    // sp榜单列表
    fun getSpRankList(): LiveData<LoadResult<List<Pair<Int, Any>>>> {
        return load {
            val params = mapOf(
                "listType" to "hot",
                "page" to 1,
                "size" to 20
            )
            // Asks for the first 20 entries of the hot list, tags items with type 10109, and adds
            // the same footer as the other rank lists.
            val resp = ApiProvider.getSpApi().getSpConditions(params)
            return@load if (resp.success()) {
               // Only the nested data list is typed. A null result or null data yields an empty list.
               resp.result()?.data?.toTypedItems(
                    type = 10109,
                    footer = { it.add(Pair(10111, "")) }
                ) ?: mutableListOf()
            } else {
                throw ApiException(resp.code(), resp.message())
            }
        }
    }
}
