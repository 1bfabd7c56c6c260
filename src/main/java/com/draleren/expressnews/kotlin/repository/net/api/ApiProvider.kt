package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider.getRetrofit

/**
 * Each service is created once, on first access. All but DmSearchApi come from the restful
 * Retrofit with HeaderInterceptor.
 */
object ApiProvider {

    private val dealApi by lazy {
        getRetrofit().create(ClickRankApi::class.java)
    }

    private val multiTestApi by lazy {
        getRetrofit().create(ReportApi::class.java)
    }
    private val spApi by lazy {
        getRetrofit().create(SpApi::class.java)
    }

    private val ugcApi by lazy {
        getRetrofit().create(ClickRankFeedApi::class.java)
    }

    private val searchApi by lazy {
        getRetrofit().create(SearchApi::class.java)
    }

    private val userApi by lazy {
        getRetrofit().create(KolUserApi::class.java)
    }

    private val pushSetApi by lazy {
        getRetrofit().create(PushApi::class.java)
    }

    /**
     * isRestful = false selects the base URL with SignInterceptor instead of HeaderInterceptor.
     */
    private val oldInterfaceApi by lazy {
        getRetrofit(isRestful = false).create(DmSearchApi::class.java)
    }

    fun getOldInterfaceApi(): DmSearchApi {
        return oldInterfaceApi
    }

    fun getPushSetApi(): PushApi {
        return pushSetApi
    }


    fun getDealApi(): ClickRankApi {
        return dealApi
    }

    fun getMultiTestApi(): ReportApi {
        return multiTestApi
    }
    fun getSpApi(): SpApi{
        return spApi
    }

    fun getUgcApi(): ClickRankFeedApi {
        return ugcApi
    }

    fun getSearchApi(): SearchApi {
        return searchApi
    }

    fun getUserApi(): KolUserApi {
        return userApi
    }
}
