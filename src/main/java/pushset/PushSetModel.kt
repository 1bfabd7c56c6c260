/*
 * Holds a device's push notification settings, including the excluded hot deal category ids.
 */
package pushset

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.LocalizedCategory

data class PushSetModel(val type : String?,
                   val udid : String?,
                   val allowSystemNotification : Boolean?,
                   val allowHotDealNotification : Boolean?,
                   val hotDealNotificationExcludedCategoryIds : List<String>?,
                   val allowActivityNotification : Boolean?,
) {
    /**
     * Because it is declared outside the constructor, it is left out of equals, hashCode, copy and
     * toString.
     */
    var categoryList : ArrayList<LocalizedCategory>? = null
}
