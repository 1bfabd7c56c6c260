package wechat;

/** Result of WechatLoginHelper.fetchUserInfo; called on a background thread. */
public interface WechatLoginCallback {
    void onSuccess(WechatUserInfo user);

    void onError(String errorMessage);
}
