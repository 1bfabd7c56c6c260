package com.CalleTo.CalleTo.ProtocalProcess.Api.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;

import java.io.Serializable;
import java.util.List;

/**
 * Replies of the APIDeal commands.
 */
public class BeanDeal {

    /** Reply of the deal detail command: the deal with its comments and related deals. */
    public static class BeanDealDetail extends BaseBean {
        private DealDetail responseData;

        public DealDetail getResponseData() {
            return responseData;
        }

        public void setResponseData(DealDetail responseData) {
            this.responseData = responseData;
        }
    }

    /** Reply of a deal list page of a category: the deals and, on the first page, the banners above them. */
    public static class BeanDealList extends BaseBean {
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        public static class ResponseData implements Serializable {
            private List<Banner> banners;
            private List<Deal> deals;

            public List<Banner> getBanners() {
                return banners;
            }

            public void setBanners(List<Banner> banners) {
                this.banners = banners;
            }

            public List<Deal> getDeals() {
                return deals;
            }

            public void setDeals(List<Deal> deals) {
                this.deals = deals;
            }
        }
    }

    /** Reply of the unread count command: new deals, messages, alerts and activities since a time (numbers as text). */
    public static class BeanDealUnReadCount extends BaseBean {
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        public static class ResponseData implements Serializable {
            private String count;
            private String newMessage;
            private String newMessageCount;
            private String alertCount;
            private String newActivityCount;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getNewMessage() {
                return newMessage;
            }

            public void setNewMessage(String newMessage) {
                this.newMessage = newMessage;
            }

            public String getNewMessageCount() {
                return newMessageCount;
            }

            public void setNewMessageCount(String newMessageCount) {
                this.newMessageCount = newMessageCount;
            }

            public String getAlertCount() {
                return alertCount;
            }

            public void setAlertCount(String alertCount) {
                this.alertCount = alertCount;
            }

            public String getNewActivityCount() {
                return newActivityCount;
            }

            public void setNewActivityCount(String newActivityCount) {
                this.newActivityCount = newActivityCount;
            }
        }
    }

    /** Reply of a deal's comment page; it carries nothing beyond the BaseBean envelope that callers read. */
    public static class BeanDealCommentList extends BaseBean {
    }
}
