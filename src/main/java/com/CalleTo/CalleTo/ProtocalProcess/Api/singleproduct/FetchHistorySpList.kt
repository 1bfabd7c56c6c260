/*
 * Fetches a twenty-item page of history entries and returns it converted by toPagedResult, paired
 * with the response's abtest value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import app.discover.SpItem
import paging.PagedResult
import converter.toPagedResult

suspend fun ApiSpDataManagerKt.fetchHistorySpList(page: Int): Pair<PagedResult<SpItem>, AbTest> {
    val map = mutableMapOf<String, Any>(
        "page" to page,
        "size" to 20
    )
    val response = api.getHistorySpList(map)
    // The same response feeds both the paged list and the abtest field.
    return Pair(
        toPagedResult(response, 2),
        response.abtest
    )
}
