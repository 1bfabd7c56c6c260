/*
 * Requests a ten-entry page of auto tag info for a type and returns the result as a TagGroup.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import app.discover.TagGroup
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.fetchAutoTagInfo(type: String, page: Int): TagGroup {
    val map = mutableMapOf<String, Any>(
        "type" to type,
        "page" to page,
        "size" to 10
    )
    val response = api.getAutoTagInfo(map)
    // A failed response raises ApiException carrying its code and message.
    if (!response.success()) {
        throw ApiException(response.code(), response.message())
    }
    return (response.result() as TagGroup)
}
