package com.draleren.expressnews.dataengine.common

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import message.MessageCount

/**
 * App-wide requests of the main screen and the sign-in screen. Each returns LiveData that emits
 * Loading, then Success or Error (BaseViewModel.load).
 */
class CommonDataManager : BaseViewModel() {

    private val api: CommonApi by lazy {
        RetrofitProvider.getRetrofit().create(CommonApi::class.java)
    }

    /** Registers this installation (deviceId) with the server; the reply is the stored device. */
    fun registerDevice(deviceId: String) = load {
        val response = api.registerDevice(mapOf("deviceId" to deviceId))
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result() ?: Any()
    }

    /** The user's unread counts; timestamp is the last visit, "" for none. */
    fun getUnreadMessageInfo(userId: String, timestamp: String?) = load {
        val response = api.getUnreadCount(userId, if (timestamp.isNullOrEmpty()) null else timestamp)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result() ?: MessageCount()
    }
}
