package app.deeplink;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares to WeChat (a chat or the moments timeline) through the WeChat SDK, registered under the app's id. */
public class ShareSdkHelper {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    private static ShareSdkHelper instance;

    private final Context context;
    private final IWXAPI api;

    private ShareSdkHelper(Context context) {
        this.context = context.getApplicationContext();
        this.api = WXAPIFactory.createWXAPI(this.context, WECHAT_APP_ID, true);
        this.api.registerApp(WECHAT_APP_ID);
    }

    public static synchronized ShareSdkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSdkHelper(context);
        }
        return instance;
    }

    /** The registered WeChat API (sign-in sends its auth request through it). */
    public IWXAPI getWxApi() {
        return api;
    }

    /**
     * Shares a local image file to a WeChat chat or, with toTimeline, to the moments.
     *
     * @return whether WeChat took the request
     */
    public boolean shareImage(String imagePath, boolean toTimeline) {
        WXImageObject image = new WXImageObject();
        image.setImagePath(imagePath);
        WXMediaMessage message = new WXMediaMessage(image);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /**
     * Shares a web page. The thumbnail is loaded from thumbUrl when one is given (so call this off the main
     * thread); without one, or when it cannot be loaded, the page goes without a thumbnail.
     *
     * @return whether WeChat took the request
     */
    public boolean shareToWechat(String url, String title, String description, String thumbUrl, boolean toTimeline) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        return send(new WXMediaMessage(page), "webpage", title, description, thumbUrl,
                toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    /** Shares a web page as shareToWechat does, on a worker thread so callers may call it from the main thread. */
    public void shareWebPage(String url, String title, String description, String thumbUrl, boolean toTimeline) {
        new Thread(() -> shareToWechat(url, title, description, thumbUrl, toTimeline), "wechat-share").start();
    }

    /**
     * Shares a WeChat mini-program card to a chat (mini-programs can't go to the timeline); webUrl is the page older
     * WeChat versions open instead. Runs on a worker thread (the card image is loaded first).
     */
    public void shareMiniProgram(String title, String description, String miniprogramId, String path,
                                 String imageUrl, String webUrl) {
        new Thread(() -> {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.webpageUrl = webUrl;
            program.userName = miniprogramId;
            program.path = path;
            program.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            send(new WXMediaMessage(program), "miniProgram", title, description, imageUrl, SendMessageToWX.Req.WXSceneSession);
        }, "wechat-share").start();
    }

    private boolean send(WXMediaMessage message, String kind, String title, String description, String thumbUrl, int scene) {
        message.title = title;
        message.description = description;
        if (!TextUtils.isEmpty(thumbUrl)) {
            try {
                Bitmap thumb = Glide.with(context).asBitmap().load(thumbUrl).submit(THUMB_SIZE, THUMB_SIZE).get();
                message.setThumbImage(thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
