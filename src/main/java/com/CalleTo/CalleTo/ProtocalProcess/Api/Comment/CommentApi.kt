/*
 * Declares Retrofit suspend endpoints for comments: best comments are fetched with query
 * parameters, and adding, liking and deleting send a body map, each answered as an ApiResponse.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment

import retrofit2.http.QueryMap
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.GET
import retrofit2.http.Body
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BeanComment
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BestComment
/**
 * JvmSuppressWildcards keeps the Map value type as plain Any in the Java signature, because
 * Retrofit rejects wildcard parameter types.
 */
interface CommentApi {

    /** 获取精选评论 */
    @GET("/api/comment/v1/best/comments")
    suspend fun getBestComments(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<BestComment>

    /** 发布评论 */
    @POST("/api/comment/v1/add")
    suspend fun addComment(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<BeanComment>

    /** 评论点赞 */
    @PUT("/api/comment/v1/like")
    suspend fun setCommentLike(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

    /** 删除评论 */
    @PUT("/api/comment/v1/comments")
    suspend fun deleteComment(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any?>

}
