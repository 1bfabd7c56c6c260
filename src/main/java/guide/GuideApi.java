package guide;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;

import app.net.BaseApiClient;
import disclosureapi.HintResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Helpers of the disclosure editor: the categories suggested for a product link and the hint of
 * the reasons field. One shared instance. REST paths guessed (no caller names them).
 */
public class GuideApi extends BaseApiClient {

    interface Service {
        @GET("/api/disclosure/v1/goods/categories")
        Observable<ApiResponse<ArrayList<String>>> fetchGoodsInfo(@Query("url") String url);

        @GET("/api/disclosure/v1/reason/hint")
        Observable<ApiResponse<HintResponse>> fetchReasonHint();
    }

    private static class Holder {
        static final GuideApi INSTANCE = new GuideApi();
    }

    public static GuideApi instance() {
        return Holder.INSTANCE;
    }

    private GuideApi() {
    }

    /** The category ids the server suggests for the product at url. */
    public Observable<ApiResponse<ArrayList<String>>> fetchGoodsInfo(String url) {
        return getRetrofit().create(Service.class).fetchGoodsInfo(url);
    }

    /** The hint text of the disclosure's reasons field. */
    public Observable<ApiResponse<HintResponse>> fetchReasonHint() {
        return getRetrofit().create(Service.class).fetchReasonHint();
    }
}
