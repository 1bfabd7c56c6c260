/*
 * Sends the tag keys and size to the hot images endpoint and returns the result as a list of
 * SpTag.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import app.model.area.SpTag
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.fetchHotImages(
    tagKey: ArrayList<String>,
    size: Int,
): List<SpTag> {
    val map = mutableMapOf<String, Any>(
        "tagKey" to tagKey,
        "size" to size,
    )
    val response = api.getHotImages(map)
    // A failed response raises ApiException with its code and message instead of returning.
    if (!response.success()) {
        throw ApiException(response.code(), response.message())
    }
    return (response.result() as List<SpTag>)
}
