/*
 * Wraps a server reply as an ApiResult, reading the code and message from the inherited BaseBean
 * fields and treating code 0 as success.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api

import androidx.annotation.Keep
import response.ApiResult

/**
 * 泛型类
 */
@Keep
class BaseChildBean<T> : BaseBean(), ApiResult<T> {
    var responseData: T? = null
    var abtest: AbTest? = null

    override fun code(): Int = resultCode
    override fun message(): String = tips
    override fun result(): T? = responseData
    override fun success(): Boolean = code() == 0
}
