/*
 * Sends the hot-deal push subscription state to the server through a lazily built PushApi proxy,
 * and exposes the outcome as LiveData from the inherited load.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

/**
 * 用户推送相关协议
 */
class ApiPushDataManager : BaseViewModel() {
    val pushApi by lazy {
        RetrofitProvider.getRetrofit()
            .create(PushApi::class.java)
    }

    /**
     * 设置热销推送状态
     */
    fun observeHotDealPushState(state: String): LiveData<LoadResult<Any>> = load {
        val params = mapOf(
            "subscribeHotDealPushState" to state
        )
        val response = pushApi.subscribeHotDealPushState(params)
        // A failed response is rethrown as ApiException with its code and message, so load
        // receives an error instead of result().
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }
}
