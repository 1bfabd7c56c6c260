package rankapi;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import net.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import request.ApiRequest;

/**
 * One page of a category's deal ranking, as ranked at time (the server time the first page was asked at, so later
 * pages continue the same ranking). The reply is a RankListResponse. The command name is a guess (no caller names it).
 */
public class RankRequest extends BaseApi {

    public RankRequest(Context context) {
        super(context);
    }

    public void request(String category, String time, int page, ApiCallback callback, Object tag) {
        JSONObject param = new JSONObject();
        try {
            param.put("category", category);
            param.put("time", time);
            param.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(callback, new ApiRequest(context, "deal/rank/list", param, tag), RankListResponse.class);
    }
}
