/*
 * Retrofit declaration of a single POST endpoint that sends a prebuilt body and emits the
 * ApiResponse as an RxJava Observable.
 */
package app.complaint;

import retrofit2.http.POST;
import retrofit2.http.Body;
import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;



public interface ComplaintApi {

    @POST("/api/communication/v1/complaint")
    Observable<ApiResponse> postComplaint(@Body RequestBody data);
}
