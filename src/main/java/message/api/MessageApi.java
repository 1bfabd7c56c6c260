/*
 * Client for the message endpoints. Each method builds a JSON parameter object and wraps it, with
 * the endpoint path and the caller's tag, in an ApiRequest. It then hands that to the inherited
 * sendRequest, together with the class the response should be parsed into.
 */
package message.api;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import net.ApiCallback;

import request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi extends BaseApi {

    public MessageApi(Context context) {
        super(context);
    }

    public void markGroupAsRead(String group, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("group", group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parses into BaseBean because marking a group read has no response payload.
        sendRequest(callback, new ApiRequest(context, "message/markAsRead", params, tag), BaseBean.class);
    }

    public void loadMessageList(String group, String subGroup, int pageNum, ApiCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("group", group);
            params.put("subGroup", subGroup);
            // pageNum is sent as a JSON number, not a string.
            params.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parses into MessageListResponse, whose data holds both messages and group previews.
        sendRequest(callback, new ApiRequest(context, "message/list", params, tag), MessageListResponse.class);
    }
}
