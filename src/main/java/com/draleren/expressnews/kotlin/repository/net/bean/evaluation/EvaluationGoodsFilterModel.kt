package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/**
 * Filter choices of the goods evaluation reports for the current selection: categories, stores and
 * goods, the goods ids still valid, and how many reports match.
 */
class EvaluationGoodsFilterModel {
    var totalNum: Int = 0
    var categoryList: ArrayList<SimpleItemMode> = arrayListOf()
    var storeList: ArrayList<SimpleItemMode> = arrayListOf()
    var goodsList: ArrayList<SimpleItemMode> = arrayListOf()
    var goodsIdList: ArrayList<String> = arrayListOf()
}
