package workers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Schedulers for work off the main thread: io for file, database and network work. */
public final class WorkerSchedulers {

    private WorkerSchedulers() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    /** Background work of a screen (requests, storage): the io pool. */
    public static Scheduler background() {
        return Schedulers.io();
    }
}
