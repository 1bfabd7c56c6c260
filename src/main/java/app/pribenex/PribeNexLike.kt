package app.pribenex

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex

/**
 * 摸一摸的点赞状态
 */
class PribeNexLike(
    val eventId: Int,
    val pribeNexId: String,
    val isLiked: Boolean,
    val likeNum: Int
) {
    /**
     * Returns a fresh "post" PribeNex with only id and like state.
     */
    fun toPribeNex(): PribeNex {
        return PribeNex().apply {
            id = pribeNexId
            contentType = "post"
            setLikeNum(likeNum)
            setIsLike(isLiked)
        }
    }

}
