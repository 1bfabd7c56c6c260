/*
 * Serializable tag with a level, key and name, plus optional lists of spIds and image URLs.
 */
package app.model.area

import java.io.Serializable

class SpTag : Serializable{
    var level: Int = 0
    var tagKey: String? = null
    var name: String? = null
    var spIds: List<String>? = null
    var imageUrl: List<String>? = null
}
