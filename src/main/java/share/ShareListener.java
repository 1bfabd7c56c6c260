package share;

/** Told which platform a share went to ("wechat", "wechatfriend", "weibo", "qq", "facebook" …). */
public interface ShareListener {
    void onShareResult(String platform);
}
