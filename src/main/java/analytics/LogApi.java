package analytics;

import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;

import pm.a_2;
import pm.o_2;


/**
 * Takes the JSON body built by LogUploader and returns an ApiResponse.
 */
public interface LogApi {
    @o_2("/Log/impression")
    Observable<ApiResponse> uploadImpression(@a_2 RequestBody body);
}
