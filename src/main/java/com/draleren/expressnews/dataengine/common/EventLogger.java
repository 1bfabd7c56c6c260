/*
 * Stores user action events as EventRecord rows in the local database through the EventDao from
 * AppDatabase. logEvent and logEventAsync hand each insert to a single background thread, so
 * callers do not wait on the database and rows are inserted in call order. Dimension and metric
 * maps are flattened to text before they are stored. Reads and clearing are returned as
 * Observables that run the DAO call only when subscribed, on the subscribing thread.
 */
package com.draleren.expressnews.dataengine.common;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import android.content.Context;

import androidx.annotation.NonNull;

import com.draleren.expressnews.dataengine.db.AppDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.spcategory.dao.EventDao;

import entity.EventRecord;


/**
 * 用户行为日志，记录到本地数据库
 */
public class EventLogger {

    /**
     * volatile so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile EventLogger instance = null;

    private final EventDao eventDao;
    /**
     * One worker thread runs every insert in submission order.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static EventLogger getInstance(@NonNull Context context) {

        if (instance == null) {
            synchronized (EventLogger.class) {
                if (instance == null) {
                    // Uses the application context so that the singleton holds no activity.
                    instance = new EventLogger(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private EventLogger(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        eventDao = db.getGaLogDao();
    }

    private String formatMap(String title, Map<String, String> map) {

        // Null or empty maps are stored as null. For title "dimensions" and entries a=1, b=2, the
        // result is "dimensions: {", then a tab-indented line for each entry, then "}", with
        // entries in the map's iteration order.
        if (map == null || map.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

        if (iterator.hasNext()) {
            if (title != null) {
                sb.append(title).append(": ");
            }

            sb.append("{\n");
        }

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append('\t').append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }

        if (sb.length() > 0) {
            sb.append("}");
        }

        return sb.toString();
    }

    private void clearDatabase(ObservableEmitter<Boolean> emitter) throws Throwable {
        eventDao.clear();
        // Emits true once after the clear, then completes; a DAO exception reaches subscribers as
        // onError through Observable.create.
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void queryEventPage(int page, int size, ObservableEmitter<List<EventRecord>> emitter) throws Throwable {

        List<EventRecord> data;
        // page is 1-based: page 3 with size 20 skips 40 rows and returns up to 20. A page of 0 or
        // below returns every row and ignores size.
        if (page > 0) {
            data = eventDao.queryPage(size, (page-1) * size);
        } else {
            data = eventDao.queryAll();
        }

        // A null result completes without emitting an item.
        if (data != null) {
            emitter.onNext(data);
        }

        emitter.onComplete();
    }

    private void insertEvent(String category, String action, String value,
                        Map<String, String> dimensions, String label,
                        Map<String, String> metrics, String sourceName,
                        String sourceType) {

        EventRecord record = new EventRecord();

        record.setTimestamp(System.currentTimeMillis());
        record.setCategory(category);
        record.setAction(action);
        record.setValue(value);
        record.setDimensions(formatMap("dimensions", dimensions));
        record.setLabel(label);
        // Metrics are formatted without a title prefix, unlike dimensions.
        record.setMetrics(formatMap(null, metrics));
        record.setSourceName(sourceName);
        record.setSourceType(sourceType);

        eventDao.insert(record);
    }

    public Observable<Boolean> clearEvents() {
        // Nothing is cleared until the returned Observable is subscribed.
        return Observable.create(this::clearDatabase);
    }

    public Observable<List<EventRecord>> queryAllEvents() {
        return queryEvents(0, 0);
    }

    public Observable<List<EventRecord>> queryEvents(int page, int size) {
        return Observable.create(emitter -> queryEventPage(page, size, emitter));
    }

    public void logEvent(String category, String action, String value, Map<String, String> dimensions) {
        // Leaves label, metrics and both source fields null.
        logEventAsync(category, action, value, dimensions, null, null, null, null);
    }

    public void logEventAsync(String category, String action, String value,
                 Map<String, String> dimensions, String label,
                 Map<String, String> metrics, String sourceName,
                 String sourceType) {

        // Returns at once; the timestamp is taken when the worker runs the insert, not when this
        // method is called.
        executor.execute(() -> insertEvent(category, action, value, dimensions, label, metrics, sourceName, sourceType));
    }

}
