/*
 * Builds request bodies for assorted endpoints and sends them through BaseApi, each with the class
 * its reply is parsed into. Plain requests name only an endpoint path. Uploads build a form-data
 * request to the upload url and attach the files. uploadImagesInParallel hands a multi-image
 * upload to ImageBatchUploader, which calls upload once per image.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.alibaba.fastjson.JSON;

import net.ApiCallback;
import net.ApiUrls;

import request.ApiRequest;

import upload.CaptchaDialog;
import upload.CaptchaListener;
import model.CommandInfo;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherApi extends BaseApi {

    public OtherApi(Context context) {
        super(context);
    }

    /**
     * 上传打点数据
     */

    public void uploadPerformanceBatch(ArrayList<CommandInfo> infoList, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();

        // A null list sends an empty body, and null entries are skipped; if serializing an entry
        // throws, the list key is left out and the request still goes out.
        if (infoList != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (CommandInfo info : infoList) {
                    if (info != null) {
                        jsonArray.put(info.toJSONObject());
                    }
                }
                requestData.put("commandInfoList", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sendRequest(callback, new ApiRequest(context, "appPackupLogger/performancepackupbatch", requestData, tag), BaseBean.class);
    }

    public void getSplashScreens(int timeout, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();

        ApiRequest apiRequest = new ApiRequest(context, "deal/topics/getSplashScreensnew", requestData, tag);
        apiRequest.setTimeout(timeout);
        sendRequest(callback, apiRequest, SplashScreenResponse.class);
    }

    public void clickSplashScreen(String splashId, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("id", splashId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRequest(callback, new ApiRequest(context, "deal/topics/clicksplashscreen", requestData, tag), ResultBean.class);
    }

    public void upload(CaptchaDialog data, ApiCallback callback, Object tag) {
        uploadWithBundle(data, null, callback, tag);
    }

    public void uploadWithBundle(CaptchaDialog data, Bundle bundle, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();

        try {
            // The upload model is serialized with fastjson and read back as an org.json object; if
            // that fails the body stays empty.
            requestData = new JSONObject(JSON.toJSONString(data));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bundle != null) {
            try {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            // Bundle values are added after the serialized fields, so a bundle key
                            // with the same name replaces that field; empty keys are skipped and a
                            // value that cannot be put is dropped on its own.
                            requestData.put(key, bundle.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ApiRequest apiRequest = new ApiRequest(context, ApiUrls.buildUrl("/upload"), "upload", requestData, tag);
        apiRequest.setFiles(data.getFilenames());
        apiRequest.setBodyType(ApiRequest.RequestBodyType.FormData);
        apiRequest.setTimeout(120000);
        sendRequest(callback, apiRequest, CaptchaListener.class);
    }

    public void uploadImagesInParallel(CaptchaDialog dialog, ApiCallback callback, Object tag) {
        // Each call builds its own uploader, so concurrent batches do not share counters.
        ImageBatchUploader batchUploader = new ImageBatchUploader(this, dialog, callback, tag);
        batchUploader.start();
    }
}
