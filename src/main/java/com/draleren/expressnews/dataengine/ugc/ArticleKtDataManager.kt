/*
 * Wraps ArticleService's favorite and like calls in the inherited load helper. Each block unwraps
 * the ApiResponse: on success it yields the response's result, and otherwise it throws an
 * ApiException built from the response's code and message. This means failures reach load as
 * exceptions rather than as a response value.
 */
package com.draleren.expressnews.dataengine.ugc

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class ArticleKtDataManager : BaseViewModel() {
    /**
     * Created lazily on first use from the shared RetrofitProvider, so building the manager makes
     * no Retrofit call.
     */
    private val articleService: ArticleService by lazy {
        RetrofitProvider.getRetrofit().create(ArticleService::class.java)
    }

    fun addFavorite(id: String) = load {
        articleService.addFavorite(id).let {
            if (it.success()) {
                it.result()
            } else {
                // Turning the failed response into an ApiException sends it down load's error path
                // instead of returning it as data.
                throw ApiException(it.code(), it.message())
            }
        }
    }

    fun deleteFavorite(id: String)  = load {
        articleService.deleteFavorite(id).let {
            if (it.success()) {
                it.result()
            } else {
                throw ApiException(it.code(), it.message())
            }
        }
    }

    fun addLike(id: String)  = load {
        articleService.addLike(id).let {
            if (it.success()) {
                it.result()
            } else {
                throw ApiException(it.code(), it.message())
            }
        }
    }

    fun deleteLike(id: String) = load {
        articleService.deleteLike(id).let {
            if (it.success()) {
                it.result()
            } else {
                throw ApiException(it.code(), it.message())
            }
        }
    }
}
