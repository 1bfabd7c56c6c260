/*
 * Serves one Retrofit service per API interface, each created on first access through Kotlin's
 * lazy, which is synchronized by default, and reused after that. Every service except DmSearchApi
 * comes from the default restful Retrofit. Several getter names differ from the interface they
 * return, for example getDealApi returns ClickRankApi and getMultiTestApi returns ReportApi.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider.getRetrofit

object ApiProvider {

    private val dealApiInstance by lazy {
        getRetrofit().create(ClickRankApi::class.java)
    }

    private val multiTestApiInstance by lazy {
        getRetrofit().create(ReportApi::class.java)
    }
    private val spApiInstance by lazy {
        getRetrofit().create(SpApi::class.java)
    }

    private val ugcApiInstance by lazy {
        getRetrofit().create(ClickRankFeedApi::class.java)
    }

    private val searchApiInstance by lazy {
        getRetrofit().create(SearchApi::class.java)
    }

    private val userApiInstance by lazy {
        getRetrofit().create(KolUserApi::class.java)
    }

    private val pushSetApiInstance by lazy {
        getRetrofit().create(PushApi::class.java)
    }

    private val oldInterfaceApiInstance by lazy {
        // isRestful = false selects the base-URL Retrofit, which carries the sign interceptor
        // instead of the header interceptor.
        getRetrofit(isRestful = false).create(DmSearchApi::class.java)
    }

    fun getOldInterfaceApi(): DmSearchApi {
        return oldInterfaceApiInstance
    }

    fun getPushSetApi(): PushApi {
        return pushSetApiInstance
    }


    fun getDealApi(): ClickRankApi {
        return dealApiInstance
    }

    fun getMultiTestApi(): ReportApi {
        return multiTestApiInstance
    }
    fun getSpApi(): SpApi{
        return spApiInstance
    }

    fun getUgcApi(): ClickRankFeedApi {
        return ugcApiInstance
    }

    fun getSearchApi(): SearchApi {
        return searchApiInstance
    }

    fun getUserApi(): KolUserApi {
        return userApiInstance
    }
}
