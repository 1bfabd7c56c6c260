/*
 * Logs the non-advertisement items of a ShoppingGuideItem list. Ad items still get ids and keys,
 * but createLogBean returns null for them. Each logged position is renumbered so that ads before
 * it are not counted.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression

class PribeNexImpression: MultiTypeImpression<ShoppingGuideItem>(2, false) {

    /**
     * Returns the given position minus the number of advertisement items before it.
     */
    private fun countNonAdPositions(position: Int): Int {
        // This reads itemList at every index below position, so the list must hold at least that
        // many items. For example, with an ad at 0 and articles at 1 and 2, position 2 gives 2 - 1
        // = 1.
        var count = position
        for (i in 0 until position) {
            val item = itemList[i]
            if (item is PribeNexFeed && item.advertisement != null) {
                count--
            }
        }
        return count
    }

    override fun getItemId(item: ShoppingGuideItem): String {
        return if (item is PribeNexFeed && item.advertisement != null) {
            item.advertisement.id
        } else item.id
    }

    override fun createLogBean(position: Int, item: ShoppingGuideItem): BaseFeedItem? {
        if (item is PribeNexFeed && item.advertisement != null) {
            return null
        }
        var customDataMap: HashMap<String, Any>? = null
        // The abtest entry is added only when protocolApi is non-null; otherwise the record's
        // extra map is null.
        val abTest = protocolApi
        if (abTest != null) {
            customDataMap = HashMap()
            customDataMap["abtest"] = abTest
        }
        // The record carries the adjusted position from countNonAdPositions, not the raw list
        // index.
        return BaseFeedItem(getItemId(item), item.contentType, null, null, item.fixedPositionType, "moon_show", countNonAdPositions(position), null, false, "moon_show", null, null,
            "find", customDataMap)
    }

    override fun getItemKey(item: ShoppingGuideItem): String {
        // Handle special case for PribeNexFeed ad items
        if (item is PribeNexFeed && item.advertisement != null) {
            val feed = item
            val adv = feed.advertisement
            // Ad items are keyed by the ad's id and type, for example "5_banner" for id "5" and
            // type "banner".
            return adv!!.id + "_" + adv.type
        }
        return item.id + "_" + item.contentType
    }
}
