/*
 * Sends hashtag requests through BaseApi. Each method builds a JSON body, wraps it in an
 * ApiRequest with an endpoint path and the caller's tag object, and passes it to sendRequest. The
 * caller's ApiCallback and the response class to parse into go with it. The two list calls parse
 * into HashTagListResponse, and the info call parses into TagConvergeResponse.
 */
package app.tag;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;

import net.ApiCallback;
import request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HashTagApi extends BaseApi {

    public HashTagApi(Context context) {
        super(context);
    }

    public void loadRecommends(int tagNum, ApiCallback loader, Object tag) {
        JSONObject object = new JSONObject();
        // put with a literal key throws JSONException only for a null key. The catch exists for
        // the checked exception, and the request is sent either way.
        try {
            object.put("tagNum", tagNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest req = new ApiRequest(context, "hashTag/recommends", object, tag);

        sendRequest(loader, req, HashTagListResponse.class);
    }

    public void searchHashTags(String tagName, int tagNum, ApiCallback loader, Object tag) {
        JSONObject object = new JSONObject();
        try {
            // A null tagName leaves the tag key out of the body, because org.json's put removes a
            // key whose value is null.
            object.put("tag", tagName);
            object.put("tagNum", tagNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest req = new ApiRequest(context, "hashTag/search", object, tag);

        sendRequest(loader, req, HashTagListResponse.class);
    }

    @Deprecated
    public void loadTagInfo(String tagUrl, ApiCallback loader, Object tag) {
        JSONObject object = new JSONObject();
        try {
            object.put("tag", tagUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the list calls, this parses into TagConvergeResponse, whose data carries a type,
        // a url and one object slot per tag kind.
        ApiRequest req = new ApiRequest(context, "tagconvergeapicontroller/info", object, tag);
        sendRequest(loader, req, TagConvergeResponse.class);
    }
}
