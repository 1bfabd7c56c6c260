/*
 * Tracks which list items in a RecyclerView reach an exposure threshold and turns them into
 * impression log beans for upload. A scroll listener feeds forward and backward scroll deltas into
 * position comparisons that record newly exposed items and report items that fall below the
 * threshold. Idle scrolls and app bar offset changes trigger a full recount that subclasses
 * receive through onItemExposed and onLogsReady. Positions from the layout manager are shifted by
 * offset so they index itemList, and an optional anchor view adds a second clipping rectangle for
 * horizontal lists. attachRecyclerView must run before the scroll callbacks do anything.
 */
package com.draleren.expressnews.kotlin.impression.base

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import analytics.LogUploader
import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.BaseFeedItem
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.google.android.material.appbar.AppBarLayout
import com.draleren.expressnews.kotlin.utils.logDebug
import org.json.JSONArray

/**
 * spanCount sizes every position array, and fullExpose picks an exposure ratio of 1 or 0.8.
 */
abstract class BaseImpression<T>(
    private val spanCount: Int = 1,
    private val fullExpose: Boolean = true
) {

    val TAG = javaClass.simpleName
    val MAX_LOG_COUNT = 1000

    var recyclerView: RecyclerView? = null
        private set
    /**
     * Adapter positions before the first itemList entry; subtracting it turns an adapter position
     * into an itemList index. For example, with one header and offset 1, adapter position 3 maps
     * to itemList[2].
     */
    var offset = 0
    var protocolApi: AbTest? = null

    val itemList: MutableList<T> = ArrayList()

    /**
     * Passed unchanged to onLogsReady on each idle pass; nothing in this class adds to it, so
     * filling it is up to subclasses.
     */
    protected val pendingLogs = ArrayList<BaseFeedItem>()
    /**
     * Keyed by getItemKey, so each item gets at most one log bean until resetHistory clears the
     * map.
     */
    protected val logMap = HashMap<String, BaseFeedItem>()
    protected val pendingIds = ArrayList<String>()

    private var lastLogBean: BaseFeedItem? = null

    /**
     * Per-span positions from the last callback; they start as zeros and only become -1 through
     * resetPositions.
     */
    private val lastPositions = IntArray(spanCount)
    private val firstPositions = IntArray(spanCount)
    private val firstFullPositions = IntArray(spanCount)
    private val lastFullPositions = IntArray(spanCount)

    private val recyclerRect = Rect()
    private val anchorRect = Rect()
    private var anchorView: View? = null

    /**
     * With fullExpose false, an item counts as exposed once 80% of its extent lies inside the
     * visible bounds.
     */
    private val exposeRatio = if (fullExpose) 1f else 0.8f

    abstract fun removeImpression(residentString: String)
    abstract fun getItemId(`object`: T): String
    abstract fun createLogBean(position: Int, `object`: T): BaseFeedItem?
    abstract fun onItemExposed(position: Int)
    abstract fun onLogsReady(logs: ArrayList<BaseFeedItem>)

    fun setData(list: List<T>?) {
        itemList.clear()
        if (list != null) {
            itemList.addAll(list)
        }
        // The anchor rect is cleared so setAnchorView and ensureAnchorRect measure it again after
        // the data changes.
        anchorRect.setEmpty()
    }

    fun setAnchorView(view: View?) {
        // The view is processed again when it is a new anchor or when its rect has not been
        // measured yet.
        if (view != anchorView || anchorRect.isEmpty) {
            anchorRect.setEmpty()
            if (view != null) {
                // Posting defers the measurement until after layout, when the global visible rect
                // has real bounds.
                view.post { view.getGlobalVisibleRect(anchorRect) }
                if (view is AppBarLayout) {
                    // When the app bar collapses or expands, the visible area changes without the
                    // list scrolling, so the rect is measured again and a full recount runs.
                    view.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, _ ->
                        val rv = recyclerView ?: return@OnOffsetChangedListener
                        appBarLayout.getGlobalVisibleRect(anchorRect)
                        onRecyclerIdle(rv)
                    })
                }
            }
            anchorView = view
        }
    }

    open fun attachRecyclerView(target: RecyclerView?) {
        // Order matters: the listener and reset sentinels must exist before the anchor lookup,
        // which may start measuring.
        recyclerView = target
        attachScrollListener()
        resetPositions()
        findScrollableParent()
    }

    fun onRecyclerIdle(recyclerView: RecyclerView) {
        // Subclasses get one onItemExposed call per exposed itemList index, then the pending logs
        // in a single batch.
        val exposedPositions = getExposedPositions(recyclerView)
        logDebug("idle pos list $exposedPositions", TAG)
        if (exposedPositions != null) {
            for (pos in exposedPositions) {
                onItemExposed(pos)
            }
        }
        onLogsReady(pendingLogs)
    }

    fun reportImpressions(impLogBeans: ArrayList<BaseFeedItem>) {
        // An empty batch returns before any state changes, so lastLogBean keeps the previous first
        // bean.
        if (impLogBeans.isEmpty()) return

        var jsonArray: JSONArray? = null
        try {
            jsonArray = JSONArray(JSON.toJSONString(impLogBeans, SerializerFeature.DisableCircularReferenceDetect))
            // A batch whose first bean matches the previous batch's first bean by position,
            // createTime and id is treated as a repeat. It returns without clearing or uploading.
            if (lastLogBean != null && lastLogBean!!.position == impLogBeans[0].position &&
                lastLogBean!!.createTime == impLogBeans[0].createTime &&
                TextUtils.equals(lastLogBean!!.id, impLogBeans[0].id)) {
                return
            }
            lastLogBean = impLogBeans[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The caller's list is emptied before the upload, so the same beans are not sent again
        // from it.
        impLogBeans.clear()
        LogUploader.getInstance().uploadLog(jsonArray)
    }

    // When keepImpLog is false, the collected impression logs are discarded as well.
    @JvmOverloads
    open fun resetHistory(keepImpLog: Boolean = false) {
        // Position arrays go back to -1, so the next scroll in either direction treats every
        // exposed position as changed.
        pendingIds.clear()
        resetPositions()
        if (!keepImpLog) {
            logMap.clear()
            pendingLogs.clear()
        }
    }

    private fun attachScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                handleScrollState(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * pos must already be an itemList index, with offset removed.
     */
    private fun recordImpression(pos: Int) {
        val item = itemList[pos]
        val id = getItemKey(item)
        if (logMap[id] == null) {
            // Log beans use one-based positions, so itemList[0] is logged as position 1;
            // createTime is stamped only when the bean is first created.
            val logBean = createLogBean(pos + 1, item)
            logBean?.let {
                it.createTime = System.currentTimeMillis()
                logMap[id] = it
            }
        }
        logDebug("inputImpreLogData,pos:$pos", TAG)
    }

    fun getExposedPositions(recyclerView: RecyclerView): List<Int>? {
        if (recyclerView.layoutManager == null) return null
        // The list's on-screen rect is cached after the first measurement and reused for every
        // visibility check.
        if (recyclerRect.isEmpty) {
            recyclerView.getGlobalVisibleRect(recyclerRect)
        }

        val layoutManager = recyclerView.layoutManager!!
        return when (layoutManager) {
            is LinearLayoutManager -> {
                val firstExposedPosArray = getFirstExposedPositions(layoutManager)
                val lastExposedPosArray = getLastExposedPositions(layoutManager)
                val positions = ArrayList<Int>()
                // The scan runs from the first span's first exposed index to the last span's last
                // exposed index; -1 sentinels fall outside itemList and are dropped.
                for (i in firstExposedPosArray[0]..lastExposedPosArray[spanCount - 1]) {
                    if (i in 0 until itemList.size) {
                        positions.add(i)
                    }
                }
                logDebug("get exposed list:$positions", TAG)
                positions
            }
            is StaggeredGridLayoutManager -> {
                // Raw adapter positions are used here, so the range check below adds offset
                // instead of subtracting it.
                val firstExposedPosArray = findFirstVisibleItemPositions(layoutManager).also { it.sort() }
                val lastExposedPosArray = findLastVisibleItemPositions(layoutManager).also { it.sort() }
                val positions = ArrayList<Int>()
                for (i in firstExposedPosArray[0]..lastExposedPosArray[spanCount - 1]) {
                    // With offset 1 and 10 items, adapter positions 1 to 10 qualify, and each must
                    // also meet the exposure ratio.
                    if (i in offset until (itemList.size + offset) && isPositionVisible(i, layoutManager)) {
                        positions.add(i)
                    }
                }
                val list = ArrayList<Int>(positions.size)
                for (i in positions) list.add(i - offset)
                logDebug("get exposed list:$list", TAG)
                list
            }
            else -> null
        }
    }

    private fun handleScrollState(recyclerView: RecyclerView, newState: Int) {
        if (recyclerView.layoutManager == null) return
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> onRecyclerIdle(recyclerView)
            else -> {}
        }
    }

    private fun handleScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (recyclerView.layoutManager == null) return
        val layoutManager = recyclerView.layoutManager!!
        // Horizontal linear lists are judged by dx and everything else by dy; a zero delta goes to
        // onScrollStopped.
        val scrollDelta = if (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL) dx else dy
        when {
            scrollDelta > 0 -> onScrollForward(layoutManager)
            scrollDelta < 0 -> onScrollBackward(layoutManager)
            else -> onScrollStopped(layoutManager)
        }
    }

    /**
     * The default key is the item id; overriding it changes how logMap and removeImpression
     * identify an item.
     */
    open fun getItemKey(`object`: T): String {
        return getItemId(`object`)
    }

    open fun onScrollForward(layoutManager: RecyclerView.LayoutManager) {
        // Scrolling forward brings items in at the trailing edge, so the last exposed positions
        // are compared with the previous ones.
        val posArray = getLastExposedPositions(layoutManager)
        if (!hasValidPosition(posArray)) return
        onPrepareScroll()
        // Items are recorded only when the set of trailing positions changes, which avoids repeat
        // work on every pixel of scroll.
        if (!posArray.contentEquals(lastPositions)) {
            copyArray(posArray, lastPositions)
            val maxPos = itemList.size - 1
            val changedPositions = lastPositions.filter { it > -1 && it <= maxPos }
            changedPositions.forEach { recordImpression(it) }
        }
        // Leading-edge items are the ones leaving, so the first visible positions are checked and
        // any that remain after filtering go to removeImpression.
        val exposedPosArray = collectExposedPositions(layoutManager, true)
        if (!exposedPosArray.contentEquals(lastFullPositions)) {
            copyArray(exposedPosArray, lastFullPositions)
            val hiddenMaxPos = itemList.size - 1
            val hiddenPositions = lastFullPositions.filter { it > -1 && it <= hiddenMaxPos }
            hiddenPositions.forEach {
                logDebug("putRemoveImpreLogData,id:$it", TAG)
                removeImpression(getItemKey(itemList[it]))
            }
        }
    }

    open fun onScrollBackward(layoutManager: RecyclerView.LayoutManager) {
        // The validity check uses the last exposed positions in both directions, so a list with no
        // exposed item at its trailing end skips backward handling.
        if (!hasValidPosition(getLastExposedPositions(layoutManager))) return
        onPrepareScroll()
        val posArray = getFirstExposedPositions(layoutManager)
        if (!posArray.contentEquals(firstPositions)) {
            copyArray(posArray, firstPositions)
            val maxPos = itemList.size - 1
            val changedPositions = firstPositions.filter { it > -1 && it <= maxPos }
            changedPositions.forEach { recordImpression(it) }
        }
        // Mirrors onScrollForward: trailing-edge items leave when scrolling backward.
        val exposedPosArray = collectExposedPositions(layoutManager, false)
        if (!exposedPosArray.contentEquals(firstFullPositions)) {
            copyArray(exposedPosArray, firstFullPositions)
            val hiddenMaxPos = itemList.size - 1
            val hiddenPositions = firstFullPositions.filter { it > -1 && it <= hiddenMaxPos }
            hiddenPositions.forEach {
                logDebug("putRemoveImpreLogData,id:$it", TAG)
                removeImpression(getItemKey(itemList[it]))
            }
        }
    }

    open fun onScrollStopped(layoutManager: RecyclerView.LayoutManager) {}

    open fun onPrepareScroll() {}

    private fun isVisibleOrVertical(pos: Int, layoutManager: RecyclerView.LayoutManager): Boolean {
        // Only a horizontal linear list is checked against the anchor; every other layout passes.
        return if (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL) {
            isPositionVisible(pos, layoutManager)
        } else {
            true
        }
    }

    private fun isPositionVisible(pos: Int, layoutManager: RecyclerView.LayoutManager): Boolean {
        var result = false
        val itemRect = Rect()
        // A position with no laid-out view is not visible.
        layoutManager.findViewByPosition(pos)?.let { itemView ->
            itemView.getGlobalVisibleRect(itemRect)
            when {
                layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL -> {
                    var visibleRatio = calcVisibleRatio(itemRect.left, itemRect.right, recyclerRect.left, recyclerRect.right, itemView.width)
                    if (anchorView != null) {
                        // The list rect is measured again here, so the cached value reflects the
                        // list's current place inside the anchor, such as an app bar that moves.
                        recyclerView!!.getGlobalVisibleRect(recyclerRect)
                        ensureAnchorRect()
                        // The item's horizontal ratio is scaled by how much of the list itself is
                        // inside the anchor vertically. For example, 1.0 times 0.5 gives 0.5,
                        // which fails both thresholds.
                        visibleRatio *= calcVisibleRatio(recyclerRect.top, recyclerRect.bottom, anchorRect.top, anchorRect.bottom, recyclerView!!.height)
                    }
                    result = visibleRatio >= exposeRatio
                }
                else -> {
                    if (calcVisibleRatio(itemRect.top, itemRect.bottom, recyclerRect.top, recyclerRect.bottom, itemView.height) >= exposeRatio) {
                        result = true
                    }
                }
            }
        }
        return result
    }

    // Fraction of the item's extent that lies within the parent's bounds.
    private fun calcVisibleRatio(childTop: Int, childBottom: Int, parentTop: Int, parentBottom: Int, itemHeight: Int): Float {
        // For a child at 100 to 300 with height 200 and a parent at 0 to 250, the first branch
        // gives (250 - 100) / 200 = 0.75. A child at -50 to 150 in a parent at 0 to 800 gives (150
        // - 0) / 200 = 0.75.
        return when {
            childBottom >= parentBottom -> (parentBottom - childTop).toFloat() / itemHeight
            childBottom <= parentTop -> 0f
            else -> (childBottom - parentTop.coerceAtLeast(childTop)).toFloat() / itemHeight
        }
    }

    private fun hasValidPosition(posList: IntArray): Boolean {
        // -1 is the "no position" sentinel used by every position array here.
        return posList.any { it > -1 }
    }

    private fun ensureAnchorRect() {
        anchorView?.let {
            if (anchorRect.isEmpty) {
                it.getGlobalVisibleRect(anchorRect)
            }
        }
    }

    // Visible positions that no longer reach the exposure ratio; positions still exposed become -1.
    private fun collectExposedPositions(layoutManager: RecyclerView.LayoutManager, first: Boolean): IntArray {
        val posArray = if (first) findFirstVisibleItemPositions(layoutManager) else findLastVisibleItemPositions(layoutManager)
        val horizontalWithAnchor = anchorView != null && layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
        // With full exposure and no horizontal anchor, no entry is replaced, so the visible
        // positions are returned as they are.
        if (!fullExpose || horizontalWithAnchor) {
            for (i in posArray.indices) {
                if (isPositionVisible(posArray[i], layoutManager)) posArray[i] = -1
            }
            // Sorting moves the -1 entries to the front while keeping the remaining positions
            // ascending.
            posArray.sort()
        }
        return subtractOffset(posArray)
    }

    private fun findFirstVisibleItemPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        val positions = IntArray(spanCount)
        when (layoutManager) {
            is LinearLayoutManager -> {
                positions[0] = layoutManager.findFirstVisibleItemPosition()
                // A grid on a LinearLayoutManager fills the other spans with consecutive
                // positions; for example, with spanCount 2, first 4 gives [4, 5].
                for (i in 1 until spanCount) positions[i] = positions[i - 1] + 1
            }
            is StaggeredGridLayoutManager -> layoutManager.findFirstVisibleItemPositions(positions)
        }
        return positions
    }

    private fun getFirstExposedPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        var positions = IntArray(spanCount)
        when (layoutManager) {
            is LinearLayoutManager -> {
                // With partial exposure, the first visible item is used if it meets 0.8; otherwise
                // the result falls back to the first completely visible item.
                positions[0] = if (fullExpose) {
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                } else {
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    if (isPositionVisible(firstVisible, layoutManager)) {
                        firstVisible
                    } else {
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    }
                }
                // For a horizontal list under an anchor, the item must also pass the anchor-scaled
                // check or it is marked -1.
                if (layoutManager.orientation == RecyclerView.HORIZONTAL && anchorView != null && !isVisibleOrVertical(positions[0], layoutManager)) {
                    positions[0] = -1
                }
                for (i in 1 until spanCount) {
                    // A -1 spreads to all later spans so that no position is invented from a
                    // sentinel.
                    positions[i] = if (positions[i - 1] != -1) positions[i - 1] + 1 else -1
                }
            }
            is StaggeredGridLayoutManager -> {
                // For each span, the partly visible item replaces the completely visible one when
                // it meets the ratio; the results are sorted so index 0 is the smallest.
                if (!fullExpose) {
                    val visiblePositions = layoutManager.findFirstVisibleItemPositions(null)
                    val completePositions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
                    for ((index, pos) in visiblePositions.withIndex()) {
                        if (isPositionVisible(pos, layoutManager)) completePositions[index] = pos
                    }
                    positions = completePositions
                } else {
                    positions = layoutManager.findFirstCompletelyVisibleItemPositions(null)
                }
                positions.sort()
            }
        }
        return subtractOffset(positions)
    }

    private fun findLastVisibleItemPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        val positions = IntArray(spanCount)
        when (layoutManager) {
            is LinearLayoutManager -> {
                positions[spanCount - 1] = layoutManager.findLastVisibleItemPosition()
                for (i in spanCount - 2 downTo 0) positions[i] = positions[i + 1] - 1
            }
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(positions)
        }
        return positions
    }

    private fun getLastExposedPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        var positions = IntArray(spanCount)
        when (layoutManager) {
            is LinearLayoutManager -> {
                positions[spanCount - 1] = if (fullExpose) {
                    layoutManager.findLastCompletelyVisibleItemPosition()
                } else {
                    val lastVisible = layoutManager.findLastVisibleItemPosition()
                    if (isPositionVisible(lastVisible, layoutManager)) {
                        lastVisible
                    } else {
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    }
                }
                if (layoutManager.orientation == RecyclerView.HORIZONTAL && anchorView != null && !isVisibleOrVertical(positions[spanCount - 1], layoutManager)) {
                    positions[spanCount - 1] = -1
                }
                for (i in spanCount - 2 downTo 0) {
                    // The walk goes back one position per span and stops at -1 once position 0 is
                    // reached; for example, last 0 with spanCount 2 gives [-1, 0].
                    positions[i] = if (positions[i + 1] > 0) positions[i + 1] - 1 else -1
                }
            }
            is StaggeredGridLayoutManager -> {
                if (!fullExpose) {
                    val visiblePositions = layoutManager.findLastVisibleItemPositions(null)
                    val completePositions = layoutManager.findLastCompletelyVisibleItemPositions(null)
                    for ((index, pos) in visiblePositions.withIndex()) {
                        if (isPositionVisible(pos, layoutManager)) completePositions[index] = pos
                    }
                    positions = completePositions
                } else {
                    positions = layoutManager.findLastCompletelyVisibleItemPositions(null)
                }
                positions.sort()
            }
        }
        return subtractOffset(positions)
    }

    private fun resetPositions() {
        fillInvalid(firstPositions)
        fillInvalid(lastPositions)
        fillInvalid(lastFullPositions)
        fillInvalid(firstFullPositions)
    }

    private fun findScrollableParent() {
        // The walk up stops at the first enclosing RecyclerView or AppBarLayout, which becomes the
        // anchor; with neither present, no anchor is set.
        var parent = recyclerView?.parent as? View
        while (parent != null && parent !is RecyclerView && parent !is AppBarLayout) {
            parent = parent.parent as? View
        }
        parent?.let { setAnchorView(it) }
    }

    private fun copyArray(src: IntArray, target: IntArray) {
        // Arrays of different sizes are left untouched.
        if (src.size != target.size) return
        for (i in src.indices) target[i] = src[i]
    }

    private fun fillInvalid(array: IntArray) {
        for (i in array.indices) array[i] = -1
    }

    private fun subtractOffset(posList: IntArray): IntArray {
        // The arrays are changed in place and returned, so callers must pass arrays they own.
        for (i in posList.indices) posList[i] -= offset
        return posList
    }
}
