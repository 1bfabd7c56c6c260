/*
 * Records horizontal impressions of tag items on the SP home screen. Each item's id is its resId.
 * The log bean marks position_type "h", uses fixed "sphome" page and rip values, and adds the
 * fromMode given at construction, which defaults to "feed_list".
 */
package app.feed

import app.discover.TagGroup
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

class SpHomeImpression(
    private val fromMode: String = "feed_list"
) : SingleItemImpression<TagGroup.TagItem>() {
    override fun getItemId(item: TagGroup.TagItem): String {
        return item.resId
    }

    override fun createLogBean(position: Int, item: TagGroup.TagItem): BaseFeedItem {
        val extra: HashMap<String, Any> = HashMap()
        extra["position_type"] = "h"
        return BaseFeedItem().apply {
            this.id = getItemKey(item)
            this.type = item.resType
            this.position = position
            this.rip = "sphome"
            this.from_page = "sphome"
            this.from_model = fromMode
            this.sub_model = "sp_list"
            // Stamped with the current time when the bean is built.
            setCreateTime(System.currentTimeMillis())
            this.extra = extra
        }
    }
}
