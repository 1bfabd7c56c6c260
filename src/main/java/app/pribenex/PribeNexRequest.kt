package app.pribenex

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex

/**
 * 摸一摸内容的 id
 */
class PribeNexRequest(val pribeNexId: String) {
    /**
     * Builds a new PribeNex on every read, always typed "post".
     */
    val pribeNex: PribeNex
        get() = PribeNex().apply {
            id = pribeNexId
            contentType = "post"
        }
}
