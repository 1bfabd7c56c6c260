/*
 * Loads one page of items similar to the product spId, optionally filtered by list type and sort
 * type, and pairs the paged items with the response's abtest value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import converter.toPagedResult
import app.discover.SpItem
import paging.PagedResult

internal suspend fun ApiSpDataManagerKt.fetchSimilarSps(
    page: Int,
    listType: String?,
    sortType: String?,
    spId: String,
): Pair<PagedResult<SpItem>, AbTest> {
    val map = mutableMapOf<String, Any>()
    map["page"] = page
    // Page size is fixed at 20, so callers choose only the page.
    map["size"] = 20
    // Null or empty filters are left out of the map, so only filters with a value are sent.
    if (listType.isNotEmptyString()) {
        map["listType"] = listType!!
    }
    if (sortType.isNotEmptyString()) {
        map["sortType"] = sortType!!
    }
    val resp = api.getSimilarSps(spId, map)
    // This function has no success check; toPagedResult converts the response.
    val items = toPagedResult(resp, 2)
    return Pair(items, resp.abtest)
}
