/*
 * Serializable holder for edit state: a fixed pair of EditState slots, picked by
 * mCurrentStateIndex, plus two flags and a tag string.
 */
package com.draleren.expressnews.dealdetail

import app.net.model.UserLink
import java.io.Serializable

class DealEditData : Serializable {
    @JvmField
	var mTranspond: Boolean = false
    @JvmField
    var mBought = false
    @JvmField
    var mCurrentStateIndex: Int = 0
    @JvmField
	val mEditStateList: Array<EditState> = arrayOf(EditState(), EditState())
    @JvmField
	var mCommentTag: String = ""

    class EditState : Serializable {
        @JvmField
        var title: String? = null
        @JvmField
		var imageUrls: ArrayList<String?>? = null
        @JvmField
        var items: MutableList<out UserLink>? = null
        @JvmField
		var type: Int = 0
        @JvmField
		var schemeType: String? = null
        @JvmField
        var schemeValue: String? = null
        /** The input's hint for this state. */
        @JvmField
        var hint: String? = null
        /** Caret position in title, restored when the input opens again. */
        @JvmField
        var selection: Int = 0
    }
}
