/*
 * Keeps the displayed lines in a list shared with an ArrayAdapter, so load, clear and show all
 * work by rewriting that list and notifying the adapter. Database work runs on the io scheduler
 * and results come back on the main thread. Every subscription goes into one CompositeDisposable,
 * which is cleared when the view is destroyed.
 */
package com.draleren.expressnews.more.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.dataengine.common.EventLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import bus.EventBus;
import entity.EventRecord;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The analytics events recorded on this device (EventLogger), newest first. A LogClearEvent on
 * the bus deletes them and empties the list.
 */
public class LogFragment extends Fragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This is the ArrayAdapter's backing list, so it is changed only on the main thread and always
     * followed by notifyDataSetChanged.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static LogFragment newInstance() {
        return new LogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only LogClearEvent matters here; other bus events are filtered out before they reach the
        // main thread.
        disposables.add(EventBus.getInstance().toObservable()
                .filter(event -> event instanceof LogClearEvent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> clear(), Throwable::printStackTrace));
        load();
    }

    private void load() {
        disposables.add(EventLogger.getInstance(requireContext()).queryAllEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, Throwable::printStackTrace));
    }

    private void clear() {
        // Once the delete completes, shows an empty list instead of querying again.
        disposables.add(EventLogger.getInstance(requireContext()).clearEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> show(new ArrayList<>()), Throwable::printStackTrace));
    }

    private void show(List<EventRecord> events) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
        lines.clear();
        // Walks from the end, so the last record the query returns is listed first.
        for (int i = events.size() - 1; i >= 0; i--) {
            EventRecord e = events.get(i);
            // Each line has the time, category and action, then the label only when present, and
            // the dimensions on a second line only when present.
            lines.add(format.format(new Date(e.getTimestamp())) + "  " + e.getCategory() + " / " + e.getAction()
                    + (e.getLabel() != null ? " / " + e.getLabel() : "") + (e.getDimensions() != null ? "\n" + e.getDimensions() : ""));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops late query results from writing to an adapter whose list view is
        // gone; a rebuilt view subscribes again in onViewCreated.
        disposables.clear();
        super.onDestroyView();
    }
}
