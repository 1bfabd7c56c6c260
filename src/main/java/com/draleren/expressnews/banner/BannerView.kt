/*
 * Hosts a ViewPager2 banner carousel that can loop, auto-advance and show a dot indicator. The
 * caller's adapter is wrapped in LoopAdapter, which in loop mode adds a copy page at each end and
 * translates between virtual pager positions and real item positions; public methods take and
 * return real positions. The page callback registered by createIndicator forwards real positions
 * to the indicator and to any callback set by the caller. Once scrolling stops, it also jumps
 * silently from a copy page back to its real twin. Auto-scroll runs through an AutoScrollTimer
 * whose listener calls scrollToNext, and touches, window attach and detach, visibility changes and
 * screen-off or unlock broadcasts pause and resume it.
 */
package com.draleren.expressnews.banner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mb.library.app.App
import com.mb.library.ui.slideback.NestedScrollableHost
import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator
import display.DensityUtils
import net.lucode.hackware.magicindicator.MagicIndicator

class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : NestedScrollableHost(context, attrs, defStyleAttr) {

    private lateinit var viewPager: ViewPager2
    /**
     * Still references the old view after removeIndicator detaches it, until createIndicator
     * replaces it.
     */
    private var indicator: MagicIndicator? = null
    private var autoScrollTimer: AutoScrollTimer? = null
    private var loopAdapter: LoopAdapter<*>? = null
    /**
     * Invoked only from the indicator callback, so it receives nothing until createIndicator has
     * run, and it always gets real positions.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Remembered so that a later createIndicator can unregister the previous callback instead of
     * stacking them.
     */
    private var indicatorPageCallback: ViewPager2.OnPageChangeCallback? = null

    init {
        initViewPager()
    }

    private fun initViewPager() {
        viewPager = ViewPager2(context)
        viewPager.id = generateViewId()
        addView(viewPager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * isEnabled works as a guard flag. Start proceeds only while it is true and then clears it;
     * stop proceeds only while it is false and then sets it. Repeated starts or stops in a row
     * therefore do nothing, and with no timer neither method acts.
     */
    private fun startAutoScroll() {
        autoScrollTimer?.let {
            if (it.isEnabled) {
                autoScrollTimer?.apply {
                    callback = autoScrollListener
                    // Pending runs are dropped before a new one is scheduled.
                    removeCallbacksAndMessages(null)
                    scheduleNext(0)
                    isEnabled = false
                }
            }
        }
    }

    private fun stopAutoScroll() {
        autoScrollTimer?.let {
            if (!it.isEnabled) {
                autoScrollTimer?.apply {
                    removeCallbacksAndMessages(null)
                    callback = null
                    isEnabled = true
                }
            }
        }
    }

    /**
     * Finger down pauses auto-scroll and lifting or cancelling resumes it, so the timer does not
     * move a page the user is holding. The event is always passed on unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        autoScrollTimer?.let {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> stopAutoScroll()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startAutoScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getCurrentItem(): Int {
        // Throws if setAdapter has not been given an adapter.
        return loopAdapter!!.toRealPosition(viewPager.currentItem)
    }

    fun getNextItem(): Int {
        loopAdapter?.let {
            if (it.itemCount == 0) return 0
            // Example: three real items with loop on and the pager at virtual 3 gives real 2, so
            // next is 3 % 3 = 0, wrapping to the first item.
            val next = it.toRealPosition(viewPager.currentItem) + 1
            return next % it.realCount
        }
        return 0
    }

    fun releaseAutoScroll() {
        // Once the timer is dropped, start calls do nothing until setAutoScroll creates a new one.
        stopAutoScroll()
        autoScrollTimer = null
    }

    fun removeIndicator() {
        // Only the view is removed; the field still references it and the indicator page callback
        // stays registered until createIndicator replaces both.
        indicator?.let { removeView(it) }
    }

    /**
     * Bridges the timer to this view: each tick advances one page, and nextIndex reports the real
     * index that follows the current one.
     */
    private val autoScrollListener: AutoScrollTimer.AutoScrollListener = object : AutoScrollTimer.AutoScrollListener {
        override fun onRefresh() {
            scrollToNext()
        }

        override fun nextIndex(): Int {
            return getNextItem()
        }
    }

    fun setLoop(enabled: Boolean) {
        loopAdapter?.setLoopEnabled(enabled)
    }

    private class LoopAdapter<VH : RecyclerView.ViewHolder>(
            private val wrappedAdapter: RecyclerView.Adapter<VH>, loopEnabled: Boolean
    ) : RecyclerView.Adapter<VH>() {

        /**
         * The constructor argument of the same name is copied in by init below.
         */
        private var loopEnabled: Boolean = false

        fun setLoopEnabled(enabled: Boolean) {
            loopEnabled = enabled
            notifyDataSetChanged()
        }

        fun isLoopEnabled(): Boolean = loopEnabled

        val realCount: Int
            get() = wrappedAdapter.itemCount

        init {
            this.loopEnabled = loopEnabled
        }

        /**
         * With loop on, virtual 0 is the copy of the last item, so real position p sits at virtual
         * p + 1.
         */
        fun toVirtualPosition(realPosition: Int): Int {
            return if (loopEnabled) realPosition + 1 else realPosition
        }

        /**
         * Example with three real items: virtual 0 gives (-1) % 3 = -1, corrected to 2, the last
         * item. Virtual 1 to 3 give 0 to 2, and virtual 4 gives 3 % 3 = 0, the first item.
         */
        fun toRealPosition(position: Int): Int {
            if (!loopEnabled) return position
            // Keeps the modulo below from dividing by zero when the wrapped adapter is empty.
            if (realCount == 0) return 0
            var realPosition = (position - 1) % realCount
            if (realPosition < 0) {
                realPosition += realCount
            }
            return realPosition
        }

        override fun getItemCount(): Int {
            if (loopEnabled) {
                // Two extra copy pages, one before the first item and one after the last.
                return wrappedAdapter.itemCount + 2
            }
            return wrappedAdapter.itemCount
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // Copy pages are bound with their twin's real position, so they show the same content
            // as the item they stand in for.
            wrappedAdapter.onBindViewHolder(holder, toRealPosition(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            // getItemViewType is not overridden in this wrapper, so viewType is the wrapper's own,
            // not the wrapped adapter's.
            return wrappedAdapter.onCreateViewHolder(parent, viewType)
        }

    }

    /**
     * Pauses auto-scroll when the screen turns off and resumes it on unlock; it is registered only
     * while the view is attached.
     */
    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_OFF == action) {
                stopAutoScroll()
            } else if (Intent.ACTION_USER_PRESENT == action) {
                startAutoScroll()
            }
        }
    }

    fun scrollToPosition(position: Int, smooth: Boolean) {
        // Takes a real position and requires an adapter.
        val virtualPosition = loopAdapter!!.toVirtualPosition(position)
        viewPager.setCurrentItem(virtualPosition, smooth)
    }

    fun <VH : RecyclerView.ViewHolder> setAdapter(adapter: RecyclerView.Adapter<VH>?) {
        // Looping is on by default and setLoop(false) turns it off. Null clears both the wrapper
        // and the pager adapter.
        loopAdapter = adapter?.let { LoopAdapter(it, true) }
        viewPager.adapter = loopAdapter
    }

    fun setAutoScroll(interval: Int) {
        // Any existing timer is stopped and dropped first, so an interval of 0 leaves auto-scroll
        // off.
        if (autoScrollTimer != null) releaseAutoScroll()
        if (interval == 0) return
        autoScrollTimer = AutoScrollTimer(autoScrollListener, interval)
        startAutoScroll()
    }

    fun setCurrentItem(item: Int) {
        scrollToPosition(item, true)
    }

    fun setOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback?) {
        this.pageChangeCallback = callback
    }

    fun setPageTransformer(transformer: ViewPager2.PageTransformer?) {
        viewPager.setPageTransformer(transformer)
    }

    fun createDefaultIndicator(gravity: Int, margin: Int): RedBookCircleNavigator {
        // Dot radius is 2.5 times App.density and spacing is 6dp, with fixed focus and normal
        // colors.
        return createIndicator(0xFFFF3500.toInt(), 0xFFDDDDDD.toInt(), (App.density * 2.5f), DensityUtils.dpToPx(6f), gravity, margin)
    }

    fun createIndicator(
            focusColor: Int, normalColor: Int, radiusInPixel: Float, circleSpacing: Int, gravity: Int, margin: Int
    ): RedBookCircleNavigator {
        // The adapter is required because the dot count and copy-page positions are read from it
        // here.
        if (loopAdapter == null) throw IllegalStateException("must set adapter before calling this")
        removeIndicator()

        indicator = MagicIndicator(context).also {
            it.id = generateViewId()
            val lp = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            lp.leftMargin = margin
            lp.topMargin = margin
            lp.bottomMargin = margin
            lp.rightMargin = margin
            lp.gravity = gravity
            addView(it, lp)
        }
        val loopAdapter = loopAdapter!!
        // Both counts are captured once. The callback's jump targets and the dot count keep these
        // values until createIndicator is called again.
        val realCount = loopAdapter.realCount
        val count = loopAdapter.itemCount
        indicatorPageCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Set once a drag or settle starts; selections are forwarded only while it is true.
            private var isPageSelected: Boolean = false
            // Last virtual page whose selection was forwarded, used by the jump when scrolling
            // goes idle.
            private var lastSelectedPage = -1
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Scroll progress is always forwarded, translated to real positions.
                val realPosition = this@BannerView.loopAdapter!!.toRealPosition(position)
                indicator?.onPageScrolled(realPosition, positionOffset, positionOffsetPixels)
                pageChangeCallback?.onPageScrolled(realPosition, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                if (isPageSelected) {
                    lastSelectedPage = position
                    val realPosition = this@BannerView.loopAdapter!!.toRealPosition(position)
                    indicator?.onPageSelected(realPosition)
                    pageChangeCallback?.onPageSelected(realPosition)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING, ViewPager2.SCROLL_STATE_SETTLING -> isPageSelected = true
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        if (this@BannerView.loopAdapter!!.isLoopEnabled()) {
                            // In loop mode the flag is cleared before the jump, so a selection
                            // reported for the silent jump is not forwarded as a new page.
                            isPageSelected = false
                            // jump from the padding pages back to the matching real page
                            if (lastSelectedPage != -1) {
                                // Example with three real items (count 5): stopping on virtual 0
                                // jumps to 3, the real last item, and stopping on virtual 4 jumps
                                // to 1, the real first item, both without animation.
                                if (lastSelectedPage == 0) {
                                    viewPager.setCurrentItem(realCount, false)
                                } else if (lastSelectedPage == count - 1) {
                                    viewPager.setCurrentItem(1, false)
                                }
                            }
                        } else {
                            // Without looping there are no copy pages, so selections keep being
                            // forwarded.
                            isPageSelected = true
                        }
                    }
                    else -> isPageSelected = true
                }
                indicator?.onPageScrollStateChanged(state)
                pageChangeCallback?.onPageScrollStateChanged(state)
            }
        }.also { indicatorPageCallback = it })
        // Puts the pager on the first real page, which is virtual 1 when looping.
        scrollToPosition(0, false)
        val navigator = RedBookCircleNavigator(context, null)
        navigator.setSelectedColor(focusColor)
        navigator.setNormalColor(normalColor)
        navigator.setCircleSpacing(circleSpacing)
        navigator.setRadii(radiusInPixel, radiusInPixel)
        // One dot per real item; copy pages get none.
        navigator.setCircleCount(realCount)
        navigator.setMaxShowNum(Integer.MAX_VALUE)
        indicator!!.navigator = navigator
        return navigator
    }

    /**
     * Returns false when there is no adapter or no item, and true only when it moves forward.
     */
    fun scrollToNext(): Boolean {
        val adapter = loopAdapter ?: return false
        if (adapter.itemCount > 0) {
            val currentItem = getCurrentItem()
            // A real index is compared with the virtual item count. With looping, three items
            // (count 5) and current real 2: 2 < 4, so it scrolls to real 3, which is virtual 4,
            // the trailing copy, and the idle jump then lands on virtual 1. Without looping, real
            // 2 equals 3 - 1, so it scrolls back to 0 and returns false.
            return if (currentItem < adapter.itemCount - 1) {
                scrollToPosition(currentItem + 1, true)
                return true
            } else {
                scrollToPosition(0, true)
                return false
            }
        }
        return false
    }

    /**
     * Resumes auto-scroll and listens for screen-off and unlock while attached;
     * onDetachedFromWindow undoes both.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        context.registerReceiver(screenReceiver, filter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
        context.unregisterReceiver(screenReceiver)
    }

    /**
     * A temporary detach pauses auto-scroll without unregistering the receiver, and finishing it
     * resumes.
     */
    override fun onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach()
        startAutoScroll()
    }

    override fun onStartTemporaryDetach() {
        super.onStartTemporaryDetach()
        stopAutoScroll()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any visibility other than VISIBLE, whether reported for this view or an ancestor, pauses
        // auto-scroll.
        if (visibility == VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }

}
