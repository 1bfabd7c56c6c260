/*
 * Response callback used by bindThirdPartyAccount. It keeps the helper and passes every bind
 * response to helper.onUserInfoResponse, which closes the dialog and then reports through
 * onBindCompleted.
 */
package com.draleren.expressnews.user;

import android.app.Activity;

import callback.ResponseCallback;

class BindRequestCallback extends ResponseCallback {

    final ThirdPartyLoginHelper helper;

    BindRequestCallback(ThirdPartyLoginHelper helper, Activity activity, boolean showDialog) {
        super(activity, showDialog);
        this.helper = helper;
    }

    @Override
    public void onResponse(Object responseData, Object responseRawData) {
        helper.onUserInfoResponse(responseData);
    }
}
