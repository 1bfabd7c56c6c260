package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

/**
 * Reply of the image like / unlike commands: responseData says whether the (un)like was taken
 * (code 0) or why not (error).
 */
public class ImageLikeResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ApiResponse<Object> responseData;

    public ApiResponse<Object> getResponseData() {
        return responseData != null ? responseData : new ApiResponse<>();
    }

    public void setResponseData(ApiResponse<Object> responseData) {
        this.responseData = responseData;
    }
}
