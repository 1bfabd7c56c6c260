/*
 * Tracks exposure for a list with a single kind of item, for example as the nested impression
 * inside a MultiTypeImpression row. Each key is queued at most once while it stays in pendingIds,
 * and batches go to reportImpressions. startExposure can reset history first and then runs an
 * idle-state check on the given RecyclerView.
 */
package com.draleren.expressnews.kotlin.impression.base

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem

/**
 * 描述: 单类型列表的列表曝光（比如不是多type混和的频道列表）
 */
abstract class SingleItemImpression<T>(fullExpose: Boolean = true) : BaseImpression<T>(1, fullExpose) {

    override fun onLogsReady(impLogBeans: ArrayList<BaseFeedItem>) {
        reportImpressions(impLogBeans)
    }

    override fun removeImpression(id: String) {
        // A key that is already queued is left alone; a bean that passes the time check adds its
        // key to pendingIds.
        if (TextUtils.isEmpty(id) || pendingIds.contains(id)) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        logMap[id]?.let {
            //曝光达到一定时长才记录
            if (currentTimeMillis - it.createTime >= MAX_LOG_COUNT) {
                pendingLogs.add(it)
                pendingIds.add(id)
            }
            logMap.remove(id)
        }
    }

    override fun onItemExposed(position: Int) {
        val item = itemList[position]
        val key = getItemKey(item)
        // Empty keys are never logged.
        if (TextUtils.isEmpty(key) || pendingIds.contains(key)) {
            return
        }
        val feedItem = createLogBean(position + 1, item)
        if (feedItem != null) {
            feedItem.createTime = System.currentTimeMillis()
            pendingLogs.add(feedItem)
            pendingIds.add(key)
        }
    }

    fun startExposure(recyclerView: RecyclerView, resetHistory: Boolean) {
        if (resetHistory) {
            resetHistory()
        }
        onRecyclerIdle(recyclerView)
    }
}
