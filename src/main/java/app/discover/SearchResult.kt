/*
 * One page of search hits; total is stored apart from data, which may be null.
 */
package app.discover

import java.util.ArrayList

/**
 * 搜索结果
 */
class SearchResult {
    var data: ArrayList<SpItem>? =null
    var total = 0
    var noDataUrl: String? = null
}
