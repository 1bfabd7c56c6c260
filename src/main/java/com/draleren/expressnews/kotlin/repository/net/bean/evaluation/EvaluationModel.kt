package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode

/**
 * The evaluation report channel's start data: the goods categories and the local cities it offers,
 * each leading to the report list filtered by it.
 */
class EvaluationModel {
    var goodsCategoryList: ArrayList<SimpleItemMode> = arrayListOf()
    var localCityList: ArrayList<SimpleItemMode> = arrayListOf()
}
