package article;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDraft;
import com.alibaba.fastjson.JSON;

import net.ApiCallback;
import request.ApiRequest;

import org.json.JSONObject;

/**
 * Sends an old-style article (a draft of version below 2) over the legacy command layer; the reply is an
 * ArticleResponse.
 */
public class ArticleApi extends BaseApi {

    // Guessed command name: no caller names the old article-publish command.
    private static final String COMMAND_SEND = "article/publish";

    public ArticleApi(Context context) {
        super(context);
    }

    public void send(ArticleDraft article, ApiCallback callback, Object tag) {
        sendWithBundle(article, null, callback, tag);
    }

    /**
     * The body is the article serialized by fastjson; the bundle's entries are added on top (same names
     * overwrite). Empty keys are skipped.
     */
    public void sendWithBundle(ArticleDraft article, Bundle bundle, ApiCallback callback, Object tag) {
        JSONObject requestData = new JSONObject();
        try {
            requestData = new JSONObject(JSON.toJSONString(article));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    try {
                        requestData.put(key, bundle.get(key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        sendRequest(callback, new ApiRequest(context, COMMAND_SEND, requestData, tag), ArticleResponse.class);
    }
}
