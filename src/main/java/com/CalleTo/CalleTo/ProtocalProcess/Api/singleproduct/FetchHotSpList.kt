/*
 * Fetches a twenty-item page from the hot list endpoint and returns it as a PagedResult paired
 * with the response's abtest value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import app.discover.SpItem
import paging.PagedResult
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.fetchHotSpList(page: Int): Pair<PagedResult<SpItem>, AbTest> {
    val map = mutableMapOf<String, Any>(
        "page" to page,
        "size" to 20
    )
    val response = api.getHotSpList(map)
    return Pair(
        toPagedResult(response, 2),
        response.abtest
    )
}
