package app.model.welcome;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.alibaba.fastjson.JSON;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import storage.FileUtils;

/**
 * The category requests made at start (category/list command). The reply is a CategoriesResponse.
 */
public class ApiRequest extends BaseApi {
    static final String COMMAND_CATEGORY_LIST = "category/list";

    public ApiRequest(Context context) {
        super(context);
    }

    /** All deal categories. */
    public void fetchCategories(ApiCallback callback, Object tag) {
        sendRequest(callback, new request.ApiRequest(context, COMMAND_CATEGORY_LIST, new JSONObject(), tag), CategoriesResponse.class);
    }

    /**
     * The categories of one kind (e.g. "haitao"). A successful reply is also stored as
     * FileUtils.cacheDir/cacheName, which the caller reads at its next start before the network
     * answers.
     */
    public void requestCategories(String type, String cacheName, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(new ApiCallback() {
            @Override
            public void onResult(Object result, Object resultTag) {
                if (result instanceof CategoriesResponse && ((CategoriesResponse) result).isSuccess() && cacheName != null) {
                    FileUtils.writeBytes(FileUtils.cacheDir, cacheName, JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
                }
                callback.onResult(result, resultTag);
            }

            @Override
            public void onError(Object code, Object resultTag) {
                callback.onError(code, resultTag);
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }
        }, new request.ApiRequest(context, COMMAND_CATEGORY_LIST, params, tag), CategoriesResponse.class);
    }
}
