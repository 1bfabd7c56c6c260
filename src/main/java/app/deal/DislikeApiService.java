/*
 * Retrofit interface whose dislike call POSTs the given body to the dislike endpoint and emits the
 * reply as an ApiResponse Observable.
 */
package app.deal;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;



public interface DislikeApiService {
    @POST("/api/service-recommend/v1/dislike")
    Observable<ApiResponse> dislike(@Body RequestBody requestBody);
}
