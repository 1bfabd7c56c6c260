package com.draleren.expressnews.kotlin.repository.net

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

//封装统一处理流返回结果的类
sealed class LoadResult<out T> {
    //加载中
    object Loading : com.draleren.expressnews.kotlin.repository.net.LoadResult<Nothing>()

    //返回成功
    class Success<T>(val data: T? = null) : com.draleren.expressnews.kotlin.repository.net.LoadResult<T>()

    //返回失败
    class Error(val error: ApiException? = null) :
        com.draleren.expressnews.kotlin.repository.net.LoadResult<Nothing>()
}
