/*
 * Holds two texts, text and background colour strings, and an optional right-image resource id.
 */
package textpair

class LabelStyle(var first: String
                    , var second: String? = ""
                    , var textColor:String = "#000000"
                    , var backgroundColor: String = "#00000000") {

    // 右侧图片资源
    var rightImageResId: Int? = null


}
