/*
 * Sets up the Weibo SDK client and fetches a user profile from the Weibo REST API over plain
 * URLConnection. fetchUser reads the saved access token and puts the query parameters in a Bundle.
 * request encodes them into a query string, dispatchRequest routes the call to httpGet or
 * httpPost, and the JSON reply is parsed with fastjson into a WeiboUser. All HTTP calls block, and
 * Android rejects them on the main thread. Errors are printed and swallowed, so the HTTP helpers
 * return whatever text was read, possibly empty, and fetchUser returns null on failure.
 */
package app.weibo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Set;

import app.user.WeiboUser;

public class WeiboHelper {

    /**
     * Endpoint paths are appended directly to this value, so it must end with a slash.
     */
    public static String baseUrl = "https://api.weibo.com/2/";
    public static String appKey = "YOUR_WEIBO_APP_KEY";
    public static String redirectUrl = "http://apps.example/iphone";
    public static IWBAPI createWeiboApi(Context context, SdkListener listener) {

        // The scopes are passed as one comma-separated string.
        AuthInfo authInfo = new AuthInfo(context, appKey, redirectUrl,"email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
                "invitation_write");
        IWBAPI weiboApi = WBAPIFactory.createWBAPI(context);
        weiboApi.registerApp(context, authInfo, listener);
        weiboApi.setLoggerEnable(false);

        return weiboApi;
    }

    /**
     * Skips empty keys, passes each value through String.valueOf so that a null value becomes
     * "null", and URL-encodes values but not keys. Pairs are joined with "&". For example, uid
     * "42" and screen_name "a b" give "uid=42&screen_name=a+b", in Bundle key order.
     */
    private static String request(String url, Bundle parameters, String method) {
        StringBuilder urlParam = new StringBuilder();
        if(parameters != null) {
          Set<String> keys = parameters.keySet();
          for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
              continue;
            }
            try {
              // 参数值需编码，避免特殊字符破坏请求
              urlParam.append(key).append("=")
                      .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }
          if (urlParam.length() > 0) {
            // Drops the "&" left after the last pair.
            urlParam.deleteCharAt(urlParam.length() - 1);
          }
        }
        return dispatchRequest(url, urlParam.toString(), method);
    }
    /**
     * Only the exact, case-sensitive strings "GET" and "POST" are handled. Any other method
     * returns null without a request.
     */
    private static String dispatchRequest(String url, String param, String method) {
        String responseText = null;
        if("GET".equals(method)) {
            responseText = httpGet(url, param);
        } else if("POST".equals(method)) {
            responseText = httpPost(url, param);
        }
        return responseText;
    }
    private static String httpGet(String url, String param) {
        BufferedReader reader = null;
        StringBuilder strBufGet = new StringBuilder();
        try {
            // The "?" is added only when there are parameters, so a bare URL is requested
            // unchanged.
            if (!TextUtils.isEmpty(param)) {
              url = url + "?" + param;
            }
            URL getUrl = new URL(url);
            URLConnection connection = getUrl.openConnection();
            connection.connect();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            // readLine strips line breaks and the lines are concatenated, so a multi-line reply
            // arrives as a single line. The reader uses the default charset, which is UTF-8 on
            // Android.
            while ((line = reader.readLine()) != null) {
                strBufGet.append("").append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return strBufGet.toString();
    }

    private static String httpPost(String url, String param) {
        PrintWriter printWriter = null;
        BufferedReader reader = null;
        StringBuilder strBufPost = new StringBuilder();
        try {
            URL postUrl = new URL(url);
            URLConnection connection = postUrl.openConnection();
            // setDoOutput makes an HttpURLConnection send a POST. A body is written only when
            // there are parameters.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            if (!TextUtils.isEmpty(param)) {
              printWriter = new PrintWriter(connection.getOutputStream());
              printWriter.print(param);
              printWriter.flush();
            }
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
              strBufPost.append("").append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (printWriter != null) {
                  printWriter.close();
                }
                if (reader != null) {
                  reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return strBufPost.toString();
    }

    /**
     * uid takes precedence over screenName. When both are empty, it returns null before any
     * network access. Otherwise it blocks on a GET to users/show.json, authenticated by the stored
     * access token.
     */
    public static WeiboUser fetchUser(String uid, String screenName) {

        Oauth2AccessToken mAccessToken = AccessTokenHelper.readAccessToken(App.getInstance());

        // 准备参数列表
        Bundle kvws = new Bundle();
        // 准备ACCESS_TOKEN
        kvws.putString("access_token", mAccessToken.getAccessToken());

        if (!TextUtils.isEmpty(uid)) {
          // 准备USER_ID
          kvws.putString("uid", uid);
        } else if (!TextUtils.isEmpty(screenName)) {
          // 准备screenName
          kvws.putString("screen_name", screenName);
        } else {
          return null;
        }
        // 请求方式，有GET、POST两种
        String method = "GET";
        // 开始向新浪微博服务器请求数据
        String result = request(baseUrl + "users/show.json", kvws, method);
        WeiboUser user = null;
        // An empty reply, or one that fastjson cannot parse, leaves user as null.
        if (!TextUtils.isEmpty(result)) {
            try {
                user = JSON.parseObject(result, WeiboUser.class);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }
}
