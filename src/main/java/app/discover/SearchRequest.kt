/*
 * Serializable set of search parameters: a keyword plus category, tag, brand and store filters and
 * a price range.
 */
package app.discover

import java.io.Serializable
import java.util.ArrayList

class SearchRequest :Serializable {
    /**
     * 用户输入的关键词
     */
    var keyword: String?=null

    var needValid =false

    var category1 = ""
    var category2 = ""
    var spTagIds: ArrayList<String> = arrayListOf()

    /**多选过滤器，比如品牌*/
    var brandIds: ArrayList<String> = arrayListOf()

    /**多选过滤器，比如商家*/
    var storeIds: ArrayList<String> = arrayListOf()

    /**过滤条件的起始金额*/
    var minPrice:String? = null

    /**过滤条件的结束金额*/
    var maxPrice:String? = null
}
