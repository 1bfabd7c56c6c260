/*
 * Java-friendly twin of RequestCallbackWrapper that does the same LoadResult dispatch, but to a
 * single RequestCallback object rather than lambda slots on a holder. The observer sees every
 * result first. In both the success and error branches, onComplete follows the data or error
 * callback.
 */
package com.draleren.expressnews.kotlin.repository.net.callback

import androidx.lifecycle.Observer
import loading.Handler2
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.utils.ToastUtils
import paging.PagedResult
import callback.RequestCallback

/**
 * 同时分发给多个回调的封装类，供 Java 调用
 */
class RequestCallbackWrapperForJava<T>(
    private val loading: Handler2? = null,
    private val observer: Observer<LoadResult<T>>? = null,
    private val callback: RequestCallback<T>? = null
) : Observer<LoadResult<T>> {

    override fun onChanged(t: LoadResult<T>) {
        observer?.onChanged(t)
        when (t) {
            is LoadResult.Loading -> {
                callback?.onStart()
                loading?.onLoading()
            }
            is LoadResult.Success -> {
                loading?.onSuccess()
                callback?.onSuccess(t.data)
                callback?.onComplete()
                val pageData = t.data
                // A PagedResult's isMorePage decides whether the loading handler offers more
                // pages; any other payload, including null data, reports false.
                if (pageData is PagedResult<*>) {
                    loading?.onMorePage(pageData.isMorePage)
                } else {
                    loading?.onMorePage(false)
                }
            }
            is LoadResult.Error -> {
                // An Error without an exception falls back to code -99 and the default message.
                val throwable =
                    t.error ?: ApiException(-99, "呀，网络君开小差了？")
                val consoleShown = callback?.onError(throwable.code, throwable.message) ?: false

                callback?.onComplete()
                loading?.onError(throwable.code, throwable.message)

                // The toast appears only when the callback is absent or returns false.
                if (!consoleShown) {
                    ToastUtils.showToast(throwable.message)
                }
            }
            else -> {
                /*nothing*/
            }
        }
    }


}
