package disclosureapi;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.disclosure.DisclosureDraft;
import app.disclosure.DisclosureInfo;
import app.net.BaseApiClient;
import io.reactivex.rxjava3.core.Observable;
import net.ApiCallback;
import request.ApiRequest;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Disclosures (user-submitted deals). The editor, the category sheet and the ranking go through
 * the legacy command layer (new DisclosureApi(context), reply to an ApiCallback with the tag);
 * the appeal reasons and the disclosure search are REST calls (getInstance(), Observables).
 * Command names and REST paths are guessed from the callers (no caller names them).
 */
public class DisclosureApi extends BaseApi {

    /** REST endpoints (guessed paths). */
    interface Service {
        @GET("/api/disclosure/v1/appeal/types")
        Observable<ApiResponse<ArrayList<String>>> fetchAppealTypes();

        @GET("/api/disclosure/v1/detail")
        Observable<ApiResponse<DisclosureInfo>> fetchDisclosure(@Query("id") String id);

        @GET("/api/disclosure/v1/search")
        Observable<ApiResponse<ArrayList<DisclosureInfo>>> searchDisclosureList(@Query("page") int page,
                                                                               @Query("size") int size,
                                                                               @Query("sort") String sort,
                                                                               @Query("type") String type,
                                                                               @Query("keyword") String keyword);
    }

    private static class RestClient extends BaseApiClient {
        Service service() {
            return getRetrofit().create(Service.class);
        }
    }

    private static class Holder {
        static final DisclosureApi INSTANCE = new DisclosureApi(App.getInstance());
    }

    private final RestClient restClient = new RestClient();

    public DisclosureApi(Context context) {
        super(context);
    }

    public static DisclosureApi getInstance() {
        return Holder.INSTANCE;
    }

    /** Sends the disclosure form (fields as the model holds them); reply PublishResponse. */
    public void publish(DisclosureDraft model, ApiCallback callback, Object tag) {
        JSONObject params;
        try {
            params = new JSONObject(JSON.toJSONString(model));
        } catch (JSONException e) {
            params = new JSONObject();
        }
        sendRequest(callback, new ApiRequest(context, "disclosure/publish", params, tag), PublishResponse.class);
    }

    /** The categories a disclosure can be filed under; reply CategoryListResponse. */
    public void loadCategories(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "disclosure/categories", new JSONObject(), tag), CategoryListResponse.class);
    }

    /** The authors' ranking; empty arguments ask for the current ranking. Reply RankListBean. */
    public void getRankList(String type, String month, String page, String size, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("month", month);
            params.put("page", page);
            params.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "disclosure/rank", params, tag), RankListBean.class);
    }

    /** The reasons a user can pick when appealing a disclosure's review. */
    public Observable<ApiResponse<ArrayList<String>>> fetchAppealTypes() {
        return restClient.service().fetchAppealTypes();
    }

    /** One disclosure as its author sees it (state, review note). */
    public Observable<ApiResponse<DisclosureInfo>> fetchDisclosure(String id) {
        return restClient.service().fetchDisclosure(id);
    }

    /** Disclosures matching keyword, newest or cherry-picked first (sort "new" / "cherrypick"). */
    public Observable<ApiResponse<ArrayList<DisclosureInfo>>> searchDisclosureList(int page, int size, String sort,
                                                                                  String type, String keyword) {
        return restClient.service().searchDisclosureList(page, size, sort, type, keyword);
    }
}
