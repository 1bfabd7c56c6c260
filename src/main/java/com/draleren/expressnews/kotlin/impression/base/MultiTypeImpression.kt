/*
 * Records item exposures for a list whose rows can be of several kinds. It builds a BaseFeedItem
 * for each exposed row and posts batches on the EventBus as an ImpressionLogEvent. Rows that hold
 * their own inner list or carousel are mapped, by an integer type or a string's hashCode, to a
 * SingleItemImpression. That nested impression is re-anchored, reset and re-run whenever its outer
 * row is exposed or the list is checked again. Scroll exposures queue through pendingLogs and
 * pendingIds, which come from BaseImpression. A manual pass through exposeVisibleItems either
 * posts at once or, when repeats are not allowed, holds its beans in pendingLogs2 until
 * onPrepareScroll.
 */
package com.draleren.expressnews.kotlin.impression.base

import android.text.TextUtils
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.draleren.expressnews.kotlin.utils.logDebug
import event.ImpressionLogEvent

/**
 * 描述:  多类型列表的列表曝光（包含多种item的列表）
 */
abstract class MultiTypeImpression<T>(
        spanCount: Int = 1,
        fullExpose: Boolean = true,
) : BaseImpression<T>(spanCount, fullExpose) {

    /**
     * Beans from exposeVisibleItems when allowRepeat is false; they are held here until
     * onPrepareScroll sends them, and pendingKeys keeps the same key from being queued twice
     * before then.
     */
    private val pendingLogs2 = ArrayList<BaseFeedItem>()
    private val pendingKeys = ArrayList<String>()
    private var allowRepeat//是否可以重复上报
            = false

    //当前使用的类型
    private var currentType = ""

    // False while the host page is in the background (its onPause); exposures are not recorded then.
    private var pageVisible = true

    //根据自定义类型对应不同的带容器父View的子View，如（列表、轮播）的曝光管理类
    private val impressionsByType = SparseArrayCompat<SingleItemImpression<*>>()

    /**
     * Logs the positions in the batch, posts it, then clears the list that was passed in, so the
     * same buffer (pendingLogs or pendingLogs2) can be filled again.
     */
    override fun onLogsReady(impLogBeans: ArrayList<BaseFeedItem>) {
        if (impLogBeans.isEmpty()) return
        val builder = StringBuilder()
        builder.append("logImpression start---")
        impLogBeans.forEach {
            builder.append(" pos:" + it.position + " ")
        }
        logDebug("logImpression: " + builder.append("logImpression end---"), TAG)
        EventBus.getInstance().post(ImpressionLogEvent(impLogBeans))
        impLogBeans.clear()
    }

    /**
     * An item leaving view is queued only if the time since its createTime reaches MAX_LOG_COUNT.
     * Either way it is dropped from logMap, and its key leaves pendingIds, so a later exposure can
     * queue it again.
     */
    override fun removeImpression(id: String) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        logMap[id]?.let {
            //曝光达到一定时长才记录
            if (currentTimeMillis - it.createTime >= MAX_LOG_COUNT) {
                pendingLogs.add(it)
            }
            logMap.remove(id)
        }
        pendingIds.remove(id)
    }

    override fun onItemExposed(position: Int) {
        if (!pageVisible) return
        val item = itemList[position]
        // This runs before the bean check, so a container row still drives its nested impression
        // even when createLogBean returns null.
        refreshImpression(item, false)
        //如果是容器布局（列表，轮播）
        //没有code直接返回，没法发送曝光
        val key = getItemKey(item)
        val feedItem = createLogBean(position + 1, item)
        if (feedItem == null) return
        // If logMap already holds a bean for this key, that earlier bean, with its original
        // createTime, is queued instead of the new one. Otherwise the fresh bean is stamped with
        // the current time.
        val oldItem = logMap[key]
        if (oldItem == null) {
            //避免重复
            if (!pendingIds.contains(key)) {
                feedItem.createTime = System.currentTimeMillis()
                pendingLogs.add(feedItem)
                pendingIds.add(key)
            }
        } else {
            if (!pendingIds.contains(key)) {
                pendingLogs.add(oldItem)
                pendingIds.add(key)
            }
            logMap.remove(key)
        }
    }

    /**
     * 清理记录方便底部刷新重新计算
     */
    override fun resetHistory(keepImpLog: Boolean) {
        super.resetHistory(keepImpLog)
        //可以曝光再清理现存的曝光
        val size = impressionsByType.size()
        if (size > 0) {
            for (i in 0 until size) {
                impressionsByType.valueAt(i).resetHistory()
            }
        }
    }


    /**
     * 添加或者更新RecyclerView，记录定位view
     */
    override fun attachRecyclerView(view: RecyclerView?) {
        super.attachRecyclerView(view)
        // Each nested impression gets the outer RecyclerView as its anchor; impressions registered
        // after this call are not anchored here.
        val size = impressionsByType.size()
        if (size > 0) {
            for (i in 0 until size) {
                impressionsByType.valueAt(i).setAnchorView(view)
            }
        }
    }

    /**
     * 刷新容器类型item（列表、轮播）的子曝光
     */
    private fun refreshImpression(item: T, resetHistory: Boolean = false) {
        // Does nothing when findImpression returns null (the default) or the nested impression has
        // no recyclerView yet.
        findImpression(item)?.let {
            it.recyclerView?.let { view -> it.startExposure(view, resetHistory) }
        }
    }


    /**
     * 手动检查并且触发所有容器View的曝光统计
     */
    open fun exposeVisibleItems(recyclerView: RecyclerView) {
        // Clears history first, then logs every currently visible row with a 1-based position
        // (index 3 gives position 4). With allowRepeat the beans are posted at the end of this
        // call; otherwise they wait in pendingLogs2.
        resetHistory(true)

        val itemsApply = itemList
        val expose = getExposedPositions(recyclerView)

        expose?.forEach {
            val i = it.toInt()
            val itemApply = itemsApply[i]
            val feedItem = createLogBean(i + 1, itemApply)
            if (feedItem != null) {
                feedItem.createTime = System.currentTimeMillis()
                val key = getItemKey(itemApply)
                if (allowRepeat) {
                    pendingLogs.add(feedItem)
                    pendingIds.add(key)
                } else if (!pendingKeys.contains(key)) {
                    pendingKeys.add(key)
                    pendingLogs2.add(feedItem)
                    pendingIds.add(key)
                }
            }
            //刷新子item曝光
            refreshImpression(itemApply, true)
        }

        //完成曝光项上报
        onLogsReady(pendingLogs)
    }

    override fun onPrepareScroll() {
        if (pendingLogs2.size > 0) {
            // Sends the held manual batch and clears pendingKeys, so the next manual pass can
            // queue the same keys again.
            onLogsReady(pendingLogs2)
            pendingKeys.clear()
        }
    }

    /**
     * 注册经常性变动的曝光容器（轮播和列表）根据卡片的特定标识
     * @param type 特定标识
     * @param impression 曝光管理类
     */
    fun registerImpression(type: Int, impression: SingleItemImpression<*>) {
        // With SparseArrayCompat, appending a type that is already present replaces the earlier
        // impression.
        impressionsByType.append(type, impression)
    }

    /**
     * 注册经常性变动的曝光容器（轮播和列表）根据卡片的特定标识
     * @param type 特定标识
     * @param impression 曝光管理类
     */
    fun registerImpressionByType(type: String, impression: SingleItemImpression<*>) {
        // String types share the integer key space through hashCode, so strings with equal hashes,
        // or a hash equal to an integer type, use the same slot.
        impressionsByType.append(type.hashCode(), impression)
    }

    fun clearImpressions() {
        impressionsByType.clear()
    }

    /**
     * 获取对应的曝光管理类
     */
    fun getImpression(type: Int): SingleItemImpression<*>? = impressionsByType[type]

    /**
     * 查询对应的曝光管理类
     */
    open fun findImpression(item: T): SingleItemImpression<*>? = null


    /**
     * 获取对应的曝光管理类
     */
    fun getImpressionByType(type: String): SingleItemImpression<*>? =
            impressionsByType[type.hashCode()]

    fun getCurrentType() = currentType
    fun setCurrentType(currentType: String) {
        this.currentType = currentType
    }

    //是否可以重复上报，同一个itemCode可以多次上报
    fun setPageVisible(visible: Boolean) {
        // While false, onItemExposed ignores every exposure; nothing skipped then is replayed when
        // it turns true again.
        pageVisible = visible
    }

    fun setAllowRepeat(allowRepeat: Boolean) {
        this.allowRepeat = allowRepeat
    }

}
