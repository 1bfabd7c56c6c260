/*
 * Singleton that builds a complaint JSON object and posts it through ComplaintApi, using the
 * Retrofit instance from BaseApiClient.
 */
package app.complaint;

import com.google.gson.GsonBuilder;
import io.reactivex.rxjava3.core.Observable;
import android.content.Context;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;


import app.net.BaseApiClient;

public class ComplaintService extends BaseApiClient {
    public static ComplaintService getInstance() {
        return ComplaintService.Holder.INSTANCE;
    }

    private ComplaintService() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder {
        public static final ComplaintService INSTANCE = new ComplaintService();
    }

    /**
     * 提交举报
     */
    public Observable<ApiResponse> submitComplaint(final Context context, int resType, String resId, int reason,
                                            @NonNull final String content, @NonNull String complaintDesc) {
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("resType", resType);
        jsonObj.addProperty("resId", resId);
        jsonObj.addProperty("reason", reason);
        jsonObj.addProperty("content", content);
        // The platform field is always sent as the fixed value "Android".
        jsonObj.addProperty("platform", "Android");
        jsonObj.addProperty("complaintDesc", complaintDesc);

        // A new API proxy is created on every call.
        ComplaintApi api = getRetrofit().create(ComplaintApi.class);
        GsonBuilder mgson = new GsonBuilder();
        String gjson = mgson.disableHtmlEscaping().create().toJson(jsonObj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gjson);
        // Retrofit's RxJava observables are cold, so the request is sent only when the returned
        // Observable is subscribed.
        return api.postComplaint(body);
    }
}
