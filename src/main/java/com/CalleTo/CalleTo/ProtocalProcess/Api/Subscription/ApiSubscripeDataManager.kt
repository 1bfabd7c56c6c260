/*
 * Wraps the subscription endpoints of SubscriptionApi. Each public method builds its request
 * arguments, calls the lazily created subscribeApi, and hands that work to load from
 * BaseViewModel. Every block follows one path: when response.success() holds it yields
 * response.result(), otherwise it throws ApiException with the response's code and message, so
 * callers only ever see one error type. Optional string arguments go into request maps only when
 * isNotEmptyString() holds for them, and paged lists always ask for 20 items. The API proxy is the
 * only state the methods share.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString

class ApiSubscripeDataManager : BaseViewModel(){

    companion object

    /**
     * Built on first use from RetrofitProvider.getRetrofit() and then reused by every method, so
     * constructing the class does not touch Retrofit.
     */
    private val subscribeApi: SubscriptionApi by lazy { RetrofitProvider.getRetrofit().create(SubscriptionApi::class.java) }

    /**
     * keyword, storeId and categoryIds are always sent as given, even when the list is empty; only
     * fromPage is optional.
     */
    fun addSubCond(keyword: String, storeId: String, fromPage: String? = null, categoryIds: List<String>) = load {
        val body = mutableMapOf<String, Any>(
            "keyword" to keyword,
            "storeId" to storeId,
            "categoryIds" to categoryIds
        )

        // A fromPage that fails the check leaves the key out of the body entirely rather than
        // sending it blank.
        if (fromPage.isNotEmptyString()) {
            body["fromPage"] = fromPage!!
        }

        val response = subscribeApi.createSubCond(body)
        // The same success-or-throw pattern repeats in every method below, so a failed response
        // never reaches load as a result value.
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun deleteSubCond(subCondId: String) = load {
        val response = subscribeApi.deleteSubCond(subCondId)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getActivityList(page: Int) = load {
        val body = mutableMapOf<String, Any>()
        // Page size is fixed; getActivityList(3) sends {"page": 3, "size": 20}.
        body["page"] = page
        body["size"] = 20

        val response = subscribeApi.getActivityList(body)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getStoreSubscription() = load {
        val response = subscribeApi.getStoreSubscriptions()
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getSubCondCfgRandom() = load {
        val response = subscribeApi.getRandomRuleCfg()
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getSubscribe(
        pushType: String?, page: Int, hiddenExpired: Boolean,
        subCondId: String?, isExcluded: Boolean
    ) = load {
        // Example: getSubscribe("a", 1, true, "42", true) sends page 1, size 20, hiddenExpired
        // true, pushType "a" and subCondIdExcluded "42".
        val body = mutableMapOf<String, Any>()
        body["page"] = page
        body["size"] = 20
        body["hiddenExpired"] = hiddenExpired
        if (pushType.isNotEmptyString()) {
            body["pushType"] = pushType!!
        }
        // isExcluded decides whether subCondId filters the list in or out
        if (isExcluded) {
            if (subCondId.isNotEmptyString()) {
                body["subCondIdExcluded"] = subCondId!!
            }
        } else {
            if (subCondId.isNotEmptyString()) {
                body["subCondId"] = subCondId!!
            }
        }

        val response = subscribeApi.getSubscribeListV2(body)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getSubscribeRecommendTag(resType: String, resId: String) = load {
        val response = subscribeApi.getCandidateTags(resType, resId)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getSuggest(keyword: String) = load {
        val response = subscribeApi.getDealSuggestions(keyword)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getUserSubCond() = load {
        val response = subscribeApi.getSubConds()
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getUserSubCondCfg(cfgGroup: String) = load {
        val response = subscribeApi.getUserSubCondCfg(cfgGroup)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getUserSubCondFilter(requestSource: String?) = load {
        // Unlike the map-building methods, requestSource is passed through without an emptiness
        // check, null included.
        val response = subscribeApi.getSubCondFilter(requestSource)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    /**
     * subCondId and categoryIds are always sent, while a keyword or storeId that fails the check
     * drops its key from the request instead of being sent blank.
     */
    fun updateSubCond(subCondId: String, keyword: String?, storeId: String?, categoryIds: ArrayList<String>) = load {
        val body = mutableMapOf<String, Any>()
        body["subCondId"] = subCondId
        body["categoryIds"] = categoryIds
        if (keyword.isNotEmptyString()) {
            body["keyword"] = keyword!!
        }
        if (storeId.isNotEmptyString()) {
            body["storeId"] = storeId!!
        }

        val response = subscribeApi.updateSubCond(body)
        if (response.success()) {
            response.result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }
}
