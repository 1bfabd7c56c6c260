/*
 * Retrofit interface that posts a batch of impression records, as a prebuilt request body, to the
 * impression endpoint.
 */
package analytics;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;



public interface LogApi {
    @POST("/Log/impression")
    Observable<ApiResponse> uploadImpression(@Body RequestBody body);
}
