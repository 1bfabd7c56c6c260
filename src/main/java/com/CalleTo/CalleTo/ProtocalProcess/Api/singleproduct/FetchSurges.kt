/*
 * Fetches one page of 20 surge items, converted by toPagedResult, and pairs it with the response's
 * abtest value, with no success check of its own.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import converter.toPagedResult
import app.discover.SpItem
import paging.PagedResult

internal suspend fun ApiSpDataManagerKt.fetchSurges(page: Int): Pair<PagedResult<SpItem>, AbTest> {
    val map = mutableMapOf<String, Any>()
    map["page"] = page
    map["size"] = 20
    val resp = api.getSurges(map)
    val data = toPagedResult(resp, 2)
    return Pair(data, resp.abtest)
}
