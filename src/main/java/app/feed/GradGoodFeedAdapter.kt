/*
 * Flattens home modules into a vertical list of typed rows (title, tag, sp, more) and builds
 * vertical impression records for those rows. For each module it also registers a nested
 * horizontal impression under the key of type plus index. findImpression and the typed getters
 * rebuild that key later, and findImpression refills the impression with the module's current
 * list. Rows whose items belong to a nested impression get no record of their own. submitData
 * reads showTitle and findImpression reads spItems, so each must be set before the call that reads
 * it.
 */
package app.feed

import app.discover.HomeModule
import app.discover.SpItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.impression.base.MultiTypeImpression
import com.draleren.expressnews.kotlin.impression.base.SingleItemImpression

class GradGoodFeedAdapter : MultiTypeImpression<Pair<String, HomeModule>>() {

    private var showTitle = true
    /**
     * Product list for the "seen" module; it is not taken from HomeModule and is pushed into that
     * module's nested impression on every findImpression call.
     */
    private var spItems: List<SpItem>? = null

    companion object {
        const val TYPE_MODULE_TITLE = "title"
        const val TYPE_MODULE_TAG = "tag"
        const val TYPE_MODULE_TAG_MORE = "more"
        const val TYPE_MODULE_SP = "sp"
    }

    fun submitData(data: ArrayList<HomeModule>) {
        clearImpressions()
        val modules = mutableListOf<Pair<String, HomeModule>>()
        // Row layout per module: ranking and recommendation types get one title row, tag groups
        // get title, tag and more rows, content groups get title, sp and more rows, and "seen"
        // gets a title row only while showTitle is true. A module of any other type adds no rows
        // and registers nothing.
        data.forEach { v ->
            when (v.type) {
                "soaring", "hotSingleProduct",
                "subject", "personalized" -> {
                    modules.add(Pair(TYPE_MODULE_TITLE, v))
                    // The key is type followed by index, so type "soaring" with index 3 gives
                    // "soaring3".
                    registerImpressionByType("${v.type}${v.index}", SpHorizonalImpression(v.type, v.getGoodTitle()))
                }
                "hotCategory", "tagAgg",
                "hotBrand", "hotStore" -> {
                    modules.add(Pair(TYPE_MODULE_TITLE, v))
                    modules.add(Pair(TYPE_MODULE_TAG, v))
                    registerImpressionByType("${v.type}${v.index}", SpHomeImpression(v.getGoodTitle()))
                    modules.add(Pair(TYPE_MODULE_TAG_MORE, v))
                }
                "seen" -> {
                    if (showTitle) modules.add(Pair(TYPE_MODULE_TITLE, v))
                    registerImpressionByType("${v.type}${v.index}", SpHorizonalImpression(v.type, v.getGoodTitle()))
                }
                "contentPostAgg", "contentAgg" -> {
                    modules.add(Pair(TYPE_MODULE_TITLE, v))
                    modules.add(Pair(TYPE_MODULE_SP, v))
                    registerImpressionByType("${v.type}${v.index}", SpContentAggHImpression(v.getGoodTitle()))
                    modules.add(Pair(TYPE_MODULE_TAG_MORE, v))
                }
            }
        }
        setData(modules)
    }

    fun setShowTitle(flag: Boolean) {
        showTitle = flag
    }

    fun setSpItems(list: List<SpItem>?) {
        spItems = list
    }

    /**
     * Returns the module's nested impression for any of its rows, title and more rows included,
     * after loading it with the matching list: products for ranking and content groups, tags for
     * tag groups, spItems for "seen". A null type, or no registration under the key, gives null.
     */
    override fun findImpression(item: Pair<String, HomeModule>): SingleItemImpression<*>? {
        val good = item.second
        val type = good.type ?: return null
        return getImpressionByType(type + good.index)?.also { i ->
            when (type) {
                "soaring" -> {
                    (i as? SpHorizonalImpression)?.setData(good.soaring?.spList)
                }
                "hotSingleProduct" -> {
                    (i as? SpHorizonalImpression)?.setData(good.hotSingleProduct?.spList)
                }
                "personalized" -> {
                    (i as? SpHorizonalImpression)?.setData(good.personalized?.spList)
                }
                "subject" -> {
                    (i as? SpHorizonalImpression)?.setData(good.subject?.spList)
                }
                "hotCategory" -> {
                    (i as? SpHomeImpression)?.setData(good.hotCategory?.tags)
                }
                "tagAgg" -> {
                    (i as? SpHomeImpression)?.setData(good.tagAgg?.tags)
                }
                "hotBrand" -> {
                    (i as? SpHomeImpression)?.setData(good.hotBrand?.tags)
                }
                "hotStore" -> {
                    (i as? SpHomeImpression)?.setData(good.hotStore?.tags)
                }
                "seen" -> {
                    // 我看过的
                    (i as? SpHorizonalImpression)?.setData(spItems)
                }
                "contentPostAgg" -> {
                    (i as? SpContentAggHImpression)?.setData(good.contentPostAgg?.spList)
                }
                "contentAgg" -> {
                    (i as? SpContentAggHImpression)?.setData(good.contentAgg?.spList)
                }
            }
        }
    }

    /**
     * Uses the module's own id where it has one and its index otherwise. Title and more rows get
     * their row kind appended so they stay distinct from the middle row: a hotBrand with id 42
     * gives "42title", "42" and "42more".
     */
    override fun getItemId(item: Pair<String, HomeModule>): String {
        val impressionId = when(item.second.type) {
            null -> "-1"
            "soaring" -> {
                // 飙升榜
                "${item.second.index}"
            }
            "hotSingleProduct" -> {
                "${item.second.index}"
            }
            "personalized" -> {
                // 为你推荐
                "${item.second.index}"
            }
            "subject" -> {
                // 专题
                "${item.second.subject?.id ?: -1}"
            }
            "hotCategory" -> {
                // 品类
                "${item.second.hotCategory?.id ?: -1}"
            }
            "tagAgg" -> {
                "${item.second.tagAgg?.id ?: -1}"
            }
            "hotBrand" -> {
                // 品牌
                "${item.second.hotBrand?.id ?: -1}"
            }
            "hotStore" -> {
                // 商家
                "${item.second.hotStore?.id ?: -1}"
            }
            "seen" -> {
                // 我看过的
                "${item.second.index}"
            }
            "contentPostAgg" -> {
                item.second.contentPostAgg?.id ?: "-1"
            }
            "contentAgg" -> {
                item.second.contentAgg?.id ?: "-1"
            }
            else -> "-1"
        }
        // An empty or "-1" id falls back to the index, which covers a null type or a missing
        // nested object; a subject with no subject object at index 5 gives "5".
        val rip = if (impressionId.isEmpty() || impressionId == "-1") {
            "${item.second.index}"
        } else impressionId
        return if (item.first == TYPE_MODULE_TITLE || item.first == TYPE_MODULE_TAG_MORE) "$rip${item.first}" else rip
    }

    override fun createLogBean(position: Int, item: Pair<String, HomeModule>): BaseFeedItem? {
        val good = item.second
        val type = good.type ?: return buildFeedItem(position, item, good)
        return when (type) {
            "hotCategory",
            "tagAgg",
            "hotBrand",
            "hotStore" -> {
                // The tag row's items belong to the SpHomeImpression registered for this module,
                // and the sp row of content groups below works the same way, so no vertical record
                // is built for either row.
                if (item.first == TYPE_MODULE_TAG) return null
                return buildFeedItem(position, item, good)
            }
            "contentPostAgg",
            "contentAgg" -> {
                if (item.first == TYPE_MODULE_SP) return null
                return buildFeedItem(position, item, good)
            }
            else -> buildFeedItem(position, item, good)
        }
    }

    /**
     * In a vertical record, position_type "v" sets it apart from the "h" used by nested
     * impressions, type holds the row kind rather than the module type, and from_model holds the
     * module title.
     */
    private fun buildFeedItem(position: Int, item: Pair<String, HomeModule>, gradGood: HomeModule): BaseFeedItem {
        val extra = HashMap<String, Any>()
        extra["position_type"] = "v"
        return BaseFeedItem().apply {
            id = getItemId(item)
            type = item.first
            this.position = position
            rip = "sphome"
            from_page = "sphome"
            from_model = gradGood.getGoodTitle()
            this.createTime = System.currentTimeMillis()
            this.extra = extra
        }
    }

    /**
     * Returns an empty title when the nested object or its title is null, or when the type is
     * unknown.
     */
    private fun HomeModule.getGoodTitle(): String {
        return when (type) {
            "soaring" -> soaring?.title ?: ""
            "hotSingleProduct" -> hotSingleProduct?.title ?: ""
            "subject" -> subject?.title ?: ""
            "hotCategory" -> hotCategory?.title ?: ""
            "tagAgg" -> tagAgg?.title ?: ""
            "hotBrand" -> hotBrand?.title ?: ""
            "hotStore" -> hotStore?.title ?: ""
            "personalized" -> personalized?.title ?: ""
            "contentPostAgg" -> contentPostAgg?.title ?:""
            "seen" -> "我看过的"
            "contentAgg" -> contentAgg?.title ?: ""
            else -> ""
        }
    }

    /**
     * The hard cast throws if nothing of this class is registered under type plus index, so
     * callers must pass a pair that submitData registered with this class.
     */
    fun getSpHorizonalImpression(type: String, index: Int): SpHorizonalImpression {
        return getImpressionByType("$type$index") as SpHorizonalImpression
    }

    fun getSpTagAggImpression(type: String, index: Int): SpHomeImpression {
        return getImpressionByType("$type$index") as SpHomeImpression
    }

    fun getSpContentAggImpression(type: String, index: Int): SpContentAggHImpression {
        return getImpressionByType("$type$index") as SpContentAggHImpression
    }
}
