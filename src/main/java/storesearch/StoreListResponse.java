package storesearch;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

import app.store.StoreInfo;

/**
 * A list of stores (store search, hot and reward stores, domain suggestions), in the legacy
 * envelope: the stores are in responseData.
 */
public class StoreListResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private StoreList responseData;

    public StoreList getResponseData() {
        return responseData;
    }

    public void setResponseData(StoreList responseData) {
        this.responseData = responseData;
    }

    public static class StoreList implements Serializable {

        private static final long serialVersionUID = 1L;

        private ArrayList<StoreInfo> stores;

        public ArrayList<StoreInfo> getStores() {
            return stores;
        }

        public void setStores(ArrayList<StoreInfo> stores) {
            this.stores = stores;
        }
    }
}
