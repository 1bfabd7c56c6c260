package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/**
 * Filter choices of the local evaluation reports for the current selection: cities, categories and
 * stores, the ids still valid among them, and how many reports match.
 */
class EvaluationLocalFilterModel {
    var totalNum: Int = 0
    var cityList: ArrayList<SimpleItemMode> = arrayListOf()
    var categoryList: ArrayList<SimpleItemMode> = arrayListOf()
    var storeList: ArrayList<SimpleItemMode> = arrayListOf()
    var cityIdList: ArrayList<String> = arrayListOf()
    var categoryIdList: ArrayList<String> = arrayListOf()
    var storeIdList: ArrayList<String> = arrayListOf()
}
