package app.complaint;

import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;

import pm.a_2;
import pm.o_2;


public interface ComplaintApi {

    /**
     * The request body goes out exactly as submitComplaint built it.
     */
    @o_2("/api/communication/v1/complaint")
    Observable<ApiResponse> postComplaint(@a_2 RequestBody data);
}
