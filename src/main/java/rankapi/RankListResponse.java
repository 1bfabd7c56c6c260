/*
 * Getter and setter bean for the rank reply: the body sits under responseData, which pairs one
 * page of DealInfo2 deals with a RankData object in spObj.
 */
package rankapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealInfo2;

import java.io.Serializable;
import java.util.List;

import model.RankData;

/**
 * Reply of RankRequest: one page of a category's ranked deals and, with it, the category's product ranking.
 */
public class RankListResponse extends BaseBean {

    /**
     * Stays null until set, as do deals and spObj; no defaults are filled in.
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private List<DealInfo2> deals;
        private RankData spObj;

        public List<DealInfo2> getDeals() {
            return deals;
        }

        public void setDeals(List<DealInfo2> deals) {
            this.deals = deals;
        }

        public RankData getSpObj() {
            return spObj;
        }

        public void setSpObj(RankData spObj) {
            this.spObj = spObj;
        }
    }
}
