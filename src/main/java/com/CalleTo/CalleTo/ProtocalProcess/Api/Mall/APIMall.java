/*
 * Builds the mall requests. Each method turns its arguments into a JSON parameter object and wraps
 * it with a command name in a RequestPkg. It then passes the package to BaseAPI.request with the
 * bean class expected for the reply, forwarding the observer and extra unchanged. Order commands
 * and maps go through a fastjson string re-parsed into org.json, and JSON errors are only printed.
 * createEphemeralKey alone skips the command wrapper and posts raw JSON to a fixed endpoint.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Mall;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Mall.OrderCmd;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.crashlytics.android.Crashlytics;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMall extends BaseAPI {

    public APIMall(Context context) {
        super(context);
    }

    /**
     * Both values are put as given; org.json's put drops the key when the value is null, so a null
     * resId or resType is simply absent.
     */
    public void getListOfGoods(String resId, String resType, ProtocalObserver ob, Object extra) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("resId", resId);
            cmd.put("resType", resType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/goods", cmd, extra);
        request(ob, pkg, BeanMallGoods.class);
    }

    /**
     * preOrder and placeOrder send the same OrderCmd shape and expect BeanOrder; only the command
     * differs, mall/preorder versus mall/order.
     */
    public void preOrder(OrderCmd cmd, ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JSON.toJSONString(cmd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/preorder", jsonObject, extra);
        request(ob, pkg, BeanMall.BeanOrder.class);
    }

    public void placeOrder(OrderCmd cmd, ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JSON.toJSONString(cmd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/order", jsonObject, extra);
        request(ob, pkg, BeanMall.BeanOrder.class);
    }

    public void getOrderState(long orderId, ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/orderstate", jsonObject, extra);
        request(ob, pkg, BeanMall.BeanOrderState.class);
    }

    /**
     * Posts the map itself as a JSON body to a fixed URL without the command wrapper. When the
     * caller left dm_token out, the stored login token is added, which changes the caller's map.
     */
    public void createEphemeralKey(Map<String, String> param, ProtocalObserver ob, Object extra) {
        RequestPkg pkg = new RequestPkg();
        pkg.setUrl("https://mall-it4.shop.example/api/mall/v1/stripe/key/ephemeral");
        if (param.get("dm_token") == null) {
            String token = ServiceInfoCfgEngine.getLoginToken(mContext);
            if (!TextUtils.isEmpty(token)) {
                param.put("dm_token", token);
            } else {
                // With no login token the request still goes out without dm_token; only a
                // Crashlytics record is made.
                Crashlytics.logException(new Throwable("createEphemeralKey get no token"));
            }
        }
        pkg.setContentType(RequestPkg.ContentType.Json);
        pkg.setSendData(JSON.toJSONBytes(param));
        // The no-arg RequestPkg leaves extra null, so it is set explicitly here.
        pkg.setExtra(extra);
        // The reply is typed as a plain String rather than a bean.
        request(ob, pkg, String.class);
    }

    /**
     * Takes the same map as createEphemeralKey, but sends it through the command wrapper as
     * mall/ephemeralkey with no token added, expecting BeanEphemeralKey.
     */
    public void createEphemeralKey2(Map<String, String> param, ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JSON.toJSONString(param));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/ephemeralkey", jsonObject, extra);
        request(ob, pkg, BeanMall.BeanEphemeralKey.class);
    }

    /**
     * Needs no parameters, so an empty JSON object is sent as the command info.
     */
    public void getDefaultAddress(ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = new JSONObject();
        RequestPkg pkg = new RequestPkg(mContext, "user/getuseraddressisdefault", jsonObject, extra);
        request(ob, pkg, BeanMall.BeanDefaultAddress.class);
    }

    /**
     * deleteCard and addCard send only the card token and expect just the base reply fields.
     */
    public void deleteCard(String cardToken, ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardToken", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/deletecard", jsonObject, extra);
        request(ob, pkg, BaseBean.class);
    }

    public void addCard(String cardToken, ProtocalObserver ob, Object extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardToken", cardToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg pkg = new RequestPkg(mContext, "mall/addcard", jsonObject, extra);
        request(ob, pkg, BaseBean.class);
    }
}
