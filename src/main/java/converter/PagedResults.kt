@file:JvmName("PagedResults")

package converter

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import paging.PagedResult

/**
 * One page of a REST list reply as a [PagedResult]: its items (none when data is null), whether the server has
 * another page (hasMore) and the list's total. A failed reply is thrown as [ApiException] with the server's code and message, so a load
 * never shows a failure as an empty page. [source] tells which service family answered (1 UGC/posts, 2 products)
 * and goes into the error message of a failed reply.
 */
fun <T> toPagedResult(response: ApiResponse<out List<T>>, source: Int): PagedResult<T> {
    if (!response.success()) {
        throw ApiException(response.code(), response.message().ifEmpty { "request failed (service $source)" })
    }
    return PagedResult(response.result() ?: emptyList(), response.isHasMore, total = response.total)
}
