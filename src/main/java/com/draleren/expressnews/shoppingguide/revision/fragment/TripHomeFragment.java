/*
 * Reads the channel id from its arguments, asks UgcEngine once for that channel's destination
 * index, and lists the result in a plain ListView. The destinations list and the ArrayAdapter's
 * strings are filled together, one entry each, so a tapped row's position indexes the destinations
 * list directly. Requests run on the io scheduler, the list is redrawn on the main thread, and the
 * subscription is cleared when the view is destroyed.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.draleren.expressnews.dataengine.ugc.UgcEngine;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;

import java.util.ArrayList;
import java.util.List;

import category.DestinationIndex;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The home page of a trip channel (TripHomeActivity): the channel's destinations, each with the
 * number of businesses it has; a tap opens the channel filtered to that destination.
 */
public class TripHomeFragment extends Fragment {

    private static final String ARG_SOURCE_ID = "source_id";
    private static final String ARG_CHANNEL_ID = "id";
    private static final String ARG_SORT_ORDER = "category_sort_order";
    /**
     * Page size of the single destination request; further pages are never requested.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Kept in the same order as the adapter's strings, so a row's position is the index of its
     * destination here.
     */
    private final List<ChannelCategory.DestinationItem> destinations = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;
    private long channelId;

    /**
     * All three values go into the arguments Bundle, so they survive the fragment being recreated.
     */
    public static TripHomeFragment newInstance(@Nullable String sourceId, long channelId, @Nullable String sortOrder) {
        TripHomeFragment fragment = new TripHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE_ID, sourceId);
        args.putLong(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_SORT_ORDER, sortOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, the channel id is 0.
        channelId = getArguments() != null ? getArguments().getLong(ARG_CHANNEL_ID) : 0L;
        ListView listView = new ListView(requireContext());
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // Every row uses the same listener: it reads the destination at the tapped position and
        // opens the channel filtered by that destination's id.
        listView.setOnItemClickListener((parent, view, position, id) ->
                GeneralChannelActivity.launch(requireContext(), null, channelId, destinations.get(position).getId(), 0, "DESTINATION"));
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is issued once per view creation, from the channel id read in onCreateView.
        disposables.add(new UgcEngine(requireContext()).getDestinationIndex(channelId, PAGE_SIZE, 1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDestinations, throwable -> {
                    // A failed request leaves the list as it was and shows a short toast.
                    throwable.printStackTrace();
                    Toast.makeText(requireContext(), "Could not load destinations", Toast.LENGTH_SHORT).show();
                }));
    }

    private void showDestinations(DestinationIndex index) {
        // Both lists are emptied first, so a result that is not a success shows an empty list
        // rather than stale rows.
        destinations.clear();
        adapter.clear();
        if (index.isSuccess() && index.getData() != null) {
            for (ChannelCategory.DestinationItem item : index.getData()) {
                destinations.add(item);
                // A destination with 12 businesses shows as "Name (12)"; with 0 it shows the name
                // alone.
                adapter.add(item.getTotalBizNum() > 0 ? item.getName() + " (" + item.getTotalBizNum() + ")" : item.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Disposes a pending request so its result never reaches the destroyed list.
        disposables.clear();
        super.onDestroyView();
    }
}
