/*
 * Callback contract for RxJava-style streams: a subscription handle, each item, an error, and
 * completion.
 */
package app.listener;

import io.reactivex.rxjava3.disposables.Disposable;

public interface Observer2<T> {
    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
