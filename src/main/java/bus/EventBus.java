package bus;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * The app's one event bus: every poster and every listener share this single subject, so an event posted
 * anywhere reaches every subscriber that is listening at that moment.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** Delivers the event to every current subscriber. */
    public void post(Object event) {
        if (event != null) {
            subject.onNext(event);
        }
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    public Flowable<Object> toFlowable() {
        return subject.toFlowable(BackpressureStrategy.BUFFER);
    }
}
