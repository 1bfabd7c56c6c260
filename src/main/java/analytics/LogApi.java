package analytics;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;

import pm.a_2;
import pm.o_2;

import rh.i_2;

/**
 * Takes the JSON body built by LogUploader and returns an ApiResponse.
 */
public interface LogApi {
    @o_2("/Log/impression")
    i_2<ApiResponse> uploadImpression(@a_2 RequestBody body);
}
