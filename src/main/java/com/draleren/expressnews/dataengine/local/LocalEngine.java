/*
 * Exposes the local home endpoints to the rest of the app as RxJava Observables. The constructor
 * asks the inherited Retrofit instance for a LocalApi implementation. Each public load method then
 * passes its arguments straight to the matching LocalApi call without checking or changing them,
 * so page, size and filter values reach the request exactly as given. The class also overrides
 * BaseApiClient's coordinates hook so that the value is read from the stored app settings.
 */
package com.draleren.expressnews.dataengine.local;

import io.reactivex.rxjava3.core.Observable;
import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CardListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ContentListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.PagedResultResponse;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.AppSettings;

import app.net.BaseApiClient;


public class LocalEngine extends BaseApiClient {

    /**
     * Built once in the constructor and shared by every load method; because it is final, an
     * engine keeps the same Retrofit-backed implementation for its whole life.
     */
    private final LocalApi api;

    public LocalEngine(Context context) {
        api = getRetrofit().create(LocalApi.class);
    }

    @Override
    protected Coordinates getCoordinates() {
        // Goes through the application-wide context from App, not a context passed to the
        // constructor; AppSettings is consulted on every call and nothing is cached in this
        // engine.
        return AppSettings.getCoordinates(App.getContext());
    }

    public Observable<ContentListResponse> loadFeed(String cityId, String feedId, String sourceType, String adId, String sourceId, int page, int size) {
        return api.fetchFeed(cityId, feedId, sourceType, adId, sourceId, page, size);
    }

    public Observable<ContentListResponse> loadTagFeed(String cityId, String tagId, int page, int size) {
        return api.fetchTagFeed(cityId, tagId, page, size);
    }

    public Observable<HomePageResponse> loadHomeModules(String cityId) {
        return api.fetchModules(cityId);
    }

    public Observable<PagedResultResponse> loadNewList(String cityId,
                                                String type,
                                                String sort,
                                                String topCategoryId,
                                                String subCategoryId,
                                                String countyId,
                                                String sceneId,
                                                String page,
                                                String size,
                                                String sourceId,
                                                String sourceType,
                                                boolean inCooperation,
                                                boolean isAllTab) {
        return api.fetchNewList(cityId, type, sort, topCategoryId, subCategoryId, countyId, sceneId, page, size, sourceId, sourceType, inCooperation, isAllTab);
    }

    public Observable<CardListResponse> loadRecommendBusiness(String ugcCategoryType, String ugcCategoryIds) {
        return api.fetchRecommendBusiness(ugcCategoryType, ugcCategoryIds);
    }
}
