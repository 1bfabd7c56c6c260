/*
 * Fetches one page of a category's hot list by category id, page and size.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.discover.ShoppingGuideGroup

internal suspend fun ApiSpDataManagerKt.fetchCategoryHotList(id: String, page: Int, size: Int): List<ShoppingGuideGroup>? {
    val map = mutableMapOf<String, Any>()
    map["id"] = id
    map["page"] = page
    map["size"] = size
    val resp = api.getCategoryHotList(map)
    if (resp.success()) {
        return resp.result()
    }
    // Any unsuccessful response becomes an ApiException with the server's code and message, so
    // callers get either the result or an exception.
    throw ApiException(resp.code(), resp.message())
}
