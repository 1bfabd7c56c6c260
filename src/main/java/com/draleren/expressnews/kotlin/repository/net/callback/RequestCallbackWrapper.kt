/*
 * Turns a stream of LoadResult values into calls on an optional loading handler, an optional
 * pass-through observer and the callbacks a caller registers on a CallbackHolder. Each raw result
 * goes to the observer first. Loading then runs the start hook, and Success delivers the data and
 * the paging state. Error resolves a message, and a toast is shown when no error callback reports
 * it handled.
 */
package com.draleren.expressnews.kotlin.repository.net.callback

import androidx.lifecycle.Observer
import loading.Handler2
import com.draleren.expressnews.kotlin.repository.net.LoadResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.utils.ToastUtils
import paging.PagedResult
import callback.CallbackHolder

class RequestCallbackWrapper<T>(
    private val loading: Handler2? = null,
    private val observer: Observer<LoadResult<T>>? = null,
    private val listener: ((CallbackHolder<T>) -> Unit)? = null
) : Observer<LoadResult<T>> {

    private val result = CallbackHolder<T>()

    /**
     * Runs once during construction, so the caller fills in the holder's callbacks before
     * onChanged can ever fire.
     */
    init {
        listener?.invoke(result)
    }

    override fun onChanged(t: LoadResult<T>) {
        observer?.onChanged(t)
        when (t) {
            is LoadResult.Loading -> {
                result.onStart?.invoke()
                loading?.onLoading()
            }
            is LoadResult.Success -> {
                loading?.onSuccess()
                result.onSuccess?.invoke(t.data)
                result.onComplete?.invoke()
                val pageData = t.data
                // Only PagedResult can report more pages. Any other payload turns paging off.
                if (pageData is PagedResult<*>) {
                    loading?.onMorePage(pageData.isMorePage)
                } else {
                    loading?.onMorePage(false)
                }
            }
            is LoadResult.Error -> {
                val throwable =
                    t.error ?: ApiException(-99, "呀，网络君开小差了？")
                // A missing onError callback counts as not handled, so the toast below still
                // shows.
                val consoleShown = result.onError?.invoke(throwable.code, throwable.message) ?: false
                result.onComplete?.invoke()
                loading?.onError(throwable.code, throwable.message)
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
