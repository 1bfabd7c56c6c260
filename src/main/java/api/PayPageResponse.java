/*
 * Holds the reply to CardApi.getPayPage. The page is nested twice and is reached as
 * getResponseData().getData().
 */
package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/** Reply of CardApi.getPayPage. */
public class PayPageResponse extends BaseBean {
    private PayPageData responseData;

    public PayPageData getResponseData() {
        return responseData;
    }

    public void setResponseData(PayPageData responseData) {
        this.responseData = responseData;
    }

    /**
     * This is an extra wrapper level; the PayPage itself is found under its data field.
     */
    public static class PayPageData implements Serializable {
        private PayPage data;

        public PayPage getData() {
            return data;
        }

        public void setData(PayPage data) {
            this.data = data;
        }
    }
}
