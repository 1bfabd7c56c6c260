package app.discover

import java.util.ArrayList

/**
 * 搜索过滤条件
 */
class SearchFilter {
    /**
     * 搜索关键词
     */
    var keyword: String = ""

    /**
     * 选中的Category的id列表
     */
    var selectedCategoryIds: ArrayList<String> = arrayListOf()

    /**
     * 选中的商家的id列表
     */
    var selectedSellerIds: ArrayList<String> = arrayListOf()
}
