/*
 * A BaseBean-based reply whose single responseData holds the server's success flag and one
 * PagedResponse page of dishes. Each getter returns its field as stored, so every value is null or
 * false until it is set.
 */
package app.response;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.PagedResponse;

import java.io.Serializable;

/** Reply of a page of a business's recommended dishes (AlbumRequest.requestRecommendationList). */
public class DishListResponse extends BaseBean {
    /**
     * Null until set; the getter supplies no default object.
     */
    private DishListData responseData;

    public DishListData getResponseData() {
        return responseData;
    }

    public void setResponseData(DishListData responseData) {
        this.responseData = responseData;
    }

    public static class DishListData implements Serializable {
        /**
         * Defaults to false, so a reply without the flag reads as not successful.
         */
        private boolean success;
        /**
         * The page of dishes, null until set whatever the success flag says.
         */
        private PagedResponse data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public PagedResponse getData() {
            return data;
        }

        public void setData(PagedResponse data) {
            this.data = data;
        }
    }
}
