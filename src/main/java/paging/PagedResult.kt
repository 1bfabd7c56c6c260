package paging

/**
 * One page of a REST list: its items, whether the server has another page (ApiResponse.hasMore),
 * which page it is and how many items the whole list holds (ApiResponse.total; 0 when not sent).
 * Not the legacy command's Model.local.PagedResult.
 */
class PagedResult<T>(val items: List<T>, val isMorePage: Boolean, val page: Int = 1, val total: Int = 0) {
    /** Whether this is the first page (the list starts over with it). */
    val isFirstPage: Boolean
        get() = page <= 1
}
