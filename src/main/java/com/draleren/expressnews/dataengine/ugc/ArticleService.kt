/*
 * Declares article favorite and like endpoints. A POST adds the mark and a DELETE on the same path
 * removes it, with the id filling the {id} segment. Each call returns an untyped ApiResponse.
 */
package com.draleren.expressnews.dataengine.ugc

import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.DELETE
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
interface ArticleService {
    @POST("/api/article/v1/{id}/favorite")
    suspend fun addFavorite(@Path("id") id: String): ApiResponse<Any>

    @POST("/api/article/v1/{id}/like")
    suspend fun addLike(@Path("id") id: String): ApiResponse<Any>

    @DELETE("/api/article/v1/{id}/favorite")
    suspend fun deleteFavorite(@Path("id") id: String): ApiResponse<Any>

    @DELETE("/api/article/v1/{id}/like")
    suspend fun deleteLike(@Path("id") id: String): ApiResponse<Any>
}
