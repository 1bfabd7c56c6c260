package app.discover

import java.io.Serializable

/**
 * One shopping preference label (gender or category) of the single-product area: sent to and read from
 * /api/deal-sp/v3/area/preferences, and kept by AppSettings as the user's liked labels.
 */
class PreferenceItem : Serializable {
    var id: Int = 0
    var type: Int = 0
    var name: String? = null
    var value: String? = null
    var selected: Boolean = false
}
