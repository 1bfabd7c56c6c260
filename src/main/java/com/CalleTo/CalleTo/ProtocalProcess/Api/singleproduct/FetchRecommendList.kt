/*
 * Requests a twenty-item recommendation page for an abScene, optionally narrowed by ids, and
 * returns the paged items with the response's abtest value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import app.discover.SpItem
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import converter.toPagedResult
import paging.PagedResult

suspend fun ApiSpDataManagerKt.fetchRecommendList(
    page: Int,
    ids: String?,
    abScene: String,
): Pair<PagedResult<SpItem>, AbTest> {
    val map = mutableMapOf<String, Any>()
    map["page"] = page
    map["size"] = 20
    if(ids.isNotEmptyString()) map["ids"] = ids!!
    // abScene goes as a separate argument to getRecommendList, not inside the query map.
    val response = api.getRecommendList(abScene, map)
    return Pair(toPagedResult(response, 2), response.abtest)
}
