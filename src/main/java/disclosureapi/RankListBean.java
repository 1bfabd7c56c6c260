/*
 * Two-level reply bean: RankListBean holds a RankData, whose data field carries the list of
 * RankItem rows, each level set and read through plain accessors.
 */
package disclosureapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

import disclosurerank.RankItem;

/** Reply of the "disclosure/rank" command: the ranked authors in responseData.data. */
public class RankListBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private RankData responseData;

    public RankData getResponseData() {
        return responseData;
    }

    public void setResponseData(RankData responseData) {
        this.responseData = responseData;
    }

    public static class RankData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<RankItem> data;

        /**
         * Returns the stored list as it is, not a copy, and null until setData runs.
         */
        public ArrayList<RankItem> getData() {
            return data;
        }

        public void setData(ArrayList<RankItem> data) {
            this.data = data;
        }
    }
}
