/*
 * Supplies the id, content type and log record that the SingleItemImpression base needs for each
 * ShoppingGuideItem.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

class DealUgcListImpression : SingleItemImpression<ShoppingGuideItem>() {
    override fun getItemId(item: ShoppingGuideItem): String {
        return item.id
    }

    override fun createLogBean(position: Int, item: ShoppingGuideItem): BaseFeedItem {
        val extraMap = HashMap<String, Any>()
        extraMap["position_type"] = "h"
        // The id and content type come from the item itself, and the position is passed both as a
        // number and as its text.
        return BaseFeedItem(getItemId(item), item.contentType, "deal", null, "ugc_content", "search_list", position, position.toString(), false, "search_list", null, null,
            "feed_list", extraMap)
    }
}
