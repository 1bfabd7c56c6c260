/*
 * Sends the device advertising registration. registerAdv serializes the DeviceAdvEntity to JSON
 * with fastjson and re-parses it into an org.json object. It wraps that object as the
 * dealpush/advregister command and hands it to BaseAPI.request, with BeanAdvRegister as the reply
 * type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.DealPush;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Model.DealPush.DeviceAdvEntity;
import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class APIDealPush extends BaseAPI {

    public APIDealPush(Context context) {
        super(context);
    }

    public void registerAdv(DeviceAdvEntity cmd,
                            ProtocalObserver aOb, Object aExtra) {
        JSONObject jsonObject = null;
        // A JSONException is swallowed here, so the request is still built with a null body.
        try {
            jsonObject = new JSONObject(JSON.toJSONString(cmd));
        } catch (JSONException e) {
        }

        RequestPkg pkg = new RequestPkg(mContext, "dealpush/advregister", jsonObject, aExtra);
        request(aOb, pkg, BeanDealPush.BeanAdvRegister.class);
    }
}
