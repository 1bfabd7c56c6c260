/*
 * Turns clicks on one view into an Observable of Unit. A subscription on the main thread creates
 * one listener that serves as both the observer's disposable and the view's click listener. Each
 * click emits Unit until disposal, which removes the listener from the view.
 */
package com.jakewharton.rxbinding4.view

import android.os.Looper
import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** Clicks can only be observed on the main thread; elsewhere the observer gets an error at once. */
private fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The Observer contract needs onSubscribe before onError, so an empty disposable is passed
        // first.
        observer.onSubscribe(Disposable.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}

internal class ClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) {
            return
        }
        ClickListener(view, observer).also {
            // The observer gets its disposable before the listener is attached, so no click
            // reaches it first.
            observer.onSubscribe(it)
            view.setOnClickListener(it)
        }
    }

    private class ClickListener(
        private val view: View,
        private val observer: Observer<in Unit>,
    ) : MainThreadDisposable(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
