/*
 * Sends a request package over HTTP on a shared worker pool, parses the reply with fastjson into
 * the given class, can save the raw reply bytes to the app cache directory, and reports each stage
 * to an observer. onProtocalProcess runs on the caller's thread before the work is queued.
 * onProtocalSuccess runs on the worker thread, while onProtocalSuccessUI and onProtocalError are
 * posted to the main looper. buildBody picks the body encoding from the package's content type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import http.UploadFile;
import net.ApiUrls;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the older request classes: request() sends a RequestPkg on a worker thread to {url}/dm/{command} and
 * reports to a ProtocalObserver. Error codes: 2 = network, 3 = unsuccessful HTTP reply, 1 = the reply could not be
 * parsed.
 */
public class BaseAPI {
    /**
     * Cached pool: idle threads are reused and new ones are created without limit, so concurrent
     * requests never wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Base client; each request derives a client from it with newBuilder, which shares its
     * connection pool while setting that package's timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;

    public BaseAPI(Context context) {
        mContext = context;
    }

    protected void request(ProtocalObserver observer, RequestPkg pkg, Class<?> responseClass) {
        Object extra = pkg.getExtra();
        if (observer != null) {
            observer.onProtocalProcess(extra);
        }
        EXECUTOR.execute(() -> {
            byte[] data;
            try {
                // The package's connect timeout is used for both connect and read, so 5000 gives
                // five seconds to each.
                OkHttpClient client = CLIENT.newBuilder()
                        .connectTimeout(pkg.getConnectTimeOut(), TimeUnit.MILLISECONDS)
                        .readTimeout(pkg.getConnectTimeOut(), TimeUnit.MILLISECONDS)
                        .build();
                Request.Builder builder = new Request.Builder().url(ApiUrls.commandUrl(pkg.getUrl(), pkg.getCommand()));
                if ("GET".equalsIgnoreCase(pkg.getMethod())) {
                    builder.get();
                } else {
                    // Any method other than GET, such as POST or PUT, gets a body from buildBody.
                    builder.method(pkg.getMethod(), buildBody(pkg));
                }
                // The response is closed by try-with-resources; a failure while reading the body
                // bytes lands in the outer catch and reports code 2.
                try (Response response = client.newCall(builder.build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        postError(observer, 3, extra);
                        return;
                    }
                    data = response.body().bytes();
                }
            } catch (Exception e) {
                postError(observer, 2, extra);
                return;
            }
            Object result;
            try {
                // A null responseClass skips parsing and success is reported with a null result.
                result = responseClass != null ? JSON.parseObject(new String(data, "UTF-8"), responseClass) : null;
            } catch (Exception e) {
                postError(observer, 1, extra);
                return;
            }
            // Caching runs only after parsing succeeded; the file is named by the cache id and
            // replaced on each save. A write failure is only logged and does not stop the success
            // callbacks.
            if (pkg.isNeedCache() && mContext != null) {
                try (FileOutputStream out = new FileOutputStream(new File(mContext.getCacheDir(), pkg.getCacheId()))) {
                    out.write(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (observer != null) {
                observer.onProtocalSuccess(result, extra);
                MAIN.post(() -> observer.onProtocalSuccessUI(result, extra));
            }
        });
    }

    private static void postError(ProtocalObserver observer, int code, Object extra) {
        if (observer != null) {
            MAIN.post(() -> observer.onProtocalError(code, extra));
        }
    }

    private static RequestBody buildBody(RequestPkg pkg) {
        // Null send data becomes an empty body.
        byte[] body = pkg.getSendDatas() != null ? pkg.getSendDatas() : new byte[0];
        switch (pkg.getContentType()) {
            case FormData:
                // The payload goes in as the text part "data", and each listed file as a "files"
                // part; null entries and files that do not exist are skipped.
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("data", new String(body, java.nio.charset.StandardCharsets.UTF_8));
                if (pkg.getRequestFileList() != null) {
                    for (UploadFile file : pkg.getRequestFileList()) {
                        if (file != null && file.getFile().exists()) {
                            form.addFormDataPart("files", file.getName(),
                                    RequestBody.create(file.getFile(), MediaType.parse("application/octet-stream")));
                        }
                    }
                }
                return form.build();
            case Json:
                return RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
            default:
                // Any other content type sends the raw bytes unchanged.
                return RequestBody.create(body, MediaType.parse("application/octet-stream"));
        }
    }
}
