/*
 * Sends search-correction and search-suggestion requests through a Retrofit API and reports each
 * outcome to an ApiCallback. Both public request methods choose an API call by articleType and
 * pass the resulting Observable to subscribe. subscribe runs the request on the IO scheduler,
 * delivers on the Android main thread, and routes each emitted value through deliverResult and any
 * error to a numeric error code. Every subscription is kept in one CompositeDisposable, so dispose
 * cancels all requests still in flight.
 */
package com.draleren.expressnews.dataengine.search

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import net.ApiCallback
import com.draleren.expressnews.kotlin.repository.net.api.SearchSuggestApi
import com.draleren.expressnews.kotlin.utils.isNotEmptyString
import app.net.BaseApiClient
class SearchDataManager : BaseApiClient() {

    /**
     * Built once per manager from the retrofit instance inherited from BaseApiClient.
     */
    private val api = retrofit.create(SearchSuggestApi::class.java)
    private val disposables = CompositeDisposable()

    /**
     * The extra value is passed back unchanged to every callback, so a caller can tell which
     * request a response belongs to.
     */
    private fun subscribe(observable: Observable<*>, extra: String, observer: ApiCallback) {
        val disposable = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    deliverResult(observer, extra, result)
                },
                { error ->
                    error.printStackTrace()
                    // 2: the request failed
                    observer.onError(2, extra)
                }
            )
        disposables.add(disposable)
    }

    /**
     * A non-null result goes to onResult, and a null one is reported as error code 3.
     */
    private fun deliverResult(observer: ApiCallback, extra: String, result: Any?) {
        if (result != null) {
            observer.onResult(result, extra)
        } else {
            // 3: the request returned no result
            observer.onError(3, extra)
        }
    }

    /**
     * A null keyword is sent as an empty string. An articleType outside 0..3 starts no request, so
     * the observer is never called.
     */
    fun requestCorrection(keyword: String?, articleType: Int, extra: String, observer: ApiCallback) {
        val observable = when (articleType) {
            0 -> api.getDealCorrection(keyword ?: "")
            1 -> api.getSpCorrection(keyword ?: "")
            2 -> api.getPostCorrection(keyword ?: "")
            3 -> api.getArticleCorrection(keyword ?: "")
            else -> null
        }
        if (observable != null) {
            subscribe(observable, extra, observer)
        }
    }

    /**
     * Nothing is sent for an articleType outside 0..3. Types 2 and 3 share the article suggestion
     * call.
     */
    fun searchByWords(word: String?, mustWords: List<String>?, articleType: Int, extra: String, observer: ApiCallback) {
        val words = word ?: ""
        val mustWordsSb = StringBuilder("")
        val mustWordsSize = mustWords?.size ?: 0
        if (null != mustWords) {
            var hasWord = false
            for (i in 0 until mustWordsSize) {
                val mustWord = mustWords[i]
                // links are left out of the comma-separated word list
                if (mustWord.isNotEmptyString() && mustWord.trim().startsWith("http")) {
                    continue
                }
                // The comma is added before a word only once an earlier word has been written.
                // This means a skipped first entry leaves no leading comma.
                if (hasWord) {
                    mustWordsSb.append(",")
                }
                mustWordsSb.append(mustWord)
                hasWord = true
            }
        }
        val mustWordsStr = mustWordsSb.toString()
        val observable = when (articleType) {
            0 -> api.getDealSuggestion(words, mustWordsStr)
            1 -> api.getSpSuggestion(words, mustWordsStr)
            2, 3 -> api.getArticleSuggestion(words, mustWordsStr)
            else -> null
        }
        if (observable != null) {
            subscribe(observable, extra, observer)
        }
    }

    fun dispose() {
        // clear, unlike dispose on the container, cancels current requests but still accepts new
        // ones, so the manager stays usable afterward.
        disposables.clear()
    }

    companion object {
    }
}
