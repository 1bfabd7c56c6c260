package mapper

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import paging.PagedResult

/**
 * Tags every item with the view type a multi-type adapter shows it with; footer may append rows
 * (e.g. a "more" row) to the typed list.
 */
fun <T : Any> List<T>.toTypedItems(
    type: Int,
    footer: ((MutableList<Pair<Int, Any>>) -> Unit)? = null
): MutableList<Pair<Int, Any>> {
    val items: MutableList<Pair<Int, Any>> = mapTo(ArrayList(size + 1)) { Pair(type, it) }
    footer?.invoke(items)
    return items
}

/**
 * One requested page of a list reply, each item tagged with the view type; a failed reply is raised
 * as ApiException with the server's code and message.
 */
fun <T : Any> toPagedItems(response: ApiResponse<List<T>>, type: Int, page: Int): PagedResult<Pair<Int, T>> {
    if (!response.success()) {
        throw ApiException(response.code(), response.message())
    }
    val items = response.result()?.map { Pair(type, it) } ?: emptyList()
    return PagedResult(items, response.isHasMore, page)
}
