package com.draleren.expressnews.banner

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Main-thread timer of a banner's auto scroll: every interval milliseconds it asks its listener to
 * show the next page. isEnabled == true means paused (no tick is acted on); scheduleNext(extra)
 * plans the next tick interval + extra milliseconds from now.
 */
class AutoScrollTimer(var callback: AutoScrollListener?, private val interval: Int) : Handler(Looper.getMainLooper()) {

    var isEnabled: Boolean = true

    interface AutoScrollListener {
        fun onRefresh()
        fun nextIndex(): Int
    }

    fun scheduleNext(extraDelay: Long) {
        removeMessages(MSG_TICK)
        sendEmptyMessageDelayed(MSG_TICK, interval + extraDelay)
    }

    override fun handleMessage(msg: Message) {
        if (msg.what != MSG_TICK || isEnabled) return
        callback?.onRefresh()
        scheduleNext(0)
    }

    companion object {
        private const val MSG_TICK = 1
    }
}
