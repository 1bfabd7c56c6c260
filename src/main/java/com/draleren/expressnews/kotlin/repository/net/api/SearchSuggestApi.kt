/*
 * Declares keyword correction endpoints for deals, sp, posts and articles, and suggestion
 * endpoints for articles, sp and deals, all returning SuggestionResponse. Posts have a correction
 * endpoint but no suggestion endpoint. Returning Observable depends on the RxJava3 call adapter
 * that RetrofitBuilder installs.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import retrofit2.http.Query
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Observable
import suggestion.SuggestionResponse

/**
 * ApiProvider creates no instance of this interface, and its methods are not suspend, returning
 * Observable values instead. Correction calls take only keyword; suggestion calls also take words.
 */
interface SearchSuggestApi {
    /**
     * The Observable from Retrofit's RxJava adapter sends the request only on subscription, and
     * each new subscription sends it again.
     */
    @GET("/dmsdk/api/search/v1/mobile/correction/deal")
    fun getDealCorrection(@Query("keyword") keyword: String): Observable<SuggestionResponse>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/article")
    fun getArticleSuggestion(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): Observable<SuggestionResponse>

    @GET("/dmsdk/api/search/v1/mobile/correction/sp")
    fun getSpCorrection(@Query("keyword") keyword: String): Observable<SuggestionResponse>

    @GET("/dmsdk/api/search/v1/mobile/correction/post")
    fun getPostCorrection(@Query("keyword") keyword: String): Observable<SuggestionResponse>

    @GET("/dmsdk/api/search/v1/mobile/correction/article")
    fun getArticleCorrection(@Query("keyword") keyword: String): Observable<SuggestionResponse>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/sp")
    fun getSpSuggestion(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): Observable<SuggestionResponse>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
    fun getDealSuggestion(
        @Query("keyword") keyword: String,
        @Query("words") words: String
    ): Observable<SuggestionResponse>

}
