/*
 * Requests one page of subjects by sending page and size in a parameter map.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.discover.SubjectInfo

internal suspend fun ApiSpDataManagerKt.fetchAllSubjectSps(page: Int, size: Int): ArrayList<SubjectInfo>? {

    val map = mutableMapOf<String, Any>()
    map["page"] = page
    map["size"] = size

    val resp = api.getAllSubjectSps(map)
    // A successful response yields its result, which may be null. Otherwise an ApiException is
    // thrown carrying the server's code and message.
    val data = if (resp.success()) {
        resp.result()
    } else {
        throw ApiException(resp.code(), resp.message())
    }
    return data
}
