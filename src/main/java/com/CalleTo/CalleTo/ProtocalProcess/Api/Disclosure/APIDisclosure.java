/*
 * Sends the detail request for one disclosure through BaseAPI.request, putting its id into a JSON
 * command and naming BeanDisclosureDetail as the reply type that the observer gets.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Disclosure;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Disclosure commands of the older detail screen.
 */
public class APIDisclosure extends BaseAPI {

    public APIDisclosure(Context context) {
        super(context);
    }

    /** The disclosure with its comments. */
    public void getDisclosureDetail(String disclosureId, ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            // With a null disclosureId, org.json's put drops the key, so the command goes out
            // empty; a JSONException is only logged and the request is still sent.
            cmd.put("disclosureId", disclosureId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // guessed command name
        request(ob, new RequestPkg(mContext, "deal/disclosure/detail", cmd, extra), BeanDisclosure.BeanDisclosureDetail.class);
    }
}
