/*
 * Sends a product link to the "store/info" command and has the reply parsed as StoreInfoResponse.
 */
package store;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

import net.ApiCallback;
import request.ApiRequest;

/** Looks up the store of a product link ("store/info" command, name guessed); reply StoreInfoResponse. */
public class StoreInfoRequest extends BaseApi {

    public StoreInfoRequest(Context context) {
        super(context);
    }

    public void fetch(String url, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "store/info", params, tag), StoreInfoResponse.class);
    }
}
