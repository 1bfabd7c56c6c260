package storelist;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import org.json.JSONObject;

import net.ApiCallback;
import request.ApiRequest;
import storesearch.StoreListResponse;

/** The stores deals and disclosures can come from ("store/list" command, name guessed) → StoreListResponse. */
public class StoreListRequester extends BaseApi {

    public StoreListRequester(Context context) {
        super(context);
    }

    public void requestStores(ApiCallback callback, Object tag) {
        sendRequest(callback, new ApiRequest(context, "store/list", new JSONObject(), tag), StoreListResponse.class);
    }
}
