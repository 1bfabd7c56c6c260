/*
 * Builds impression log beans for vertical SP lists, where the tracking fields depend on the tag
 * type given at construction. createLogBean maps the tag type to page, rip, model and extra
 * strings and fills a BaseFeedItem with them. It then adds a map holding position type "v", the
 * item's dealId and, when present, the AB-test value. setCategoryName lets the model name change
 * after construction.
 */
package app.feed

import app.discover.SpItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression
import com.draleren.expressnews.kotlin.utils.isNotEmptyString

class SpListImpression(
    private val tagType: Int = 0,
    private val categoryId: String? = null,
    private var categoryName: String? = null
) : MultiTypeImpression<SpItem>(2, true) {
    override fun getItemId(item: SpItem): String {
        // A null spId becomes an empty id.
        return item.spId ?: ""
    }

    override fun createLogBean(position: Int, item: SpItem): BaseFeedItem? {
        var fromModel = categoryName
        var subModel: String = ""
        val fromPage: String
        val rip: String
        val extra: String

        // Tracking fields depend on the tag type of the list
        when (tagType) {
            1, 3 -> {
                fromPage = "sp_subject"
                rip = "sp_subject"
                extra = "feed_list"
                fromModel = ""
            }
            7 -> {
                fromPage = "sphome"
                rip = "sphome"
                subModel = "recommendsp"
                extra = "feed_list"
            }
            8 -> {
                fromPage = "sphome"
                rip = "sphome"
                extra = "category_list"
            }
            4 -> {
                // Only the "GuessLike" category gets values: page, rip and extra all become
                // "personalizedsp" and the model becomes "spflow". Other categories leave all
                // three empty and keep the category name as the model.
                if ("GuessLike" == categoryId) {
                    rip = "personalizedsp"
                    fromModel = "spflow"
                } else {
                    rip = ""
                }
                fromPage = rip
                extra = fromPage
            }
            5 -> {
                fromPage = "chart_home|sp"
                rip = ""
                extra = "sp_click"
                // Example: with the category name "Top榜" the model becomes "spcategoryhotsp"; any
                // other name passes through unchanged.
                fromModel = if (fromModel == "Top榜") {
                    "spcategoryhotsp"
                } else {
                    fromModel
                }
            }
            else -> {
                fromPage = "spcategoryhotsp"
                rip = ""
                extra = "feed_list"
            }
        }
        val itemModel = BaseFeedItem(
            getItemKey(item),
            "sp",
            fromModel,
            "",
            rip,
            position,
            position.toString(),
            false,
            fromPage,
            "","",
            extra
        )
        // sub_model is set only for tag type 7, the one branch that gives a non-empty subModel.
        if (subModel.isNotEmptyString()) {
            itemModel.sub_model = subModel
        }
        itemModel.setCreateTime(System.currentTimeMillis())

        val extraMap: HashMap<String, Any> = HashMap()
        extraMap["position_type"] = "v" // h-水平位置 v-垂直位置
        extraMap["dealId"] = item.dealId
        // abtest is added only when protocolApi is non-null.
        protocolApi?.let {
            extraMap["abtest"] = protocolApi!!
        }
        itemModel.extra = extraMap
        return itemModel
    }

    fun setCategoryName(cName: String?) {
        categoryName = cName
    }

}
