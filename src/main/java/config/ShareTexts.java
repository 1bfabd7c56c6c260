package config;

/**
 * Titles of a share of the app itself (app.share.ShareHelper): Chinese when the news channel is on, English
 * otherwise. The message under the title comes from social.AppLinkUtils.
 */
public final class ShareTexts {
    public static final String TITLE_ZH = "推荐一个好用的App给你";
    public static final String TITLE_EN = "An app worth a look";

    private ShareTexts() {
    }
}
