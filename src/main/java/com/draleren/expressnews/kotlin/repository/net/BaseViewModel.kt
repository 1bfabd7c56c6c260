/*
 * Wraps a suspend call as LiveData of LoadResult, tied to viewModelScope's context. Observers see
 * Loading first, then either Success holding the block's value, which is non-null because T is
 * Any, or Error with the exception converted by ExceptionConverter. The block runs on
 * Dispatchers.IO and is limited to timeOut milliseconds, 30000 by default. If the LiveData goes
 * inactive and the block is cancelled before it completes, the liveData builder runs it again when
 * the LiveData becomes active again.
 */
package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

open class BaseViewModel : ViewModel() {

    /**
     * 流式请求
     */
    fun <T:Any> load(timeOut: Long = 30 * 1000L, block: suspend () -> T): LiveData<LoadResult<T>> {
        // liveData 是 lifecycle-livedata-ktx 库提供的开箱即用协程api
        // 它创建了一个 liveData 块，并在 LiveData 变为活动状态时开始执行该块，并在它变为非活动状态后一段时间自动取消
        return liveData(viewModelScope.coroutineContext) {
            flow {
                // 请求结果使用Result包装好，再通过flow 抛出来
                emit(LoadResult.Success(withTimeout(timeOut) { block() }))
            }
                // 注意flowOn操作符的作用范围是向上传递的。
                // flowOn()上下文之后的代码，即：onStart会运行在主线程，上下文之前的代码，即 emit(Result.success(block()))会运行在IO线程
                .flowOn(Dispatchers.IO)
                // 通过onStart操作符，发送请求执行的loading
                .onStart { emit(LoadResult.Loading) }
                // 在数据真实返回前，需要进行异常捕获使用catch ，而不是try-catch
                .catch { error -> emit(LoadResult.Error(ExceptionConverter.convert(error))) }
                // flowOn 用来改变线程，flow执行结果就可以用来更新UI了
                .flowOn(Dispatchers.Main)
                // 执行开始收集flow, 每次emit数据后，就会回调给 liveData{}内部的 emit(it)
                .collect {
                    // 调用挂起函数向调用方传递数据
                    emit(it)
                }
        }
    }

    companion object

}
