/*
 * An IOException that carries a numeric error code next to its message, with a non-null message
 * getter and a set of shared code constants.
 */
package com.draleren.expressnews.kotlin.repository.net.exception

import java.io.IOException

class ApiException: IOException {

    /**
     * 错误码
     */
    val code: Int

    /*
    * 未设置文案时返回默认提示
    */
    override val message: String
        get() = msg ?: "呀，网络君开小差了？"

    private var msg: String? = null

    /**
     * Each constructor must assign code itself, because there is no primary constructor to do it.
     */
    constructor(code: Int, message: String) : super() {
        this.code = code
        msg = message
    }

    constructor(throwable: Throwable, code: Int, message: String) : super(throwable) {
        this.code = code
        msg = message
    }

    companion object {

        /**
         * These values equal the HTTP status codes of the same names.
         */
        const val BAD_GATEWAY = 502
        const val NOT_FOUND = 404
        const val SERVICE_UNAVAILABLE = 503
        const val INTERNAL_SERVER_ERROR = 500
        const val UNAUTHORIZED = 401
        const val FORBIDDEN = 403
        const val REQUEST_TIMEOUT = 408
        const val GATEWAY_TIMEOUT = 504

        const val API_EXCEPTION = -200
        const val CUSTOM_NET_EXCEPTION = -999
    }
}
