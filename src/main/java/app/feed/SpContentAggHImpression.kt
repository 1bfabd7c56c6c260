/*
 * Produces horizontal impression records for the items of a content group, keyed by spId with the
 * item's dealId placed in extra. from_model comes from the constructor argument, which
 * GradGoodFeedAdapter sets to the module title and which otherwise defaults to "feed_list".
 */
package app.feed

import app.discover.UgcItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

class SpContentAggHImpression(private val fromMode: String = "feed_list") : SingleItemImpression<UgcItem>() {

    override fun getItemId(item: UgcItem): String {
        return item.spId
    }

    override fun createLogBean(position: Int, item: UgcItem): BaseFeedItem {
        val extra = HashMap<String, Any>()
        extra["position_type"] = "h"
        extra["dealId"] = item.dealId
        return BaseFeedItem().apply {
            id = getItemId(item)
            type = "sp"
            this.position = position
            rip = "sphome"
            from_page = "sphome"
            from_model = fromMode
            sub_model = "sp_list"
            createTime = System.currentTimeMillis()
            this.extra = extra
        }
    }
}
