/*
 * Builds JSON bodies for coupon and prize endpoints and sends each through BaseApi, naming the
 * class the reply is parsed into. Calls that only report success parse into BaseBean, while the
 * list and detail calls use their own response models.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import net.ApiCallback;

import request.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCouponApi extends BaseApi {

    public PushCouponApi(Context context) {
        super(context);
    }

    /**
     * 清空优惠券
     *
     */
    public void emptyCoupons(ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();
        // The body is empty; the request carries only the endpoint and the tag.
        sendRequest(callback, new ApiRequest(context, "coupon/empty", requestData, tag), BaseBean.class);
    }

    /**
     * 优惠卷列表
     *
     */
    public void getCouponList(String index, String count, String type, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();
        try {
            // Paging values and the status are sent as the caller's strings, not converted to
            // numbers.
            requestData.put("page", index);
            requestData.put("size", count);
            requestData.put("status", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "coupon/list", requestData, tag), CouponListResponse.class);
    }

    /**
     * 一键删除优惠券
     *
     */
    public void batchDeleteCoupons(ArrayList<Integer> couponIds, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            // An empty list sends an empty array; a null list throws NullPointerException, which
            // the JSONException catch does not handle.
            for (Integer couponId : couponIds) {
                jsonArray.put(couponId);
            }
            requestData.put("couponIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "coupon/batchdel", requestData, tag), BaseBean.class);
    }

    public void registerPrize(String id, String name, String receiverAddr, String number, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();
        try {
            // The caller's receiverAddr and number go out under the keys address and phone.
            requestData.put("prizeId", id);
            requestData.put("name", name);
            requestData.put("address", receiverAddr);
            requestData.put("phone", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "deal/push/register", requestData, tag), BaseBean.class);
    }

    public void getCouponDetail(int id, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();
        try {
            // Sent as a number, unlike the string id in clickSplashScreen.
            requestData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "coupon/detail", requestData, tag), CouponDetailResponse.class);
    }
}
