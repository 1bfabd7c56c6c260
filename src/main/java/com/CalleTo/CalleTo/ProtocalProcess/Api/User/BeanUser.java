/*
 * Carries one page of the user's deals: BeanUserDealList wraps a DealListData holder, and getDeals
 * reads its list of UserDeal.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;

import java.io.Serializable;
import java.util.ArrayList;

/** Replies of APIUser's commands. */
public class BeanUser {

    /** A page of the user's deals. */
    public static class BeanUserDealList extends BaseBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private DealListData responseData;

        public DealListData getResponseData() {
            return responseData;
        }

        public void setResponseData(DealListData responseData) {
            this.responseData = responseData;
        }
    }

    /**
     * Declared beside BeanUserDealList rather than inside it, and Serializable because serializing
     * the wrapping bean writes this field too.
     */
    public static class DealListData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<UserDeal> deals;

        /**
         * Returns the stored list, not a copy; null until set.
         */
        public ArrayList<UserDeal> getDeals() {
            return deals;
        }

        public void setDeals(ArrayList<UserDeal> deals) {
            this.deals = deals;
        }
    }
}
