/*
 * Builds request parameters for the single-product listing, filter, count and preference endpoints
 * of SingleProductApi2, and unwraps their responses. The suspend methods call the api, throw
 * ApiException with the response's code and message when success() is false, and otherwise return
 * result(). The non-suspend methods hand those calls, or other fetch functions, to load from
 * BaseViewModel, often replacing a null result with an empty object. The filter builders copy only
 * the non-empty fields of a SearchRequest into a parameter map. They then pass it to getFilterSps,
 * getUgcFilterSps or getAggSps, which turn the raw list into a paged result.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import android.text.TextUtils
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import app.discover.CommunityInfo
import app.discover.HotSearchData
import app.discover.PreferenceItem
import app.discover.SpItem
import app.discover.SubjectDetail
import app.discover.TagGroup
import app.discover.SearchRequest
import converter.toPagedResult

class ApiSpDataManagerKt : BaseViewModel() {

    /**
     * Created on first access from the shared Retrofit instance, then reused by every request in
     * this class.
     */
    val api: SingleProductApi2 by lazy {
        RetrofitProvider.getRetrofit().create(SingleProductApi2::class.java)
    }

    //保存用户偏好到服务器
    suspend fun savePreferences(preferences: List<PreferenceItem>): String? {
        // The whole preference list goes under the single key "data". The return value is result()
        // as a string, or null when the server sends no result.
        val data = mutableMapOf("data" to preferences)
        val response = api.savePreferences(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return response.result()?.toString()
    }

    suspend fun getPreferenceSpList(page: Int, listType: String?, sortType: String?): List<SpItem> {
        // Page size is fixed at 20. listType and sortType are added only when isNotEmptyString
        // passes, and the !! relies on that check to rule out null.
        val mapParam: MutableMap<String, Any> = mutableMapOf("page" to page, "size" to 20)

        if (listType.isNotEmptyString()) {
            mapParam["listType"] = listType!!
        }

        if (sortType.isNotEmptyString()) {
            mapParam["sortType"] = sortType!!
        }

        val response = api.getPreferenceSpList(mapParam)

        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }

        return response.result()
    }

    suspend fun getCombineSpsList(
        id: String,
        type: String,
        userDefined: String
    ): CommunityInfo? {
        // All three values are always sent, even when empty, to the user-defined tag info
        // endpoint.
        val data = mutableMapOf("id" to id, "type" to type, "userDefined" to userDefined)
        val response = api.getUserDefinedTagInfo(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return response.result()
    }

    /**
     * Sends only aggId; the Int overload below builds its keys from a type code instead.
     */
    suspend fun getFilterConditions(aggId: String): HotSearchData? {
        val data = mutableMapOf("aggId" to aggId)
        val response = api.getFilterConditions(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return response.result()
    }

    suspend fun getFilterConditions(
        type: Int,
        spTagIds: String?,
        keyword: String?
    ): HotSearchData? {
        val data: MutableMap<String, Any> = mutableMapOf()
        // Each type code picks which keys are sent. For type -1 with spTagIds "12" the map is
        // {spTagIds=12}, but with "hot" or "new" it stays empty. Type 2 sends spTagIds plus
        // type=1, type 3 sends spTagIds plus type=2, and type 0 sends only a non-empty keyword.
        // Any other code sends an empty map.
        when (type) {
            -1 -> {
                if (spTagIds != "hot" && spTagIds != "new") {
                    if (spTagIds != null) data["spTagIds"] = spTagIds
                }
            }

            2 -> {
                // A null spTagIds is left out (a query map takes no null values).
                if (spTagIds != null) data["spTagIds"] = spTagIds
                data["type"] = 1
            }

            0 -> {
                if (!TextUtils.isEmpty(keyword)) data["keyword"] = keyword!!
            }

            3 -> {
                if (spTagIds != null) data["spTagIds"] = spTagIds
                data["type"] = 2
            }

        }
        val response = api.getFilterConditions(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }

        return response.result()
    }


    //分维度汇总筛选数量
    suspend fun getFilterSpsCount(
        aggId: String?,
        spFromTags: String?,
        dealPrefixTags: String?,
        minDeal: String?,
        maxDeal: String?,
        storeIds: String?,
        spTagIds: String?,
        brandIds: String?,
        minPrice: String?,
        maxPrice: String?,
        keyword: String?,
        needValid: Boolean
    ): Int {
        // Every argument is optional. An empty or null string is left out rather than sent blank,
        // and only needValid is always present.
        val data: MutableMap<String, Any> = HashMap()

        if (!TextUtils.isEmpty(aggId)) {
            data["aggId"] = aggId!!
        }
        if (!TextUtils.isEmpty(spFromTags)) {
            data["spFromTags"] = spFromTags!!
        }
        if (!TextUtils.isEmpty(dealPrefixTags)) {
            data["dealPrefixTags"] = dealPrefixTags!!
        }
        // The deal bounds are sent under the deposit-rate keys, so minDeal "5" becomes
        // minDepositRate=5.
        if (!TextUtils.isEmpty(minDeal)) {
            data["minDepositRate"] = minDeal!!
        }
        if (!TextUtils.isEmpty(maxDeal)) {
            data["maxDepositRate"] = maxDeal!!
        }
        if (!TextUtils.isEmpty(storeIds)) {
            data["storeIds"] = storeIds!!
        }
        if (!TextUtils.isEmpty(spTagIds)) {
            // "hot" and "new" are list types rather than tag ids, so they go under listType. For
            // example, spTagIds "hot" gives listType=hot, while "31" gives spTagIds=31.
            if (spTagIds == "hot" || spTagIds == "new") {
                data["listType"] = spTagIds
            } else {
                data["spTagIds"] = spTagIds!!
            }
        }
        if (!TextUtils.isEmpty(brandIds)) {
            data["brandIds"] = brandIds!!
        }
        if (!TextUtils.isEmpty(minPrice)) {
            data["minPrice"] = minPrice!!
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            data["maxPrice"] = maxPrice!!
        }
        if (!TextUtils.isEmpty(keyword)) {
            data["keyword"] = keyword!!
        }

        data["needValid"] = needValid

        val response = api.getConditionsSpListCount(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        // The count comes back as an Int from result().
        return response.result()
    }

    companion object {
    }


    /**
     * A failed response is thrown as ApiException inside the load block.
     */
    fun getPreferences() = load {
        val dataBean = api.getPreferences()
        if (!dataBean.success()) {
            throw ApiException(dataBean.code(), dataBean.message())
        }
        return@load dataBean.result()
    }

    /**
     * A null server reply from savePreferences is turned into an empty string, so the block never
     * yields null.
     */
    fun updatePreferences(preferences: List<PreferenceItem>) = load { savePreferences(preferences) ?: "" }

    fun getOrderDataForHomePage(abScene: String?) = load {
        val dataBean = api.getHomeOrder(abScene)
        if (!dataBean.success()) {
            throw ApiException(dataBean.code(), dataBean.message())
        }
        // Pairs the home order result with the response's abtest field, so callers receive both
        // from one request.
        return@load  Pair(dataBean.result(), dataBean.abtest)

    }

    /**
     * run executes immediately and returns whatever getFilterSps returns. It sends the same page,
     * size, listType and sortType as getPreferenceSpList, but through the conditions list
     * endpoint.
     */
    fun getSpsByListType(page: Int, listType: String?, sortType: String?) = run {
        var params = mutableMapOf<String, Any>("page" to page, "size" to 20)
        if (listType.isNotEmptyString()) {
            params.put("listType", listType!!)
        }
        if (sortType.isNotEmptyString()) {
            params.put("sortType", sortType!!)
        }
        return@run getFilterSps(params)
    }

    fun getHotSpList(page: Int) = load { fetchHotSpList(page) }

    fun getSpsByFilter(page: Int, mFilterCache: SearchRequest, listType: String?, sortType: String?) = run {
        // needValid is always sent and the page size is 20. category1 and category2 are each
        // wrapped in a one-element list. The id lists are sent only when non-empty, so an empty
        // spTagIds list leaves the key out entirely.
        var params: MutableMap<String, Any> = mutableMapOf("needValid" to mFilterCache.needValid, "page" to page, "size" to 20)
        if (mFilterCache.category1.isNotEmptyString()) {
            val category = ArrayList<String>()
            category.add(mFilterCache.category1)
            params.put("category1", category)
        }
        if (mFilterCache.category2.isNotEmptyString()) {
            val subcategory = ArrayList<String>()
            subcategory.add(mFilterCache.category2)
            params.put("category2", subcategory)
        }
        if (mFilterCache.spTagIds.size > 0) {
            params.put("spTagIds", mFilterCache.spTagIds)
        }
        if (mFilterCache.storeIds.size > 0) {
            params.put("storeIds", mFilterCache.storeIds)
        }
        if (mFilterCache.brandIds.size > 0) {
            params.put("brandIds", mFilterCache.brandIds)
        }
        // keyword is sent here, but the aggregate builders below leave it out.
        if (mFilterCache.keyword.isNotEmptyString()) {
            params.put("keyword", mFilterCache.keyword!!)
        }
        if (mFilterCache.minPrice.isNotEmptyString()) {
            params.put("minPrice", mFilterCache.minPrice!!)
        }
        if (mFilterCache.maxPrice.isNotEmptyString()) {
            params.put("maxPrice", mFilterCache.maxPrice!!)
        }
        if (listType.isNotEmptyString()) {
            params.put("listType", listType!!)
        }
        if (sortType.isNotEmptyString()) {
            params.put("sortType", sortType!!)
        }
        return@run getFilterSps(params)
    }

    fun getAggSpsByFilter(page: Int, aggId: String?, mFilterCache: SearchRequest, listType: String?, sortType: String?) = run {
        // Unlike getSpsByFilter, this uses a page size of 10 and sends neither needValid nor
        // keyword. It goes to getUgcFilterSps, whose result has no abtest value paired with it.
        var params: MutableMap<String, Any> = mutableMapOf("page" to page, "size" to 10)
        if (aggId.isNotEmptyString()) {
            params.put("aggId", aggId!!)
        }
        if (mFilterCache.category1.isNotEmptyString()) {
            val category = ArrayList<String>()
            category.add(mFilterCache.category1)
            params.put("category1", category)
        }
        if (mFilterCache.category2.isNotEmptyString()) {
            val subcategory = ArrayList<String>()
            subcategory.add(mFilterCache.category2)
            params.put("category2", subcategory)
        }
        if (mFilterCache.spTagIds.size > 0) {
            params.put("spTagIds", mFilterCache.spTagIds)
        }
        if (mFilterCache.storeIds.size > 0) {
            params.put("storeIds", mFilterCache.storeIds)
        }
        if (mFilterCache.brandIds.size > 0) {
            params.put("brandIds", mFilterCache.brandIds)
        }
        if (mFilterCache.minPrice.isNotEmptyString()) {
            params.put("minPrice", mFilterCache.minPrice!!)
        }
        if (mFilterCache.maxPrice.isNotEmptyString()) {
            params.put("maxPrice", mFilterCache.maxPrice!!)
        }
        if (listType.isNotEmptyString()) {
            params.put("listType", listType!!)
        }
        if (sortType.isNotEmptyString()) {
            params.put("sortType", sortType!!)
        }
        return@run getUgcFilterSps(params)

    }

    fun getSurges(page: Int) = load { fetchSurges(page) }

    fun getUgcFilterSps(params: Map<String, Any>) = load {
        val items = api.getAggFilterList(params)
        // No success() check is made here; the raw list goes straight to toPagedResult, with the
        // same second argument 2 used by getFilterSps and getAggSps.
        return@load  toPagedResult(items, 2)
    }


    fun getFilterSps(params: Map<String, Any>) = load {
        val items = api.getConditionsSpList(params)
        // The abtest value is read from the raw list response and returned beside the paged
        // result.
        return@load  Pair(toPagedResult(items, 2), items.abtest)
    }

    /**
     * A null result becomes an empty ArrayList.
     */
    fun getAllSubjectSps(page: Int, size: Int = 5) = load { fetchAllSubjectSps(page, size) ?: ArrayList() }

    /**
     * A null result from the Int overload of getFilterConditions becomes an empty HotSearchData().
     */
    fun getFilterConditionsByType(type: Int, spTagIds: String, keyword: String) = load { getFilterConditions(type, spTagIds, keyword) ?: HotSearchData() }

    /**
     * spTagIds comes before storeIds in this signature but after it in getFilterSpsCount. Because
     * the call passes arguments by position, reordering either parameter list can silently swap
     * the two filters.
     */
    fun getSpCount(aggId: String?,
                   spFromTags: String?,
                   dealPrefixTags: String?,
                   minDeal: String?,
                   maxDeal: String?,
                   spTagIds: String?,
                   storeIds: String?,
                   brandIds: String?,
                   minPrice: String?,
                   maxPrice: String?,
                   keyword: String?,
                   needValid: Boolean) = load { getFilterSpsCount(aggId,spFromTags,dealPrefixTags,minDeal,maxDeal,storeIds,spTagIds,
        brandIds,minPrice,maxPrice,keyword,needValid) }

    /**
     * A null result becomes an empty list.
     */
    fun getCategoryHotList(id: String, page: Int, size: Int = 5) = load { fetchCategoryHotList(id, page, size) ?: emptyList() }

    fun searchHotBrands(keyword: String?, mFilterCache: SearchRequest, page: Int, size: Int) = load { fetchHotBrands(mFilterCache, page, size, keyword) }

    fun searchHotStores  (keyword: String?, mFilterCache: SearchRequest, page: Int, size: Int) = load { fetchHotStores(mFilterCache, page, size, keyword) }

    /**
     * A null result becomes an empty TagGroup().
     */
    fun getTagAggSpInfo(aggId: String, page: Int) = load { fetchTagAggSpInfo(aggId, page) ?: TagGroup() }

    fun getAggInfo(aggId: String) = load {
        val dataBean = api.getAggInfo(aggId)
        if (!dataBean.success()) {
            throw ApiException(dataBean.code(), dataBean.message())
        }
        return@load dataBean.result()
    }

    fun getAutoTagInfo(type: String, page: Int) = load { fetchAutoTagInfo(type, page) }

    fun getSimilarSps(page: Int, spId: String, listType: String?, sortType: String?) = load { fetchSimilarSps(page, listType, sortType, spId) }

    fun getHistorySpList(page: Int) = load { fetchHistorySpList(page) }

    /**
     * The if/else is an expression: success yields result(), and failure throws, so the block
     * never returns a failed value.
     */
    fun getSPCategoryList() = load {
        val dataBean = api.getWelcomeAndCategories()
        return@load if (dataBean.success()) {
            dataBean.result()
        } else {
            throw ApiException(dataBean.code(), dataBean.message())
        }
    }

    /**
     * Wraps getPreferenceSpList, so rank pages use the same page size of 20 and the same optional
     * keys.
     */
    fun getSpRankList(page: Int, listType: String?, sortType: String?) = load { getPreferenceSpList(page, listType, sortType) }

    /**
     * A null result becomes an empty SubjectDetail().
     */
    fun getSubjectInfoSps(id: Int, name: String?) = load { fetchSubjectInfoSps(id, name) ?: SubjectDetail() }

    /**
     * Uses the aggId-only overload of getFilterConditions and replaces null with an empty
     * HotSearchData().
     */
    fun getAggFilterTags(aggId: String) = load { getFilterConditions(aggId) ?: HotSearchData() }
    fun getAggSpsWithFilter(page: Int, aggId: String?, mFilterCache: SearchRequest, listType: String?, sortType: String?) = run {
        // This builds the same keys as getAggSpsByFilter, but with a page size of 20. It goes
        // through getAggSps, so the result comes paired with abtest.
        var  params: MutableMap<String, Any> = mutableMapOf( "page" to page,"size" to 20)
        if (aggId.isNotEmptyString()){
            params.put("aggId",aggId!!)
        }
        if (mFilterCache.category1.isNotEmptyString()){
            var category = ArrayList<String>()
            category.add(mFilterCache.category1)
            params.put("category1",category)
        }
        if (mFilterCache.category2.isNotEmptyString()){
            var subcategory = ArrayList<String>()
            subcategory.add(mFilterCache.category2)
            params.put("category2",subcategory)

        }
        if (mFilterCache.spTagIds.size > 0){
            params.put("spTagIds",mFilterCache.spTagIds)

        }
        if (mFilterCache.storeIds.size > 0){
            params.put("storeIds",mFilterCache.storeIds)
        }

        if (mFilterCache.brandIds.size > 0){
            params.put("brandIds",mFilterCache.brandIds)
        }

        if (mFilterCache.minPrice.isNotEmptyString()){
            params.put("minPrice",mFilterCache.minPrice!!)

        }

        if (mFilterCache.maxPrice.isNotEmptyString()){
            params.put("maxPrice",mFilterCache.maxPrice!!)
        }
        if (listType.isNotEmptyString()){
            params.put("listType",listType!!)
        }

        if (sortType.isNotEmptyString()){
            params.put("sortType",sortType!!)
        }

        return@run getAggSps(params)

    }

    fun getAggSps(params: Map<String, Any>) = load {
        val items = api.getAggSpList(params)
        return@load  Pair(toPagedResult(items, 2), items.abtest)
    }

    fun getHotSpsByType(id: String, page: Int, type: String) = run {
        // listType is fixed to "hot". The id is wrapped in a one-element list under the key that
        // type selects: type "brand" with id "7" adds brandIds=[7]. An unrecognised type sends
        // only listType, page and size.
        var params: MutableMap<String, Any> =  mutableMapOf( "listType" to "hot","page" to page,"size" to 20)
        var category = ArrayList<String>()
        category.add(id)
        if ("store" == type){
            params.put("storeIds",category)
        }

        if ("category" == type){
            params.put("spTagIds",category)
        }

        if ("brand" == type){
            params.put("brandIds",category)
        }
       return@run getFilterSps(params)
    }

    /**
     * Returns an empty CommunityInfo() when getCombineSpsList yields null.
     */
    fun getSpSkuInfo(id: String, type: String, userDefined: String) = load { getCombineSpsList(id, type, userDefined) ?: CommunityInfo() }

    /**
     * ids defaults to null and is passed through unchanged with the page and abScene.
     */
    fun getRecommendList(page: Int, ids: String? = null, abScene: String) = load { fetchRecommendList(page, ids, abScene) }

    /**
     * Asks for one image per call unless a size is given.
     */
    fun getHotImages(tagKey: ArrayList<String>, size: Int = 1) = load { fetchHotImages(tagKey, size) }
}
