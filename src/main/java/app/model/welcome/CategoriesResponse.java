package app.model.welcome;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the category/list command: the deal categories, and the app's latest version with its
 * update notes (the app's start-up config). It is also what the category caches hold (the reply is
 * stored as received).
 */
public class CategoriesResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<DealCategory> categories;

        public List<DealCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<DealCategory> categories) {
            this.categories = categories;
        }

        private String version;
        private String updateInfo;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }
    }
}
