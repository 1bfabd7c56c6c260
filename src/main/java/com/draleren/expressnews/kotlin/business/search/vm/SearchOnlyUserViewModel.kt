/*
 * Loads user search matches and the talent or official user list from the user API, each through
 * load, which yields LiveData of LoadResult.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import mapper.toTypedItems
import mapper.toPagedItems

class SearchOnlyUserViewModel : BaseViewModel() {

    /**
     * A null keyword is sent as an empty string, and the page is always 1, so only the first page
     * of matches is requested.
     */
    fun getSearchOnlyUserList(keyword: String?): LiveData<LoadResult<List<Pair<Int, Any>>>> = load {
        val map = hashMapOf<String, Any>(
            "keyword" to (keyword ?: ""), "page" to 1
        )
        val response = ApiProvider.getUserApi().searchUsers(map)
        if (response.success()) {
            // A null result yields an empty list rather than an error.
            response.result()?.toTypedItems(10112) ?: mutableListOf()
        } else {
            // A failed response becomes ApiException with the response code and message.
            throw ApiException(response.code(), response.message())
        }
    }

    /**
     * Requests 20 users per page and leaves the success check and conversion to toPagedItems,
     * which receives the response, 10113 and the page.
     */
    fun getSearchTalentOrOfficialList(page: Int, isOfficial: Boolean) = load {
        val map = hashMapOf<String, Any>(
            "isOfficial" to isOfficial, "page" to page, "size" to 20
        )
        val response = ApiProvider.getUserApi().getTopKols(map)
        toPagedItems(response, 10113, page)
    }
}
