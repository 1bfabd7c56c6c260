/*
 * Runs one POST per instance on a shared cached thread pool and hands the outcome back to the main
 * thread. run builds the HTTP request first; any exception there, including the
 * IllegalStateException buildBody throws for a null body, goes to onFailure and nothing is sent.
 * Otherwise a client with the request's timeout executes the call, and onProgress(1f) then
 * onResponse are posted with a FilterCache whose data is null only after an I/O failure.
 */
package request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import http.UploadFile;
import net.ApiCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one ApiRequest on a background thread as soon as it is created, and reports the reply to the
 * RequestCallback on the main thread: onResponse with the body (success = HTTP 2xx) or with a network error,
 * onFailure when the request could not be built.
 */
public class RequestTask {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Each task has its own Handler on the main looper, so every RequestCallback method runs on
     * the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestTask(Context context, RequestCallback requestCallback, ApiRequest request, ApiCallback callback) {
        // Creating the task is what sends the request; there is no separate start call.
        EXECUTOR.execute(() -> run(requestCallback, request, callback));
    }

    private void run(RequestCallback requestCallback, ApiRequest request, ApiCallback callback) {
        Request httpRequest;
        try {
            httpRequest = new Request.Builder().url(request.getUrl()).post(buildBody(request)).build();
        } catch (Exception e) {
            main.post(() -> requestCallback.onFailure(request, e, callback));
            return;
        }
        // newBuilder shares CLIENT's connection pool and dispatcher, so a per-request timeout
        // needs no new pool; all three limits read getTimeout as milliseconds.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(request.getTimeout(), TimeUnit.MILLISECONDS)
                .build();
        FilterCache result;
        try (Response response = client.newCall(httpRequest).execute()) {
            // A missing body becomes an empty array, so a reply that arrives never carries null
            // data; a non-2xx reply keeps its body, with success false.
            byte[] data = response.body() != null ? response.body().bytes() : new byte[0];
            result = new FilterCache(request, data, response.isSuccessful(), false);
        } catch (IOException e) {
            result = new FilterCache(request, null, false, true);
        }
        // result is assigned in both the try and the catch, so it is not effectively final and
        // needs this copy for the lambda.
        FilterCache reply = result;
        main.post(() -> {
            requestCallback.onProgress(request, 1f, callback);
            requestCallback.onResponse(reply, callback);
        });
    }

    private static RequestBody buildBody(ApiRequest request) {
        byte[] body = request.getBody();
        if (body == null) {
            throw new IllegalStateException("request body could not be built: " + request.getCommand());
        }
        switch (request.getBodyType()) {
            case FormData:
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("data", new String(body, java.nio.charset.StandardCharsets.UTF_8));
                // Null entries and files that no longer exist are skipped; each other file becomes
                // its own "files" part under its name.
                if (request.getFiles() != null) {
                    for (UploadFile file : request.getFiles()) {
                        if (file != null && file.getFile().exists()) {
                            builder.addFormDataPart("files", file.getName(), RequestBody.create(file.getFile(), OCTET_STREAM));
                        }
                    }
                }
                return builder.build();
            case Json:
                return RequestBody.create(body, JSON);
            default:
                return RequestBody.create(body, OCTET_STREAM);
        }
    }
}
