package starapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import app.net.BaseApiClient;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import starmodel.StarUser;

/**
 * The disclosure month-star authors. One shared instance (holder idiom). The path is guessed
 * (no caller names it).
 */
public class MonthStarService extends BaseApiClient {

    interface Api {
        @GET("/api/disclosure/v1/month-star/top/users")
        Observable<ApiResponse<ArrayList<StarUser>>> getTopUsers(@Query("page") int page);
    }

    private static class Holder {
        static final MonthStarService INSTANCE = new MonthStarService();
    }

    public static MonthStarService getInstance() {
        return Holder.INSTANCE;
    }

    private MonthStarService() {
    }

    /** The top authors of the month on that page, best first; an empty list when the server has none. */
    public Observable<List<StarUser>> getTopUsers(int page) {
        return getRetrofit().create(Api.class).getTopUsers(page)
                .map(response -> response.getData() != null ? (List<StarUser>) response.getData() : new ArrayList<StarUser>());
    }
}
