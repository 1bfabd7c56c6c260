package subscription

import java.io.Serializable

/**
 * One push subscription rule of the user (GET /dmsdk/api/push/v1/subscribe/user/subCond): a keyword,
 * an optional store and up to three categories. Empty keyword or store means "any".
 */
data class SubCond(
    var id: String = "",
    var keyword: String = "",
    var storeId: String = "",
    var storeName: String = "",
    var categoryIdList: ArrayList<String> = ArrayList(),
    var categories: List<SubCondCategory>? = null
) : Serializable
