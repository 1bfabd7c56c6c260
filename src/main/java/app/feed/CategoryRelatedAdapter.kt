/*
 * Produces impression log records for a list of related products: an item of type "2" counts as a
 * deal keyed by its id, and any other item counts as an sp keyed by its spId.
 */
package app.feed

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression

class CategoryRelatedAdapter(
    private var categoryValue: String
) : MultiTypeImpression<SimpleProduct>(2, true) {

    fun setCategoryValue(value: String) {
        categoryValue = value
    }

    override fun getItemId(item: SimpleProduct): String {
        return if (item.type == "2") item.id else item.spId
    }

    /**
     * categoryValue is read when each record is built, so a value set through setCategoryValue
     * applies only to records created after that call.
     */
    override fun createLogBean(position: Int, item: SimpleProduct): BaseFeedItem {
        return BaseFeedItem(
            getItemId(item), getItemType(item.type), categoryValue, null, null, position,
            position.toString(), false, "post_detail", null, null, "goods_revelant_page"
        )
    }

    fun getItemType(type: String?): String {
        return if (type == "2") "deal" else "sp"
    }
}
