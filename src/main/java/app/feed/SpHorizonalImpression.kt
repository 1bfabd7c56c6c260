/*
 * Produces horizontal impression records for a module's product row, choosing from_model and
 * sub_model from the module type given at construction.
 */
package app.feed

import app.discover.SpItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

class SpHorizonalImpression(
    private val gradType: String?,
    private val fromMode: String
) : SingleItemImpression<SpItem>() {

    override fun getItemId(item: SpItem): String {
        return item.spId ?: "0"
    }

    override fun createLogBean(position: Int, item: SpItem): BaseFeedItem {
        // Ranking and recommendation types report "feed_list". Any other type reports fromMode,
        // which GradGoodFeedAdapter sets to the module title.
        val gradFrom = when (gradType) {
            "soaring",
            "hotSingleProduct",
            "personalized" -> "feed_list"
            else -> fromMode
        }
        // gradType "hotSingleProduct" yields from_model "feed_list" and sub_model "hottopicsp",
        // while a null type yields fromMode and "sp_list".
        val gradSub = when (gradType) {
            "soaring" -> "sp_trending"
            "hotSingleProduct" -> "hottopicsp"
            "personalized" -> "personalizedsp"
            else -> "sp_list"
        }
        val extra = HashMap<String, Any>()
        extra["position_type"] = "h"
        extra["dealId"] = item.dealId
        return BaseFeedItem().apply {
            id = getItemId(item)
            type = "sp"
            this.position = position
            rip = "sphome"
            from_page = "sphome"
            from_model = gradFrom
            sub_model = gradSub
            createTime = System.currentTimeMillis()
            this.extra = extra
        }
    }
}
