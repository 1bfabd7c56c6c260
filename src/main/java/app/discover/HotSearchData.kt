/*
 * Holds the hot stores, brands and tags as three non-null lists that start empty; serializing it
 * also needs each SpSummary to be Serializable.
 */
package app.discover

import app.model.area.SpSummary
import java.io.Serializable
import java.util.ArrayList

/**
 * 热搜数据
 */
class HotSearchData:Serializable {
    var hotStores: ArrayList<SpSummary> = arrayListOf()
    var hotBrands: ArrayList<SpSummary> = arrayListOf()
    var hotTags: ArrayList<SpSummary> = arrayListOf()
}
