package app.deal;

import io.reactivex.rxjava3.core.Observable;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import okhttp3.RequestBody;

import pm.a_2;
import pm.o_2;


public interface DislikeApiService {
    /**
     * Posts the caller-built request body to the dislike path and yields an ApiResponse.
     */
    @o_2("/api/service-recommend/v1/dislike")
    Observable<ApiResponse> dislike(@a_2 RequestBody requestBody);
}
