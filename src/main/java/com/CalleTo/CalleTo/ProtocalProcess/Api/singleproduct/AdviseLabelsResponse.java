package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import discover.AdviseLabels;

/**
 * Reply type for getAdviseLabels. responseData is public, so callers can read it directly as well
 * as through the getter.
 */
public class AdviseLabelsResponse extends BaseBean {

    public AdviseLabels getResponseData() {
        return responseData;
    }

    public void setResponseData(AdviseLabels responseData) {
        this.responseData = responseData;
    }

    public AdviseLabels responseData;
}
