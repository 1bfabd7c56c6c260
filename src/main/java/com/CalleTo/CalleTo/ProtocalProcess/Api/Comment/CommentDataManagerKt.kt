/*
 * Builds the parameter maps for the comment endpoints and sends them through a CommentApi that is
 * created lazily from the shared Retrofit instance. Each call runs inside the inherited load
 * helper, which returns LiveData of a LoadResult. Every block returns the decoded result when the
 * reply's code is 0, and otherwise throws an ApiException carrying the server code and message.
 * Like, delete and add pass the resource type through normalizeResType first, while the
 * best-comments query sends it unchanged. Callers observe the returned LiveData for the outcome.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Comment

import android.content.Context
import androidx.lifecycle.LiveData
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BeanComment
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.BestComment
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import emotion.EmotionHelper
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.LinkInfo

class CommentDataManagerKt(private val mContext: Context) : BaseViewModel() {

    val context: Context get() = mContext

    /**
     * The Retrofit proxy is built on the first read of api, not when the manager is constructed.
     */
    private val apiLazy = lazy {
        RetrofitProvider.getRetrofit().create(CommentApi::class.java)
    }
    val api: CommentApi by apiLazy

    /**
     * GET /api/comment/v1/best/comments
     * Query: resType, page, size
     */
    fun getBestComments(
        resType: String,
        page: Int,
        size: Int = 20
    ): LiveData<LoadResult<BestComment>> =
        load<BestComment> {
            // QueryMap turns each entry into a query parameter, for example
            // resType=news&page=2&size=20 when size keeps its default.
            val body = api.getBestComments(
                mapOf(
                    "resType" to resType,
                    "page" to page,
                    "size" to size
                )
            )
            // A non-zero code ends the load with an ApiException instead of a value.
            if (body.success()) body.result()
            else throw ApiException(body.code(), body.message())
        }

    /** PUT /api/comment/v1/like */
    fun setCommentLike(
        resType: String,
        commentId: String,
        addLikeNum: Int
    ): LiveData<LoadResult<Any>> =
        load<Any> {
            val body = api.setCommentLike(
                mapOf(
                    "resType" to normalizeResType(resType),
                    "commentId" to commentId,
                    "addLikeNum" to addLikeNum
                )
            )
            // An empty result is answered as Unit: LoadResult holds non-null values only.
            if (body.success()) body.result() ?: Unit
            else throw ApiException(body.code(), body.message())
        }

    /** PUT /api/comment/v1/comments */
    fun deleteComment(
        resType: String,
        commentId: String
    ): LiveData<LoadResult<Any>> =
        load<Any> {
            // Deleting goes through PUT on the comments path and uses the same normalized resource
            // type as liking.
            val body = api.deleteComment(
                mapOf(
                    "resType" to normalizeResType(resType),
                    "commentId" to commentId
                )
            )
            if (body.success()) body.result() ?: Unit
            else throw ApiException(body.code(), body.message())
        }

    // "disclosure" 以 "type" 提交
    private fun normalizeResType(resType: String): String =
        if (resType == "disclosure") "type" else resType

    /**
     * 发布评论
     *
     * @param type 资源类型
     * @param resId 资源ID
     * @param msg 评论文本
     * @param images 评论图片列表
     * @param replyId 回复的评论ID
     * @param atUsers @好友列表
     * @param transpond 是否转发
     * @param bought 是否已购买
     * @param issueId 期次ID
     * @param complain 是否吐槽
     * @param orderId 吐槽订单号
     * @param email 邮箱
     */
    fun addComment(
        type: String,
        resId: String,
        msg: String?,
        images: List<String>?,
        replyId: String,
        atUsers: List<LinkInfo>,
        transpond: Boolean,
        bought: Boolean,
        issueId: Int?,
        complain: Boolean,
        orderId: String?,
        email: String?
    ): LiveData<LoadResult<BeanComment>> = load<BeanComment> {
        // Optional keys are added only when they hold something, so the server sees absent fields
        // rather than nulls or empty strings.
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["type"] = normalizeResType(type)
        paramsMap["resId"] = resId
        // The display type is fixed to group for every comment posted here.
        paramsMap["commentDispType"] = "group"
        paramsMap["replyId"] = replyId
        paramsMap["transpond"] = transpond
        paramsMap["bought"] = bought

        // A null issue ID leaves the key out.
        issueId?.let { paramsMap["issueId"] = it }

        // 评论文本
        if (msg.isNotEmptyString()) {
            paramsMap["msg"] = msg!!
        }

        // 吐槽
        if (complain) {
            // orderId and email are sent only with a complaint: when complain is false, a given
            // orderId such as A1 is not sent.
            paramsMap["complain"] = complain
            if (orderId.isNotEmptyString()) paramsMap["orderId"] = orderId!!
            if (email.isNotEmptyString()) paramsMap["email"] = email!!
        }

        // 表情
        EmotionHelper.init(context)
        paramsMap["expression"] = EmotionHelper.getInstance().containsExpression(msg)

        // @好友
        if (atUsers.isNotEmpty()) paramsMap["atUsers"] = atUsers

        // 图片
        if (images?.isNotEmpty() == true) paramsMap["images"] = images

        // The whole map goes out as the request body, and on success the decoded BeanComment is
        // returned.
        val body = api.addComment(paramsMap)
        if (body.success()) body.result()
        else throw ApiException(body.code(), body.message())
    }
}
