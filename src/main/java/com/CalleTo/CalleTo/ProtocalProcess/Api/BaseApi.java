/*
 * Sends API requests and turns their raw replies into callback calls. Each sendRequest hands the
 * request to a RequestTask together with a fresh ResponseHandler that holds the class to parse
 * into. On success the reply is decoded as UTF-8 and parsed with fastjson. A client id in it is
 * remembered, and the bytes go to the file cache when the request is cacheable, before onResult.
 * Each failure path instead posts onError with a numeric code to the main looper.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.utils.AppContextProvider;

import net.ApiCallback;

import request.ApiRequest;
import request.FilterCache;
import request.RequestCallback;
import request.RequestTask;

import storage.FileUtils;

import logging.Logger;

import settings.SettingsStore;

public class BaseApi {
    private static final String TAG = "c";

    protected Context context;

    public BaseApi(Context context) {
        // The stored context is always the one AppContextProvider returns, and it is used both for
        // requests and for preferences.
        this.context = AppContextProvider.getContext();
    }

    protected void sendRequest(ApiCallback callback, ApiRequest request, Class<?> responseClass) {
        new RequestTask(context, new ResponseHandler(responseClass), request, callback);
    }

    private class ResponseHandler implements RequestCallback {
        private final Class<?> responseClass;
        private Handler handler;

        public ResponseHandler(Class<?> responseClass) {
            this.responseClass = responseClass;
        }

        /**
         * Only ever delivers onError; successful results bypass it and go straight to onResult.
         */
        private static void dispatchResult(ApiCallback callback, Object msg, Object tag) {
            callback.onError(msg, tag);
        }

        /**
         * The Handler is created on the first failure and reused, so any later failure reports
         * from the same handler also land on the main looper.
         */
        private void postToMain(ApiCallback callback, Object msg, Object tag) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            handler.post(() -> dispatchResult(callback, msg, tag));
        }

        @Override
        public void onResponse(FilterCache cache_object, ApiCallback callback) {
            Object object = null;
            Object tag = null;
            // The tag is read before anything can throw, so every error report below still carries
            // it; with no request the tag stays null.
            ApiRequest cacheRequest = cache_object.getRequest();
            try {
                if (cacheRequest != null) {
                    tag = cacheRequest.getTag();
                }
                if (cache_object.isSuccess()) {
                    // With a null response class nothing is parsed and onResult later receives
                    // null.
                    if (responseClass != null) {
                        String data = new String(cache_object.getData(), "utf-8");
                        if (App.isDebug) {
                            System.out.println(data);
                        }
                        object = JSON.parseObject(data, responseClass);
                        if (object instanceof BaseBean) {
                            BaseBean bean = (BaseBean) object;
                            BaseBean.ServiceInfo serviceInfo = bean.getServiceInfo();
                            if (serviceInfo != null) {
                                // Only the first non-empty client id is kept: replies carrying A
                                // and then B leave A stored.
                                if (!TextUtils.isEmpty(serviceInfo.getClientId())) {
                                    // 存储客户端ID
                                    if (TextUtils.isEmpty(SettingsStore.getPreferences(context).getString("clientId", ""))) {
                                        SettingsStore.getPreferences(context).edit().putString("clientId", serviceInfo.getClientId()).apply();
                                    }
                                }
                            }
                        }
                    }

                    FilterCache cache = cache_object;
                    // Caching runs only after parsing succeeded, since a parse exception jumps to
                    // the outer catch; a failed write is caught here so the caller still gets its
                    // result.
                    if (cache.getRequest().isCacheable()) {
                        Logger.i(TAG, "Store cache : " + cache.getRequest().getCacheKey());
                        try {
                            FileUtils.writeBytes(FileUtils.cacheDir, cache.getRequest().getCacheKey(), cache.getData());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                    callback.onResult(object, tag);
                } else {
                    // A failed reply with isNetworkError true posts code 2; any other failed reply
                    // posts 3.
                    postToMain(callback, cache_object.isNetworkError() ? 2 : 3, tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception during decoding or parsing is reported as code 1.
                postToMain(callback, 1, tag);
            }
        }

        @Override
        public void onFailure(ApiRequest request, Exception exception, ApiCallback callback) {
            exception.printStackTrace();
            // Transport failures post code 2, the same code as a network error reported through
            // onResponse.
            postToMain(callback, 2, request.getTag());
        }

        @Override
        public void onProgress(ApiRequest request, float progress, ApiCallback callback) {
            callback.onProgress(progress);
        }
    }

}
