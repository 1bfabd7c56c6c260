package com.draleren.expressnews.kotlin.repository.net.api

import io.reactivex.rxjava3.core.Observable
import pm.f_2
import pm.t_2
import search.SuggestResult

/**
 * ApiProvider creates no instance of this interface, and its methods are not suspend, returning
 * Observable values instead. Correction calls take only keyword; suggestion calls also take words.
 */
interface SearchSuggestApi {
    @f_2("/dmsdk/api/search/v1/mobile/correction/deal")
    fun getDealCorrection(@t_2("keyword") keyword: String): Observable<SuggestResult>

    @f_2("/dmsdk/api/search/v1/mobile/suggestion/article")
    fun getArticleSuggestion(
        @t_2("keyword") keyword: String,
        @t_2("words") words: String
    ): Observable<SuggestResult>

    @f_2("/dmsdk/api/search/v1/mobile/correction/sp")
    fun getSpCorrection(@t_2("keyword") keyword: String): Observable<SuggestResult>

    @f_2("/dmsdk/api/search/v1/mobile/correction/post")
    fun getPostCorrection(@t_2("keyword") keyword: String): Observable<SuggestResult>

    @f_2("/dmsdk/api/search/v1/mobile/correction/article")
    fun getArticleCorrection(@t_2("keyword") keyword: String): Observable<SuggestResult>

    @f_2("/dmsdk/api/search/v1/mobile/suggestion/sp")
    fun getSpSuggestion(
        @t_2("keyword") keyword: String,
        @t_2("words") words: String
    ): Observable<SuggestResult>

    @f_2("/dmsdk/api/search/v1/mobile/suggestion/deal")
    fun getDealSuggestion(
        @t_2("keyword") keyword: String,
        @t_2("words") words: String
    ): Observable<SuggestResult>

}
