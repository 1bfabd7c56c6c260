package disclosureapi;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Legacy command of a user disclosure (爆料) page: its detail. The parsed reply goes, with the
 * caller's tag, to the callback.
 */
public class DisclosureRequest extends BaseApi {

    public DisclosureRequest(Context context) {
        super(context);
    }

    /** One disclosure by id (disclosure/detail → DisclosureResponse; guessed command name). */
    public void fetchDisclosure(String disclosureId, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", disclosureId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new request.ApiRequest(context, "disclosure/detail", params, tag), DisclosureResponse.class);
    }
}
