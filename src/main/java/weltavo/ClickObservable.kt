package weltavo

import android.view.View
import h9.checkMainThread
import oh.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

internal class ClickObservable(private val view: View) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!checkMainThread(observer)) {
            return
        }
        ClickListener(view, observer).also {
            // The observer receives its disposable before the listener is attached, so it can
            // dispose before any click arrives.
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
            // Clicks arriving after disposal are dropped.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
