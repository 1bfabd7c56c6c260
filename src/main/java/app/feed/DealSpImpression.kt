/*
 * Supplies the id and log record that the SingleItemImpression base needs for each DmAdGroupItem,
 * reading the id from the item's spEntity.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem

class DealSpImpression: SingleItemImpression<DmAdGroupItem>() {
    override fun getItemId(item: DmAdGroupItem): String {
        return item.spEntity.spId
    }

    override fun createLogBean(position: Int, item: DmAdGroupItem): BaseFeedItem? {
        val extraMap = HashMap<String, Any>()
        extraMap["position_type"] = "h"
        // The record passes the item's position twice, once as a number and once as its decimal
        // text, so position 4 gives 4 and "4".
        return BaseFeedItem(getItemId(item), "sp", "deal", null, "search_list", position, position.toString(), false, "search_list", null, null,
            "feed_list", extraMap)
    }
}
