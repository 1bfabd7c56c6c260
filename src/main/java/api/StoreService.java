package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

import app.net.BaseApiClient;
import app.store.StoreInfo;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

/**
 * Store lists for the disclosure and goods search: the stores whose disclosures earn an extra
 * reward. One shared instance; the REST path is guessed (no caller names it).
 */
public class StoreService extends BaseApiClient {

    interface Service {
        @GET("/api/disclosure/v1/extra-reward/stores")
        Observable<ApiResponse<ArrayList<StoreInfo>>> getExtraRewardStores();
    }

    private static class Holder {
        static final StoreService INSTANCE = new StoreService();
    }

    public static StoreService getInstance() {
        return Holder.INSTANCE;
    }

    private StoreService() {
    }

    /** The stores whose disclosures currently earn extra gold. */
    public Observable<ApiResponse<ArrayList<StoreInfo>>> getExtraRewardStores() {
        return getRetrofit().create(Service.class).getExtraRewardStores();
    }
}
