/*
 * Likes and unlikes a tag. addLike and delLike send the same id-and-type body to two different
 * endpoints. Each parses the reply as a bare BaseBean, so only the base response fields come back.
 */
package app.tag;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import net.ApiCallback;
import request.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TagLikeApi extends BaseApi {

    public TagLikeApi(Context context) {
        super(context);
    }

    public void addLike(String tagId, String type, ApiCallback loader, Object tag) {
        JSONObject object = new JSONObject();
        try {
            // A null tagId leaves id out of the body, because org.json's put removes a key whose
            // value is null.
            object.put("id", tagId);
            // The tag type: hashtag, topic, activity or store.
            object.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest req = new ApiRequest(context, "tag/addLike", object, tag);
        sendRequest(loader, req, BaseBean.class);
    }

    public void delLike(String tagId, String type, ApiCallback loader, Object tag) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", tagId);
            object.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same body as addLike; only the endpoint path differs.
        ApiRequest req = new ApiRequest(context, "tag/delLike", object, tag);
        sendRequest(loader, req, BaseBean.class);
    }
}
