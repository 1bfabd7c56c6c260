package favorites

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex

/**
 * Bus event: a guide was added to or removed from the favourites (the favourite counterpart of
 * app.pribenex.PribeNexLike). eventId is the sender's hashCode, so a screen skips its own echo.
 */
class MoonShowFavorite(
    val eventId: Int,
    val guideId: String,
    val isFavorite: Boolean,
    val favoriteNum: Int
) {
    /** Returns a fresh "guide" PribeNex with only id and favourite state. */
    fun toPribeNex(): PribeNex {
        return PribeNex().apply {
            id = guideId
            contentType = "guide"
            setFavoriteNum(favoriteNum)
            setIsFavorite(isFavorite)
        }
    }
}
