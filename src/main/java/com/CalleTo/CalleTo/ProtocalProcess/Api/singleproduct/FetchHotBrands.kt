/*
 * Turns the cached filter, page, size and keyword into a hot brands query and returns a paged
 * SpSummary list.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import app.discover.SearchRequest
import app.model.area.SpSummary
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import converter.toPagedResult
import paging.PagedResult

suspend fun ApiSpDataManagerKt.fetchHotBrands(
    mFilterCache: SearchRequest,
    page: Int,
    size: Int,
    keyword: String?,
): PagedResult<SpSummary> {
    val map = mutableMapOf<String, Any>()
    map["needValid"] = mFilterCache.needValid
    map["page"] = page
    map["size"] = size
    // The keyword and the categories are added only when isNotEmptyString passes; otherwise the
    // key is left out.
    if(keyword.isNotEmptyString()) map["keyword"] = keyword!!
    if (mFilterCache.category1.isNotEmptyString()) {
        map["category1"] = mFilterCache.category1
    }
    if (mFilterCache.category2.isNotEmptyString()) {
        map["category2"] = mFilterCache.category2
    }
    // Only the first tag id is sent, and none when the list is empty.
    if (mFilterCache.spTagIds.size > 0) {
        map["spTagIds"] = mFilterCache.spTagIds[0]
    }
    return toPagedResult(api.getHotBrands(map), 2)
}
