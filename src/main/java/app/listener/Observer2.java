package app.listener;

/**
 * Stream listener; each method receives one kind of event from the source.
 */
public interface Observer2<T> {
    void onSubscribe(SubscriptionHandle d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
