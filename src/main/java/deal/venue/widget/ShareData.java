/*
 * Holds share fields that are set through setters and maps them to the per-channel strings that
 * ShareContent asks for. Strings start empty, so getters return "" until a setter runs. Email,
 * Weibo and SMS texts add the wap URL combined with the UTM refer through
 * ShareInfo.generateShareRefer. The WeChat description is always empty.
 */
package deal.venue.widget;

import androidx.annotation.NonNull;

import app.model.ShareContent;
import app.model.ShareInfo;

public class ShareData implements ShareContent {

    private String title = "";
    private String imgUrl = "";
    private String shareDesc = "";
    private String wapUrl = "";
    /**
     * Starts as null and is passed to generateShareRefer as it is.
     */
    private ShareInfo.UtmParams shareRefer;

    public String getTitle() {
        return title;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareRefer(ShareInfo.UtmParams shareRefer) {
        this.shareRefer = shareRefer;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    @Override
    public String getCopyUrlExTra() {
        // The title is prefixed with one space, e.g. "Deal" gives " Deal".
        return " " + getTitle();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getShare2FaceBook() {
        return title;
    }

    @Override
    public String getShareDesc2QQ() {
        return shareDesc;
    }

    @Override
    public String getShareDesc2WeChat() {
        return "";
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareDesc2Email() {
        return ShareInfo.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShare2SinaWeiboContent() {
        // Weibo text is the title, four spaces, then the link with the refer.
        return title + "    " + ShareInfo.generateShareRefer(getWapUrl(), shareRefer);
    }

    @Override
    public String getShare2Sms() {
        // SMS text puts the link first, then a newline, then the title.
        return ShareInfo.generateShareRefer(getWapUrl(), shareRefer) + "\n" + title;
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return title;
    }

    @Override
    public String getShareTitle2WeChat() {
        return title;
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return title;
    }

    @Override
    public String getShareTitle2Email() {
        return title;
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return wapUrl;
    }

}
