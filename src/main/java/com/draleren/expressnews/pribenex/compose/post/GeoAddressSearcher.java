package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;

import java.util.ArrayList;
import java.util.List;

import app.net.BaseApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Looks up places for a post: those near a position (GET /api/ugc/v1/geo/nearby/addresses) and those matching
 * a keyword (GET /api/ugc/v1/geo/search/addresses). Results come back on the main thread with the request's
 * tag (the caller's tag for a nearby search, the page for a keyword search); release drops pending requests.
 */
public class GeoAddressSearcher extends BaseApiClient {

    /** Told the places found (null on failure, after onSearchFailed) and the tag of the request. */
    public interface SearchCallback {
        void onSearchResult(@Nullable List<GeoAddressInfo> results, Object tag);

        default void onSearchFailed(Object error, Object tag) {
        }
    }

    public static final int PAGE_SIZE = 20;

    private final Context context;
    private final UgcApi2 api;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GeoAddressSearcher(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.api = getRetrofit().create(UgcApi2.class);
    }

    /** Places near the position (the first page). */
    public void searchNearby(Coordinates coordinates, Object tag, SearchCallback callback) {
        if (coordinates == null) {
            deliver(null, tag, callback);
            return;
        }
        run(api.listNearbyAddresses(1, PAGE_SIZE, coordinates.getLat(), coordinates.getLon()), tag, callback);
    }

    /** Places matching the keyword, page by page; global widens the search beyond the user's region. */
    public void searchAddress(String keyword, boolean global, int page, SearchCallback callback) {
        run(api.searchAddresses(page, PAGE_SIZE, global, keyword), page, callback);
    }

    private void run(Observable<ApiResponse<ArrayList<GeoAddressInfo>>> request, Object tag, SearchCallback callback) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        deliver(response.getData(), tag, callback);
                    } else {
                        if (callback != null) {
                            callback.onSearchFailed(response, tag);
                        }
                        deliver(null, tag, callback);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onSearchFailed(error, tag);
                    }
                    deliver(null, tag, callback);
                }));
    }

    private static void deliver(List<GeoAddressInfo> results, Object tag, SearchCallback callback) {
        if (callback != null) {
            callback.onSearchResult(results, tag);
        }
    }

    /** Drops the requests still running; their results are not delivered. */
    public void release() {
        disposables.clear();
    }
}
