package paging

/**
 * One page of a REST list: its items and whether the server has another page (ApiResponse.hasMore).
 * Not the legacy command's Model.local.PagedResult.
 */
class PagedResult<T>(val items: List<T>, val isMorePage: Boolean)
