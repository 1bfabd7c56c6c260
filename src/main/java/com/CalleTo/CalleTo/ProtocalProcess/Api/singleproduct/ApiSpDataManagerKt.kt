package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import android.text.TextUtils
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import app.discover.CommunityInfo
import app.discover.HotSearchData
import app.discover.PreferenceItem
import app.discover.SpItem

class ApiSpDataManagerKt {

    /**
     * The service is created on first use and then reused by this instance.
     */
    private val api: SingleProductApi2 by lazy {
        RetrofitProvider.getRetrofit().create(SingleProductApi2::class.java)
    }

    //保存用户偏好到服务器
    suspend fun setGenderPreference(preferences: List<PreferenceItem>): String? {
        val data = mutableMapOf("data" to preferences)
        val response = api.savePreferences(data)
        // A failed response becomes an ApiException carrying the server code and message, so
        // callers never see a failed result.
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return response.result()
    }

    suspend fun getAdviseSps(page: Int, listType: String?, sortType: String?): List<SpItem> {
        // The page size is fixed at 20. listType and sortType are added only when non-empty.
        val mapParam: MutableMap<String, Any> = mutableMapOf("page" to page, "size" to 20)

        if (isNotEmptyString(listType)) {
            mapParam["listType"] = listType!!
        }

        if (isNotEmptyString(sortType)) {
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
        val data = mutableMapOf("id" to id, "type" to type, "userDefined" to userDefined)
        val response = api.getUserDefinedTagInfo(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return response.result()
    }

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
        val data: MutableMap<String, Any?> = mutableMapOf()
        // Type 2 sends type=1 and type 3 sends type=2. Any type not listed here sends no
        // parameters at all.
        when (type) {
            -1 -> {
                // "hot" and "new" are left out of the request, so with those values type -1 sends
                // an empty map.
                if (spTagIds != "hot" && spTagIds != "new") {
                    data["spTagIds"] = spTagIds
                }
            }

            2 -> {
                // spTagIds is stored even when null, since this map accepts null values.
                data["spTagIds"] = spTagIds
                data["type"] = 1
            }

            0 -> {
                if (!TextUtils.isEmpty(keyword)) data["keyword"] = keyword
            }

            3 -> {
                data["spTagIds"] = spTagIds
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
        if (!TextUtils.isEmpty(minDeal)) {
            // The minDeal and maxDeal arguments go out under the keys minDepositRate and
            // maxDepositRate.
            data["minDepositRate"] = minDeal!!
        }
        if (!TextUtils.isEmpty(maxDeal)) {
            data["maxDepositRate"] = maxDeal!!
        }
        if (!TextUtils.isEmpty(storeIds)) {
            data["storeIds"] = storeIds!!
        }
        if (!TextUtils.isEmpty(spTagIds)) {
            // The values "hot" and "new" are sent as listType rather than spTagIds. The type -1
            // branch of getFilterConditions skips them entirely, so the two calls treat them
            // differently.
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

        // needValid is always sent, while every string filter is left out when it is null or
        // empty.
        data["needValid"] = needValid

        val response = api.getConditionsSpListCount(data)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return response.result()
    }
}
