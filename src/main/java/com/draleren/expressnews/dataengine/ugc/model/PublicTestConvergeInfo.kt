/*
 * Carries an id, title, content count and nullable tab list, each tab having an id, name, count
 * and nullable SpItem; @Keep protects names from shrinking.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep
import app.discover.SpItem

@Keep
class PublicTestConvergeInfo {
    var id: Int = 0
    var title: String? = null
    var contentNum: Int = 0
    var tabs: ArrayList<TabsInfo>? = null

    @Keep
    data class TabsInfo(
        var id: Int,
        var name: String,
        var num: Int,
        var sp: SpItem?
    )
}
