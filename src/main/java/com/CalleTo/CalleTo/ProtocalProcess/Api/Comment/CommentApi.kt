package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BeanComment
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BestComment
import pm.a_2
import pm.f_2
import pm.o_2
import pm.p_2
import pm.u_2

interface CommentApi {

    /** 获取精选评论 */
    @f_2("/api/comment/v1/best/comments")
    suspend fun getBestComments(@u_2 params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<BestComment>

    /** 发布评论 */
    @o_2("/api/comment/v1/add")
    suspend fun addComment(@a_2 params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<BeanComment>

    /** 评论点赞 */
    @p_2("/api/comment/v1/like")
    suspend fun setCommentLike(@a_2 params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

    /** 删除评论 */
    @p_2("/api/comment/v1/comments")
    suspend fun deleteComment(@a_2 params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

}
