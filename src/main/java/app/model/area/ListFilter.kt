/*
 * Serializable filter holding an id and name, plus string constants naming list types and the
 * ascending and descending sort directions.
 */
package app.model.area

import java.io.Serializable

class ListFilter : Serializable {
    var id: String = ""
    var name: String = ""

    companion object {
        const val LISTTYPE_PRICE = "price"
        const val LISTTYPE_HOT = "hot"
        const val LISTTYPE_DISCOUNT = "discount"
        const val LISTTYPE_MULT = "mult"
        const val LISTTYPE_NEW = "new"
        const val SORTTYPE_ASC = "asc"
        const val SORTTYPE_DASC = "dasc"
    }
}
