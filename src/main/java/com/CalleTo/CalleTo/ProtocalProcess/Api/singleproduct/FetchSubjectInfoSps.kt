/*
 * Fetches a subject's detail by numeric id or by name, and throws ApiException with the server's
 * code and message when the response fails.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import app.discover.SubjectDetail

suspend fun ApiSpDataManagerKt.fetchSubjectInfoSps(id: Int, name: String?): SubjectDetail? {

    val map = mutableMapOf<String, Any>()
    // The id wins: id 5 with name "x" sends only the id. An id of 0 with a null or empty name
    // sends an empty map.
    if (id > 0) {
        map["id"] = id
    } else if (name.isNotEmptyString()) {
        map["name"] = name!!
    }

    val resp = api.getSubjectInfoSps(map)
    val data = if (resp.success()) {
        resp.result()
    } else {
        throw ApiException(resp.code(), resp.message())
    }
    return data
}
