/*
 * Tracks DealSubAdapter rows by their numeric type. The init block registers child trackers for
 * types 40 and 65. findImpression gives a row's list payload to the matching child, and getItemId
 * and createLogBean give the row's own id and record. The two getters at the end cast whatever is
 * registered under those same type numbers.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import com.draleren.expressnews.search.adapter.DealSubAdapter
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAdGroupItem

class DealSubImpressions : MultiTypeImpression<DealSubAdapter.ListItem>() {
    /**
     * findImpression and both getters look children up by these type numbers, so a registration
     * removed or renumbered here makes their casts fail.
     */
    init {
        // 40: sp feed, 65: ugc guide list
        registerImpression(40, DealSpImpression())
        registerImpression(65, DealUgcListImpression())
    }

    override fun findImpression(item: DealSubAdapter.ListItem): SingleItemImpression<*>? {
        val data = item.data
        // Only rows whose payload is an ArrayList reach a child; other payloads return null. A
        // list row whose type has no child returns getImpression's result without any setData
        // call.
        if (data is ArrayList<*>) {
            val impression = getImpression(item.type)
            when(impression) {
                is DealSpImpression -> {
                    // The cast is unchecked: the elements are not checked as DmAdGroupItem until
                    // the child reads them.
                    impression.setData(data as ArrayList<DmAdGroupItem>)
                }
                is DealUgcListImpression -> {
                    // The type 65 child takes ShoppingGuideItem, so the guide of each element is
                    // copied into a new list in the same order; a non-DmAdGroupItem element throws
                    // ClassCastException here.
                    impression.setData(ArrayList<ShoppingGuideItem>().apply {
                        data.forEach {
                            add((it as DmAdGroupItem).guide)
                        }
                    })
                }
            }
            return impression
        }
        return null
    }

    override fun getItemId(item: DealSubAdapter.ListItem): String {
        // Type 15 reads dealId from its DealInfo2 payload, and types 40, 65 and 71 return fixed
        // strings. Any other type returns the DmAd id when the payload is a DmAd, and "0"
        // otherwise.
        return when(item.type) {
            15 -> {
                val dealInfo2 = item.data as DealInfo2
                dealInfo2.dealId
            }
            40 -> {
                "sp"
            }
            65 -> {
                "oc"
            }
            71 -> {
                "0"
            }
            else -> {
                val data = item.data
                if (data is DmAd) {
                    val dmAd = data as DmAd
                    dmAd.id
                } else "0"
            }
        }
    }

    override fun createLogBean(position: Int, item: DealSubAdapter.ListItem): BaseFeedItem? {
        val extraMap = HashMap<String, Any>()
        extraMap["position_type"] = "v"
        // Types 40 and 65 build records with a null id, and types 71 to 74 return null instead of
        // a record.
        return when(item.type) {
            40 -> {
                BaseFeedItem(null, "sp", "deal", null, "search_list", position, null, false, "search_list", null, null, "feed_list", extraMap)
            }
            65 -> {
                BaseFeedItem(null, null, "deal", null, "ugc_content", "search_list", position, null, false, "search_list", null, null,
                    "feed_list", extraMap)
            }
            71, 72, 73, 74 -> {
                null
            }
            else -> {
                // For types other than 15, the payload must be a DmAd or this cast throws, even
                // though getItemId fell back to "0" for such rows.
                val contentType = if (item.type == 15) "deal" else (item.data as DmAd).type
                // For example, a type 15 row at position 3 gives its dealId, content type "deal",
                // and position 3 with text "3".
                return BaseFeedItem(getItemId(item), contentType, "deal", null, null, position, position.toString(), false, "search_list", null, null,
                    "feed_list").apply {
                    // sub_model keeps the constructor's value unless getCurrentType() returns a
                    // non-empty string.
                    getCurrentType().let {
                        if (it.isNotEmptyString()) {
                            sub_model = it
                        }
                    }
                    extra = extraMap
                }
            }
        }
    }

    fun getSpImpression(): DealSpImpression {
        // This cast relies on the init block having registered a DealSpImpression under 40.
        return getImpression(40) as DealSpImpression
    }

    fun getUgcImpression(): DealUgcListImpression {
        return getImpression(65) as DealUgcListImpression
    }
}
