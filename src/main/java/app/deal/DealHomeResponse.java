/*
 * Response wrapper on BaseBean for a deal home reply: it pairs a DealHomeData payload with an
 * AbTest value, both handled through plain accessors. DealHomeData bundles deals, banners, a
 * store, a category node and a last-update string. Each of these starts non-null, so a freshly
 * built instance can be read without null checks.
 */
package app.deal;

import com.CalleTo.CalleTo.ProtocalProcess.Api.AbTest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import app.store.StoreInfo;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealHomeResponse extends BaseBean {

    private static final long serialVersionUID = 1L;
    private DealHomeData responseData;
    private AbTest abtest;

    public AbTest getAbtest() {
        return abtest;
    }

    public DealHomeData getResponseData() {
        return responseData;
    }

    public void setAbtest(AbTest abtest) {
        this.abtest = abtest;
    }

    public void setResponseData(DealHomeData responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable payload whose fields all start with empty values. The setters store whatever
     * they receive, including null, so the non-null start holds only until a setter is passed
     * null.
     */
    public static class DealHomeData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String lastUpdate = "";
        private List<DealItem> deals = new ArrayList<>();
        private List<BannerItem> banners = new ArrayList<>();
        private StoreInfo store = new StoreInfo();

        private CategoryNode category = new CategoryNode();

        /**
         * The getters hand back the stored list objects themselves, so adding to the result of
         * getDeals() or getBanners() changes this payload directly.
         */
        public List<BannerItem> getBanners() {
            return banners;
        }

        public CategoryNode getCategory() {
            return category;
        }

        public List<DealItem> getDeals() {
            return deals;
        }

        public String getLastUpdate() {
            return lastUpdate;
        }

        public StoreInfo getStore() {
            return store;
        }

        public void setBanners(List<BannerItem> banners) {
            this.banners = banners;
        }

        public void setCategory(CategoryNode category) {
            this.category = category;
        }

        public void setDeals(List<DealItem> deals) {
            this.deals = deals;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setStore(StoreInfo store) {
            this.store = store;
        }
    }
}
