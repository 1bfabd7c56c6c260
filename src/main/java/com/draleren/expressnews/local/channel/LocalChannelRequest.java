/*
 * Each command builds a small JSON body and hands it to the inherited sendRequest, together with
 * the reply class to parse into; the result goes to the given callback with the given tag.
 */
package com.draleren.expressnews.local.channel;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.DealDataResponse;

/**
 * Commands of the local channel homes: the modules of a channel in a city (local/channel/home →
 * ChannelHomeResponse) and the introduction of a member business (local/business/member → DealDataResponse).
 */
public class LocalChannelRequest extends BaseApi {

    public LocalChannelRequest(Context context) {
        super(context);
    }

    public void requestChannelHome(String cityId, String type, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // With org.json, a null value leaves the key out, so a null cityId or type is sent as
            // a missing field.
            params.put("cityId", cityId);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ChannelHomeActivity's onResult only binds a ChannelHomeResponse that comes back with its
        // own tag.
        sendRequest(callback, new request.ApiRequest(context, "local/channel/home", params, tag), ChannelHomeResponse.class);
    }

    public void requestMemberIntroduction(String businessId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "local/business/member", params, tag), DealDataResponse.class);
    }
}
