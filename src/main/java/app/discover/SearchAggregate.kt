/*
 * Serializable aggregate of search items: strings default to empty, share defaults to null, and
 * spCount is stored apart from spList.size.
 */
package app.discover

import java.io.Serializable
import java.util.ArrayList
import app.model.ShareContent2

class SearchAggregate: Serializable {
    var id = ""
    var title = ""
    var subTitle = ""
    var spFromTags = ""
    var dealPrefixTags = ""
    var aggregateInfo = ""
    var spCount = 0
    var spList: ArrayList<UgcItem> = arrayListOf()
    var share: ShareContent2?=null
    var referUrl = ""
}
