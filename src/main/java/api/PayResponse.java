/*
 * The payment outcome sits two levels down: responseData holds a PayData, whose data holds the
 * PayResultData with the code and message.
 */
package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/** Reply of CardApi.pay. */
public class PayResponse extends BaseBean {
    private PayData responseData;

    public PayData getResponseData() {
        return responseData;
    }

    public void setResponseData(PayData responseData) {
        this.responseData = responseData;
    }

    public static class PayData implements Serializable {
        private PayResultData data;

        /**
         * Null until set, so a caller reading the code must null-check both getResponseData() and
         * this result first.
         */
        public PayResultData getData() {
            return data;
        }

        public void setData(PayResultData data) {
            this.data = data;
        }
    }
}
