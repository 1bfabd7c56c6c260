package subscription

import java.io.Serializable

/** A category a subscription rule is limited to. */
data class SubCondCategory(
    var categoryId: String = "",
    var categoryName: String = ""
) : Serializable
