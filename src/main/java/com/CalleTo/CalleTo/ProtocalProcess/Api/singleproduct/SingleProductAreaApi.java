/*
 * Sends three SingleProductArea actions through BaseApi.sendRequest rather than through Retrofit.
 * Each method builds a JSONObject body and wraps it in an ApiRequest with an action name. It
 * passes sendRequest the class the reply should be parsed into. The caller's tag is forwarded
 * unchanged into each ApiRequest.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import net.ApiCallback;

import request.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.discover.PreferenceItem;

public class SingleProductAreaApi extends BaseApi {
    public SingleProductAreaApi(Context context) {
        super(context);
    }

    public void getTagAggInfo(String aggId, ApiCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        try {
            // An empty or null aggId is left out of the body rather than sent as an empty string;
            // the reply parses into TagAggInfoResponse.
            if (!TextUtils.isEmpty(aggId)) json.put("aggId", aggId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(
                callback,
                new ApiRequest(this.context, "SingleProductArea/getTagAggInfo", json, tag),
                TagAggInfoResponse.class);
    }

    /**
     * Sends an empty JSON object; the reply is parsed into AdviseLabelsResponse, whose
     * responseData holds the preferences.
     */
    public void getAdviseLabels(ApiCallback callback, Object tag) {
        JSONObject json = new JSONObject();

        sendRequest(
                callback,
                new ApiRequest(this.context, "SingleProductArea/getAdviseLabels", json, tag),
                AdviseLabelsResponse.class);
    }

    public void setAdviseLabels(ArrayList<PreferenceItem> arrayAdviseLabels, ApiCallback callback, Object tag) {
        JSONObject json = new JSONObject();
        // A null list sends an empty body with no labels key, while an empty list sends labels as
        // [].
        if (arrayAdviseLabels != null) {
            JSONArray array = new JSONArray();

            // A JSONException skips the final put, so the body then has no labels key rather than
            // a partial array.
            try {
                for (PreferenceItem item : arrayAdviseLabels) {
                    JSONObject element = new JSONObject();
                    element.put("id", item.getId());
                    element.put("type", item.getType());
                    array.put(element);
                }

                json.put("labels", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The reply carries only the base fields, so BaseBean is the parse target.
        sendRequest(
                callback,
                new ApiRequest(this.context, "SingleProductArea/setAdviseLabels", json, tag),
                BaseBean.class);
    }
}
