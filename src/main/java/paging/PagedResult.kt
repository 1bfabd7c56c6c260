package paging

/**
 * One page of a REST list: its items, whether the server has another page (ApiResponse.hasMore) and
 * which page it is.
 * Not the legacy command's Model.local.PagedResult.
 */
class PagedResult<T>(val items: List<T>, val isMorePage: Boolean, val page: Int = 1) {
    /** Whether this is the first page (the list starts over with it). */
    val isFirstPage: Boolean
        get() = page <= 1
}
