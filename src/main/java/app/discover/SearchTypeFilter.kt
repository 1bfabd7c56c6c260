/*
 * Holds the keyword and the chosen type and keyword ids for type filtering; isChangeKeyword starts
 * false and is not updated when keyword is set.
 */
package app.discover

import java.util.ArrayList

class SearchTypeFilter(){

    /**
     * 搜索关键词
     */
    var keyword: String = ""

    /**
     * 选中的类型ID列表
     */
    var selectedTypeIds: ArrayList<String> = arrayListOf()
    /**
     * 选中的关键词ID列表
     */
    var selectedKeyWordIds: ArrayList<String> = arrayListOf()

    /**
     *  关键词是否改变
     */
    var isChangeKeyword: Boolean =false


}
