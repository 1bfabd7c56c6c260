package app.pribenex

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex

/**
 * 摸摸商品购买
 */
class ImmediateBuyEvent(val eventId: Int) : PribeNex.ImmediateBuyInfo()
