/*
 * Bundles a nullable author with view, comment, favorite, like and share counters, per-user like
 * and favorite flags and comment settings; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep
import app.model.UserProfile

@Keep
class DynamicInfo {
    var author: UserProfile? = null
    var viewNum: Int = 0
    var commentNum: Int = 0
    var favoriteNum: Int = 0
    var likeNum: Int = 0
    var shareNum: Int = 0
    var shareUserCount: Int = 0
    var commentDisabled: Boolean = false
    var isLike: Boolean = false
    var isFavorite: Boolean = false
    var hideComment: Int = 0
    var commentAuthority: CommentAuthority? = null

    @Keep
    data class CommentAuthority(
        val disableRead: Boolean,
        val disableWrite: Boolean
    )
}
