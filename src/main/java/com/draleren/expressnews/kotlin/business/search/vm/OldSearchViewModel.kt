/*
 * Builds JSON request bodies for the older search endpoints and runs each call inside load. Each
 * public method fills a JSONObject, turns it into a body with a command name through
 * buildRequestBody, and calls the older interface API. It then returns the result, or a default
 * object when the result is null, and throws ApiException when the response fails.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import android.content.Context
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import request.ApiRequest
import keywords.KeywordInfoWrapper
import app.filter.FilterResult

class OldSearchViewModel : BaseViewModel() {

    /**
     * Wraps the command and params in ApiRequest, decodes its body bytes to a string, and
     * re-encodes that string with a JSON UTF-8 media type.
     */
    private fun buildRequestBody(command: String, data: JSONObject): RequestBody {
        val request = ApiRequest(App.getContext(), command, data, "")
        return request.body.decodeToString()
            .toRequestBody("application/json;charset=utf-8".toMediaType())
    }

    /**
     * This one-argument form fixes the page size at 20, and Kotlin picks it over the defaulted
     * overload when only a context is passed.
     */
    fun getHotByIndex(mContext: Context) = getHotByIndex(mContext, 20)

    fun getHotByIndex(mContext: Context, pageSize: Int = 20) = load {
        val params = JSONObject()
        // If put fails, the exception is only printed and the request is still sent without
        // pageSize.
        try {
            params.put("pageSize", pageSize)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = buildRequestBody("search/index", params)
        val response = ApiProvider.getOldInterfaceApi().getSearchIndex(body)
        // A successful response with a null result yields an empty KeywordInfoWrapper.Result, and
        // a failure becomes ApiException with the response code and message.
        if (response.success()) {
            response.result() ?: KeywordInfoWrapper.Result()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }

    fun getSearchFilter(
        type: String,
        keyword: String,
        expired: Boolean,
        categoryIds: List<String?>,
        storeIds: List<String?>,
    ) = load {
        val params = JSONObject()
        // All puts share one try, so a JSONException at any field prints the trace and skips every
        // later field. The searchTime value uses integer division, so 12_345 ms becomes 12.
        try {
            params.put("type", type)
            params.put("keyword", keyword)
            params.put("expired", expired)
            // 秒级时间戳
            params.put("searchTime", System.currentTimeMillis() / 1000)
            // Empty id lists are left out of the params entirely rather than sent as empty arrays.
            if (categoryIds.isNotEmpty()) {
                params.put("categoryIds", JSONArray(categoryIds))
            }
            if (storeIds.isNotEmpty()) {
                params.put("storeIds", JSONArray(storeIds))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = buildRequestBody("search/filters", params)
        val response = ApiProvider.getOldInterfaceApi().getSearchFilters(body)
        // A null result falls back to an empty FilterResult, and a failure throws ApiException.
        if (response.success()) {
            response.result() ?: FilterResult()
        } else {
            throw ApiException(response.code(), response.message())
        }
    }
}
