/*
 * Holds a search reply as responseData, a DealListData carrying the deals found, the users found
 * and a total count. Fields are public yet also have accessors, so direct reads and getters see
 * the same value.
 */
package app.filter;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.UserProfile;

/** Reply of the search commands: the deals or users found for a keyword. */
public class DealListResponse extends BaseBean {

    /**
     * Null until set; check it before reaching the lists.
     */
    public DealListData responseData;

    public DealListData getResponseData() {
        return responseData;
    }

    public void setResponseData(DealListData responseData) {
        this.responseData = responseData;
    }

    public static class DealListData implements Serializable {
        /**
         * Either list may stay null when the reply leaves it out.
         */
        public ArrayList<DealInfo2> deals;
        public ArrayList<UserProfile> users;
        /**
         * Reads 0 when the reply leaves it out, the same as a search with no results.
         */
        public int totalNum;

        public ArrayList<DealInfo2> getDeals() {
            return deals;
        }

        public void setDeals(ArrayList<DealInfo2> deals) {
            this.deals = deals;
        }

        public ArrayList<UserProfile> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<UserProfile> users) {
            this.users = users;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
