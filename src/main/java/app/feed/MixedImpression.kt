/*
 * Tracks impressions for a mixed list whose items are pairs keyed by a view type. Only type 319 is
 * registered, and one shared UgcSpImpression handles it. addSpList replaces the data with a single
 * pair holding the product list. findImpression feeds that list to the shared handler before
 * returning it.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

// 319 is the view type of the SP list
class MixedImpression : MultiTypeImpression<Pair<Int, *>>() {
    init {
        registerImpression(319, UgcSpImpression())
    }

    override fun findImpression(item: Pair<Int, *>): SingleItemImpression<*>? {
        return when (item.first) {
            319 -> {
                // Each lookup overwrites the shared handler's data, so it reflects the last 319
                // pair looked up.
                getUgcSpImpression().apply {

                    setData((item.second as List<SimpleProduct>))
                }
            }
            else -> null
        }
    }

    fun getUgcSpImpression() = getImpression(319) as UgcSpImpression

    override fun getItemId(item: Pair<Int, *>): String {
        return ""
    }

    fun addSpList(spList: List<SimpleProduct>) {
        val d = ArrayList<Pair<Int, *>>().apply {
            add(Pair(319, spList))
        }
        setData(d)
    }

    override fun createLogBean(position: Int, item: Pair<Int, *>): BaseFeedItem? {
        return null
    }

}
