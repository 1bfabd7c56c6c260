/*
 * Records horizontal impressions of products attached to a post. Items of type "2" are logged as
 * deals keyed by id, and all others as SPs keyed by spId, with page and rip "post_detail" and a
 * "post_goods" value.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

class UgcSpImpression : SingleItemImpression<SimpleProduct>() {
    override fun getItemId(item: SimpleProduct): String {
        // Type "2" chooses id; any other or null type chooses spId, matching getModelType.
        return if (item.type == "2") item.id else item.spId
    }

    fun getModelType(type: String?): String {
        return if (type == "2") "deal" else "sp"
    }

    override fun createLogBean(position: Int, item: SimpleProduct): BaseFeedItem {
        val extra: HashMap<String, Any> = HashMap()
        extra["position_type"] = "h"
        return BaseFeedItem(
            getItemKey(item),
            getModelType(item.type),
            null,
            null,
            "post_detail",
            position,
            position.toString(),
            false,
            "post_detail",
            null,
            null,
            "post_goods",
            extra
        )
    }
}
