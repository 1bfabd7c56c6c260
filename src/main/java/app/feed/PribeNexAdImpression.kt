/*
 * Logs PribeNexFeed advertisements. getItemId and getItemKey choose an identifier from the ad's
 * scheme, the ad itself or the plain item. createLogBean builds a record only for local,
 * non-Google ads that have a scheme. categoryId is shared state: set it through setCategoryId
 * before records are built so they carry the current value.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeed
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression

class PribeNexAdImpression : MultiTypeImpression<ShoppingGuideItem>() {

    /**
     * Starts at 0 and may be set to null, in which case records get a null category text.
     */
    private var categoryId: Int? = 0
    override fun getItemId(item: ShoppingGuideItem): String {
        if (item is PribeNexFeed) {
            val feed = item
            if (feed.isLocalAd) {
                // A local ad is assumed to have an advertisement; a null one throws here.
                val scheme = feed.advertisement!!.scheme
                if (scheme != null) {
                    // A local ad without a scheme falls through and ends up using item.id.
                    return scheme.schemeValue
                }
            } else if (feed.advertisement != null) {
                return feed.advertisement!!.id
            }
        }
        return item.id
    }

    override fun createLogBean(position: Int, item: ShoppingGuideItem): BaseFeedItem? {
        // Returns null for posts and articles, non-PribeNexFeed items, Google ads, non-local ads
        // and local ads lacking a scheme.
        if (item.isPostOrArticle) {
            return null
        }
        val customDataMap = HashMap<String, Any>()
        if (item is PribeNexFeed) {
            val feed = item
            val adv = feed.advertisement
            if (!feed.isGoogleAd && feed.isLocalAd) {
                adv!!.scheme ?: return null
                val adFeedItem = BaseFeedItem(adv.scheme!!.schemeValue,
                    adv.scheme!!.schemeResType, categoryId?.toString(), adv.adSlotType,
                    "moon_show", position,
                    adv.adSlotNum.toString(), adv.isAdvertiser,
                    "moon_show", "", "", "nearby")
                // city_id is added only when the ad has a localCity, so the extra map may hold
                // just position_type.
                customDataMap["position_type"] = "v"
                if (adv.localCity != null) {
                    customDataMap["city_id"] = adv.localCity!!.id
                }
                adFeedItem.extra = customDataMap
                return adFeedItem
            }
        }
        return null
    }

    /**
     * Keys join an id and a type with an underscore. For example, a plain item with id "7" and
     * contentType "article" gives "7_article".
     */
    override fun getItemKey(item: ShoppingGuideItem): String {
        if (item is PribeNexFeed) {
            val feed = item
            if (feed.isLocalAd) {
                // A local ad with a scheme is keyed by the bare scheme value, with no type suffix.
                val scheSource = if (feed.advertisement!!.scheme != null) feed.advertisement!!.scheme!!.schemeValue else feed.advertisement!!.id + "_" + feed.advertisement!!.type
                return scheSource
            } else if (feed.advertisement != null) {
                return feed.advertisement!!.id + "_" + feed.advertisement!!.type
            }
        }
        return item.id + "_" + item.contentType
    }

    fun setCategoryId(categoryId: Int?) {
        this.categoryId = categoryId
    }
}
