/*
 * Response for getTagAggInfo that nests the payload one level deep: responseData holds a wrapper
 * whose data field is the TagGroup.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import java.io.Serializable;

import app.discover.TagGroup;

public class TagAggInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private TagAggInfoPayload responseData;

    public TagAggInfoPayload getResponseData() {
        return responseData;
    }

    public void setResponseData(final TagAggInfoPayload responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable with its own serialVersionUID; Java serialization of it also needs TagGroup to
     * be serializable.
     */
    public static class TagAggInfoPayload implements Serializable {
        private static final long serialVersionUID = 1L;
        private TagGroup data;

        public TagGroup getData() {
            return data;
        }

        public void setData(final TagGroup data) {
            this.data = data;
        }
    }
}
