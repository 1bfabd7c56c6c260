/*
 * Fetches one page of the tag aggregation aggId, returning the response result or throwing
 * ApiException with the server's code and message on failure.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.discover.TagGroup

internal suspend fun ApiSpDataManagerKt.fetchTagAggSpInfo(aggId: String, page: Int): TagGroup? {

    val map = mutableMapOf<String, Any>()
    map["aggId"] = aggId
    map["page"] = page
    // Page size is fixed at 10 here, unlike the 20 used by the similar-item and surge fetches.
    map["size"] = 10

    val resp = api.getTagAggSpInfo(map)
    val data = if (resp.success()) {
        resp.result()
    } else {
        throw ApiException(resp.code(), resp.message())
    }
    return data
}
