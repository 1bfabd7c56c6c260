package share;

/**
 * What an item of the share panel does: share to a platform (WeChat friend or timeline, microblog, QQ, Qzone,
 * Facebook, SMS, e-mail, the system sheet), copy the link, or act on the shared user (blacklist, report).
 */
public enum SharePlatform {
    WECHAT,
    WECHAT_TIMELINE,
    WEIBO,
    QQ,
    QQZ,
    FACEBOOK,
    MORE,
    COPY,
    SMS,
    EMAIL,
    BLACKLIST,
    REPORT
}
