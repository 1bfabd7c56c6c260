package wechat;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;

import app.deeplink.ShareSdkHelper;
import executor.AsyncTaskRunner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Turns the code of a WeChat sign-in into the user's account: the code is exchanged for an access
 * token and openid (sns/oauth2/access_token), then the profile is read (sns/userinfo). Both calls
 * run off the main thread and the callback is called there too.
 */
public class WechatLoginHelper {
    /** WeChat's open API; the app id is the one the WeChat SDK is registered with. */
    private static final String API_BASE = "https://api.weixin.qq.com/sns/";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private final OkHttpClient client = new OkHttpClient();

    private WechatLoginHelper() {
    }

    public static WechatLoginHelper create(Context context) {
        return new WechatLoginHelper();
    }

    public void fetchUserInfo(String code, WechatLoginCallback callback) {
        AsyncTaskRunner.getExecutor().execute(() -> {
            try {
                JSONObject token = get(HttpUrl.parse(API_BASE + "oauth2/access_token").newBuilder()
                        .addQueryParameter("appid", ShareSdkHelper.WECHAT_APP_ID)
                        .addQueryParameter("secret", APP_SECRET)
                        .addQueryParameter("code", code)
                        .addQueryParameter("grant_type", "authorization_code")
                        .build());
                String accessToken = token.optString("access_token");
                String openid = token.optString("openid");
                JSONObject profile = get(HttpUrl.parse(API_BASE + "userinfo").newBuilder()
                        .addQueryParameter("access_token", accessToken)
                        .addQueryParameter("openid", openid)
                        .build());
                WechatUserInfo user = new WechatUserInfo();
                user.setOpenid(profile.optString("openid", openid));
                user.setUnionid(profile.optString("unionid", token.optString("unionid")));
                user.setNickname(profile.optString("nickname"));
                user.setHeadimgurl(profile.optString("headimgurl"));
                user.setAccessToken(accessToken);
                callback.onSuccess(user);
            } catch (Exception e) {
                callback.onError(e.getMessage());
            }
        });
    }

    /** One GET; WeChat reports failures as a JSON body with errcode, which becomes an exception. */
    private JSONObject get(HttpUrl url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("WeChat request failed: " + response.code());
            }
            JSONObject json = new JSONObject(response.body().string());
            if (json.optInt("errcode", 0) != 0) {
                throw new IOException(json.optString("errmsg", "WeChat error " + json.optInt("errcode")));
            }
            return json;
        }
    }
}
