/*
 * Reply bean of the "store/info" command: responseData holds a StoreData, and its store field
 * holds the StoreInfo. Both levels are Serializable with a fixed serialVersionUID.
 */
package store;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.store.StoreInfo;

/** Reply of the "store/info" command: the store a product link belongs to. */
public class StoreInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private StoreData responseData;

    public StoreData getResponseData() {
        return responseData;
    }

    public void setResponseData(StoreData responseData) {
        this.responseData = responseData;
    }

    /**
     * Nested wrapper. Its store field stays null until it is set, so callers need to check both
     * levels for null.
     */
    public static class StoreData implements Serializable {
        private static final long serialVersionUID = 1L;

        private StoreInfo store;

        public StoreInfo getStore() {
            return store;
        }

        public void setStore(StoreInfo store) {
            this.store = store;
        }
    }
}
