/*
 * Supplies the share text for each platform from a ShareInfo's title, description, link and image
 * URL. SMS, email and Weibo text add a referral line that generateShareRefer builds from the WAP
 * URL and the UTM params. content starts null, so setContent must be called before any getter;
 * setContent replaces a null argument with an empty ShareInfo.
 */
package com.draleren.expressnews.local.medical;

import androidx.annotation.NonNull;

import app.model.ShareContent;

import share.ShareInfo;

public class ReportShareContent implements ShareContent {
    private ShareInfo content;
    private app.model.ShareInfo.UtmParams shareInfo;

    /**
     * Joins with two spaces, so title "T" and description "D" give "T  D".
     */
    private String getTitleAndDesc() {
        return content.getTitle() + "  " + content.getDesc();
    }

    public void setContent(ShareInfo content) {
        if(content != null) {
            this.content = content;
        }else{
            this.content = new ShareInfo();
        }
    }

    /**
     * The value is stored as given, null included, and later passed to generateShareRefer.
     */
    public void setShareInfo(app.model.ShareInfo.UtmParams shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    public String getShareDesc2WeChat() {
        // The WeChat description is always empty, because getShareTitle2WeChat already carries
        // both the title and the description.
        return  "";
    }

    @Override
    public String getShareDesc2Email() {
        return content.getDesc() + "\n" + app.model.ShareInfo.generateShareRefer(getWapUrl(), shareInfo);

    }

    @Override
    public String getShare2Sms() {
        return getTitleAndDesc() + "\n" + app.model.ShareInfo.generateShareRefer(getWapUrl(), shareInfo);
    }

    @Override
    public String getShareDesc2QQ() {
        return content.getDesc();
    }

    @Override
    public String getCopyUrlExTra() {
        return  "  " + getTitleAndDesc();
    }

    @Override
    public String getShare2SinaWeiboContent() {
        return getTitleAndDesc() + "\n" + app.model.ShareInfo.generateShareRefer(getWapUrl(), shareInfo);
    }

    @NonNull
    @Override
    public String getShareTitle2QQ() {
        return content.getTitle();
    }

    @Override
    public String getShareTitle2WeChat() {
        return getTitleAndDesc();
    }

    @Override
    public String getShareTitle2WeChatTimeLine() {
        return getTitleAndDesc();
    }

    @Override
    public String getShareDesc2WeChatTimeLine() {
        return getTitleAndDesc();
    }

    @Override
    public String getShare2FaceBook() {
        return getTitleAndDesc();
    }

    @Override
    public String getShareTitle2Email() {
        return content.getTitle();
    }

    @NonNull
    @Override
    public String getWapUrl() {
        return content.getLink();
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return content.getImageUrl();
    }
}
