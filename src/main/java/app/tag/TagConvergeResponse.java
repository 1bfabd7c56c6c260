/*
 * Response for the tag info request in HashTagApi, with responseData holding one lookup result.
 * TagConvergeData has a slot for each of activity, affiliate, brand, hashtag and store, plus type
 * and url strings. All of them start null, and nothing here checks which slot is filled for a
 * given type.
 */
package app.tag;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import app.store.StoreInfo;

import tags.HashTag;
import tags.ActivityTag;

import brand.HotTagItem;

import java.io.Serializable;

public class TagConvergeResponse extends BaseBean {

    private TagConvergeData responseData;

    public TagConvergeData getResponseData() {
        return responseData;
    }

    public void setResponseData(TagConvergeData responseData) {
        this.responseData = responseData;
    }

    public static class TagConvergeData implements Serializable {
        private ActivityTag activity;
        /**
         * affiliate and store share the StoreInfo type, so only the field name tells them apart.
         */
        private StoreInfo affiliate;
        private HotTagItem brand;
        private HashTag hashtag;
        private StoreInfo store;
        private String type;
        private String url;

        public ActivityTag getActivity() {
            return activity;
        }

        public StoreInfo getAffiliate() {
            return affiliate;
        }

        public HotTagItem getBrand() {
            return brand;
        }

        public HashTag getHashtag() {
            return hashtag;
        }

        public StoreInfo getStore() {
            return store;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setActivity(ActivityTag activity) {
            this.activity = activity;
        }

        public void setAffiliate(StoreInfo affiliate) {
            this.affiliate = affiliate;
        }

        public void setBrand(HotTagItem brand) {
            this.brand = brand;
        }

        public void setHashtag(HashTag hashtag) {
            this.hashtag = hashtag;
        }

        public void setStore(StoreInfo store) {
            this.store = store;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
