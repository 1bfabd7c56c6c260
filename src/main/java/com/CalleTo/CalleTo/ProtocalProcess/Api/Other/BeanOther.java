/*
 * Holds three command replies as plain beans with no logic. Each outer bean extends BaseBean and
 * keeps its payload in a responseData field. For the entrance page and the keywords, that payload
 * sits inside its own Serializable holder. The topic list stores its strings directly.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.TypeEntrance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Replies of APIOther's commands. */
public class BeanOther {

    /** The entrances (banners) and ad slots of one page of a category. */
    public static class BeanOtherGetDmAdList extends BaseBean implements Serializable {
        /**
         * A fixed serialVersionUID stops Java serialization from deriving one from the class
         * shape, so compatible field changes don't break reading back a stream written earlier.
         */
        private static final long serialVersionUID = 1L;

        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ResponseData responseData) {
            this.responseData = responseData;
        }

        /**
         * Must stay Serializable: serializing the outer bean also writes this field, and a holder
         * that isn't serializable would make that throw NotSerializableException.
         */
        public static class ResponseData implements Serializable {
            private static final long serialVersionUID = 1L;

            private List<TypeEntrance> banners;
            private List<DmAd> advertisements;

            /**
             * Returns the stored list itself, not a copy, so a caller that edits it changes the
             * bean; null until set.
             */
            public List<TypeEntrance> getBanners() {
                return banners;
            }

            public void setBanners(List<TypeEntrance> banners) {
                this.banners = banners;
            }

            public List<DmAd> getAdvertisements() {
                return advertisements;
            }

            public void setAdvertisements(List<DmAd> advertisements) {
                this.advertisements = advertisements;
            }
        }
    }

    /** Keyword suggestions for a search box. */
    public static class BeanKeywordList extends BaseBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private KeywordData responseData;

        public KeywordData getResponseData() {
            return responseData;
        }

        public void setResponseData(KeywordData responseData) {
            this.responseData = responseData;
        }

        public static class KeywordData implements Serializable {
            private static final long serialVersionUID = 1L;

            private ArrayList<String> keywords;

            public ArrayList<String> getKeywords() {
                return keywords;
            }

            public void setKeywords(ArrayList<String> keywords) {
                this.keywords = keywords;
            }
        }
    }

    /** The topics (hashtags) the app suggests for sharing to Weibo. */
    public static class BeanOtherTopicList extends BaseBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Unlike the other replies, the payload is the list itself with no holder object, so
         * getResponseData hands back the strings directly.
         */
        private ArrayList<String> responseData;

        public ArrayList<String> getResponseData() {
            return responseData;
        }

        public void setResponseData(ArrayList<String> responseData) {
            this.responseData = responseData;
        }
    }
}
