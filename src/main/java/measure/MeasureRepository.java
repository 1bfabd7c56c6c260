/*
 * Builds the two requests behind a measure collection's page on the Retrofit client that
 * BaseApiClient supplies. One request gets the collection's header and tabs, and the other gets
 * one page of its list. Both return RxJava Observables, so nothing is sent until the caller
 * subscribes. Each fetch asks getRetrofit() for a fresh MeasureService proxy instead of keeping
 * one in a field.
 */
package measure;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.List;

import app.net.BaseApiClient;
import app.net.model.ShoppingGuideListResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Loads measure (review) collections: a collection's header and tabs, and one page of its posts.
 */
public class MeasureRepository extends BaseApiClient {

    // Endpoint paths are guessed from the callers' names (collection type + id), not known.
    interface MeasureService {
        /**
         * The collection type and id fill the path, and storeId travels as a query parameter.
         */
        @GET("/api/ugc/v1/{type}/collection/{id}")
        Observable<ApiResponse<MeasureCollection>> getCollection(@Path("type") String type, @Path("id") String id,
                                                                 @Query("storeId") String storeId);

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null sort or filterIds
         * is simply not sent.
         */
        @GET("/api/ugc/v1/{type}/collection/{id}/list")
        Observable<ShoppingGuideListResponse> getList(@Path("type") String type, @Path("id") String id,
                                                      @Query("sort") String sort, @Query("filterIds") String filterIds,
                                                      @Query("page") int page);
    }

    private final Context context;

    public MeasureRepository(Context context) {
        this.context = context;
    }

    private MeasureService service() {
        return getRetrofit().create(MeasureService.class);
    }

    /**
     * The argument order differs from the service method: storeId comes first here but last in
     * getCollection.
     */
    public Observable<ApiResponse<MeasureCollection>> fetchCollection(String storeId, String collectionType, String resId) {
        return service().getCollection(collectionType, resId, storeId);
    }

    /** filterIds go out comma-separated; an empty or null list sends none. */
    public Observable<ShoppingGuideListResponse> fetchList(String collectionType, String resId, String sort,
                                                           List<Integer> filterIds, int page) {
        // The ids are joined with commas, so a list of [3, 7] becomes "3,7".
        String ids = filterIds == null || filterIds.isEmpty() ? null : TextUtils.join(",", filterIds);
        return service().getList(collectionType, resId, sort, ids, page);
    }
}
