/*
 * Holds the reply to CardApi.getOrderStatus, reached as getResponseData(). All six fields are
 * plain strings filled through their setters. Each one stays null if the reply leaves it out.
 */
package api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

/**
 * Reply of the order state request (CardApi.getOrderStatus): the order's payment state ("paid" or another
 * state with its description), the amount, and the customer-service contacts shown on failure.
 */
public class OrderStatusResponse extends BaseBean {
    private OrderStatus responseData;

    public OrderStatus getResponseData() {
        return responseData;
    }

    public void setResponseData(OrderStatus responseData) {
        this.responseData = responseData;
    }

    public static class OrderStatus implements Serializable {
        /**
         * Compare this with "paid" to know whether the payment went through. For any other value,
         * stateDesc holds the text to show.
         */
        private String state;
        private String stateDesc;
        /**
         * This is the amount already formatted as text; no number is kept for it.
         */
        private String totalAmountDesc;
        /**
         * These three fields are the customer-service contacts. They are strings and are not
         * checked here, so any of them may be null or empty.
         */
        private String wechat;
        private String csEmail;
        private String csTime;

        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
        public String getStateDesc() { return stateDesc; }
        public void setStateDesc(String stateDesc) { this.stateDesc = stateDesc; }
        public String getTotalAmountDesc() { return totalAmountDesc; }
        public void setTotalAmountDesc(String totalAmountDesc) { this.totalAmountDesc = totalAmountDesc; }
        public String getWechat() { return wechat; }
        public void setWechat(String wechat) { this.wechat = wechat; }
        public String getCsEmail() { return csEmail; }
        public void setCsEmail(String csEmail) { this.csEmail = csEmail; }
        public String getCsTime() { return csTime; }
        public void setCsTime(String csTime) { this.csTime = csTime; }
    }
}
