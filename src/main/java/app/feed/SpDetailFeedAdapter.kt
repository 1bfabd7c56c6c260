/*
 * Produces impression records for a subject detail feed. Only rows of data type 2 carry an sp and
 * are logged, and each record's position counts sp rows alone.
 */
package app.feed

import app.discover.SubjectNode
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression
import com.draleren.expressnews.kotlin.utils.isNotEmptyString

class SpDetailFeedAdapter : MultiTypeImpression<SubjectNode>(2) {

    private var fromModel = ""

    override fun getItemId(item: SubjectNode): String {
        return if (item.dataType == 2) {
            item.spDetail.spId
        } else {
            "0"
        }
    }

    override fun createLogBean(position: Int, item: SubjectNode): BaseFeedItem? {
        if (item.dataType != 2) return null
        // For data types [1, 2, 1, 2] and position 3, toSpPosition(2) gives 2 - 1 = 1, so the
        // record's position is 2.
        val spPosition = toSpPosition(position - 1)
        val bean = BaseFeedItem()
        bean.id = getItemId(item)
        bean.type = "sp"
        bean.position = spPosition + 1
        bean.rip = "sp_subject"
        bean.from_page = "sp_subject"
        // from_model keeps BaseFeedItem's default until setFromModel supplies a non-empty value.
        if (fromModel.isNotEmptyString()) {
            bean.from_model = fromModel
        }
        bean.sub_model = "feed_list"
        bean.createTime = System.currentTimeMillis()
        val other = HashMap<String, Any>()
        other["dealId"] = item.spDetail.dealId
        other["position_type"] = "v"
        bean.extra = other
        return bean
    }

    fun setFromModel(data: String) {
        fromModel = data
    }

    // Position among sp items only, skipping the entries of data type 1 before it
    private fun toSpPosition(position: Int): Int {
        var spOffset = 0
        val data = itemList
        // Indexing itemList requires position to be no larger than its size.
        for (index in 0 until position) {
            if (data[index].dataType == 1) {
                spOffset++
            }
        }
        return position - spOffset
    }
}
