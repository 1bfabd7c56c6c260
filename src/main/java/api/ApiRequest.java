package api;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.deal.DealHomeResponse;
import app.model.welcome.CategoriesResponse;

/**
 * The overseas purchasing ("haitao") commands: the channel's categories, its filter conditions,
 * the homepage of a category (banners, ads, top guides) and the filtered deal list. The command
 * names are guesses from the callers.
 */
public class ApiRequest extends BaseApi {

    public ApiRequest(Context context) {
        super(context);
    }

    /**
     * The categories of a channel (type, e.g. "haitao"). The reply is cached by the request layer;
     * cacheKey names the caller's own copy, which it keeps itself.
     */
    public void requestCategories(String type, String cacheKey, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "type", type);
        request.ApiRequest req = new request.ApiRequest(context, "haitao/categories", params, tag);
        req.setCacheable(true);
        sendRequest(callback, req, CategoriesResponse.class);
    }

    public void sendFilterConditions(ApiCallback callback, Object tag) {
        sendRequest(callback, new request.ApiRequest(context, "haitao/filter/conditions", new JSONObject(), tag), FilterConditionsResponse.class);
    }

    public void sendHomepage(String categoryId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "categoryId", categoryId);
        sendRequest(callback, new request.ApiRequest(context, "haitao/homepage", params, tag), HomepageResponse.class);
    }

    /** One page of the channel's deals under the chosen filters (each a comma list of values; empty: any). */
    public void sendDealList(String categoryId, String area, String payment, String shipping, String language,
                             int page, int size, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        put(params, "categoryId", categoryId);
        put(params, "area", area);
        put(params, "payment", payment);
        put(params, "shipping", shipping);
        put(params, "language", language);
        put(params, "page", page);
        put(params, "size", size);
        sendRequest(callback, new request.ApiRequest(context, "haitao/deal/list", params, tag), DealHomeResponse.class);
    }

    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
