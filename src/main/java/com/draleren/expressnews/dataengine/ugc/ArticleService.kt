package com.draleren.expressnews.dataengine.ugc

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import pm.b_2
import pm.o_2
import pm.s_2

/**
 * Adding and removing a favorite or like use the same path. Only the annotation differs.
 */
interface ArticleService {
    @o_2("/api/article/v1/{id}/favorite")
    suspend fun addFavorite(@s_2("id") id: String): ApiResponse<Any>

    @o_2("/api/article/v1/{id}/like")
    suspend fun addLike(@s_2("id") id: String): ApiResponse<Any>

    @b_2("/api/article/v1/{id}/favorite")
    suspend fun deleteFavorite(@s_2("id") id: String): ApiResponse<Any>

    @b_2("/api/article/v1/{id}/like")
    suspend fun deleteLike(@s_2("id") id: String): ApiResponse<Any>
}
