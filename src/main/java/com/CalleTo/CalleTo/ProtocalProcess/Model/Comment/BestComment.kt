/*
 * Groups a total, a score and a gold count with nullable hot comments and a share link. Missing
 * numbers default to zero.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment

import androidx.annotation.Keep
import comment.HotComment

@Keep
class BestComment (
    var total: Int = 0,
    var score: Int = 0,
    var golds: Int = 0,
    var comments: ArrayList<HotComment>? = null,
    var shareUrl: String ? = null
)
