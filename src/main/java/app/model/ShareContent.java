package app.model;

/**
 * Builds the texts and links of one shared item for each share target. A ShareInfo holding one takes its
 * image and link from it.
 */
public interface ShareContent {
    String getImgUrl();

    String getWapUrl();

    /** Extra text appended to the copied link. */
    String getCopyUrlExTra();

    String getShareTitle2WeChat();

    String getShareTitle2WeChatTimeLine();

    String getShareTitle2QQ();

    String getShareTitle2Email();

    String getShareDesc2WeChat();

    String getShareDesc2WeChatTimeLine();

    String getShareDesc2QQ();

    String getShareDesc2Email();

    String getShare2Sms();

    String getShare2SinaWeiboContent();

    String getShare2FaceBook();
}
