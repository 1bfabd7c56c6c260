/*
 * Response bean for getAdviseLabels; its public responseData field, also reachable through the
 * getter and setter, holds the returned UserPreferences.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import app.discover.UserPreferences;

public class AdviseLabelsResponse extends BaseBean {

    public UserPreferences getResponseData() {
        return responseData;
    }

    public void setResponseData(UserPreferences responseData) {
        this.responseData = responseData;
    }

    public UserPreferences responseData;
}
