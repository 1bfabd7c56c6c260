/*
 * Serializable rule record: an id, a config group and a condition's type, label and value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Store

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RuleCfg(
    var id: String,
    var cfgGroup: String,
    var condType: String,
    var condLabel: String,
    var condVal: String
) : Serializable {
    companion object {
        /**
         * Nothing checks that cfgGroup or condType hold these constants; any string is accepted.
         */
        const val CFGGROUP_PAGE_LIST = "page_list"
        const val CFGGROUP_PAGE_INSERT = "page_insert"
        const val CFGGROUP_PAGE_BLANK = "page_blank"

        const val TYPE_KEYWORD = "keyword"
        const val TYPE_STORE = "store"
        const val TYPE_CATEGORY = "category"
    }
}
