/*
 * Keeps the recommended search words one level down, under a nested responseData object, rather
 * than at the top of the reply.
 */
package searchapi;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RecommendWord;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of the deal-search index command: the recommended search words the home search box rotates through. */
public class DealSearchResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until set, so readers check it before calling getRecommendKey, which can itself
     * return null.
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<RecommendWord> recommendKey;

        public ArrayList<RecommendWord> getRecommendKey() {
            return recommendKey;
        }

        public void setRecommendKey(ArrayList<RecommendWord> recommendKey) {
            this.recommendKey = recommendKey;
        }
    }
}
