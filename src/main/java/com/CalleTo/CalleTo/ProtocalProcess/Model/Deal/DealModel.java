package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * Holder of the deal-collection parts that have no class of their own.
 */
public class DealModel {

    /**
     * One banner of a deal collection: image, title and the scheme it opens (type + value).
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;

        public long id;
        public String title;
        public String imageUrl;
        public String schemeType;
        public String schemeValue;
    }
}
