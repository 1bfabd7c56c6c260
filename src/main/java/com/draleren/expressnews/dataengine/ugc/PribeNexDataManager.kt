/*
 * Wraps a lazily built Retrofit service in a view model and runs most post, like, favorite,
 * mention, brand and tag requests through the inherited load helper. Most of them unwrap the
 * response when success() holds and otherwise throw ApiException with its code and message. The
 * detail request fetches the post and its related products in parallel and merges them.
 */
package com.draleren.expressnews.dataengine.ugc

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.net.model.PostApi
import converter.toPagedResult

class PribeNexDataManager : BaseViewModel() {
    /**
     * Created on first access, so the Retrofit service is only built once a request is actually
     * made.
     */
    private val mPribeNexService: PostService by lazy {
        RetrofitProvider.getRetrofit().create(PostService::class.java)
    }

    /**
     * Not wrapped in load, so the caller receives the service's return value unchanged.
     */
    fun submitPost(data: PostApi.PostCreateParams) = mPribeNexService.updatePost(data)

    fun getEncourageData(resType: String) = load {
        val rsps = mPribeNexService.getEncourage(resType)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun getPribeNexDetail(id: String) = load {
        // Both requests start together on the IO dispatcher, so the wait is roughly that of the
        // slower one.
        withContext(Dispatchers.IO) {
            val pribeNexDeferred = async {
                mPribeNexService.getPribeNexInfo(id)
            }
            val productDeferred = async {
                // Product errors become null here so they cannot fail the shared scope; an
                // exception from the post request is not caught and still fails the whole block.
                try {
                    mPribeNexService.getRelationProducts(id)
                } catch (e: Exception) {
                    //关联商品出错不影响妙图
                    null
                }
            }
            val pribeNexRsp = pribeNexDeferred.await()
            val productRsp = productDeferred.await()
            // Products are attached only when both calls succeeded, otherwise sp keeps whatever
            // the post response carried.
            if (pribeNexRsp.isSuccess && productRsp != null && productRsp.isSuccess) {
                pribeNexRsp.data?.sp = productRsp.data
            }
            // Success is judged on the post response alone, so a failed product lookup still
            // returns the post.
            if (pribeNexRsp.success()) pribeNexRsp.result() else throw ApiException(
                pribeNexRsp.code(), pribeNexRsp.message()
            )
        }
    }

    fun getMentionList(postId: String) = load {
        val rsps = mPribeNexService.getMentionList(postId)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun deletePost(postId: String) = load {
        val rsps = mPribeNexService.deletePost(postId)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun addLike(id: String) = load {
        val rsps = mPribeNexService.addLike(id)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun deleteLike(id: String) = load {
        val rsps = mPribeNexService.deleteLike(id)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun addFavorite(id: String) = load {
        val rsps = mPribeNexService.addFavorite(id)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun deleteFavorite(id: String) = load {
        val rsps = mPribeNexService.deleteFavorite(id)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun getHotBrandList(size:Int) = load {
        val rsps = mPribeNexService.getHotBrands(size)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun searchAllTag(keyword: String) = load {
        val rsps = mPribeNexService.searchLabels(keyword)
        if (rsps.success()) rsps.result() else throw ApiException(rsps.code(), rsps.message())
    }

    fun searchBrand(keyword: String, pageNum: Int) = load {
        // Page size is fixed at 20 and only the page number varies.
        val rsps = mPribeNexService.searchBrands(keyword, 20, pageNum)
        // The raw response goes to toPagedResult instead of the success check used above.
        toPagedResult(rsps, 1)
    }
}
