package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of a commit (recommended dishes of a business, images of a dish): responseData.success tells
 * whether the server took it.
 */
public class CommitResponse extends BaseBean {
    private CommitData responseData;

    public CommitData getResponseData() {
        return responseData;
    }

    public void setResponseData(CommitData responseData) {
        this.responseData = responseData;
    }

    public static class CommitData implements Serializable {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
