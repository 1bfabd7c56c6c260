/*
 * Serializable summary pairing an id and name with an spNum count.
 */
package app.model.area

import java.io.Serializable

class SpSummary : Serializable{
    var id: String = ""
    var name: String = ""

    var spNum: Int = 0
}
