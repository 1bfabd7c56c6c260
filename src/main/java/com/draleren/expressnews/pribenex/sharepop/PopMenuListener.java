/*
 * Handles taps in the share pop-up menu, where positions 0 through 8 each select a share channel.
 * For the chosen channel the listener writes a platform name into the ShareInfo's SharePlatform,
 * and campaign, source and medium into its UTM params. It then calls the matching ShareMethod
 * operation and reports the same platform name to the optional OnDmItemClickListener2. The same
 * ShareInfo object is mutated on every tap and handed to the menu before the menu is dismissed.
 * The Weibo handler and the parent view reach the share code only through their setters.
 */
package com.draleren.expressnews.pribenex.sharepop;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.model.ShareInfo;
import com.mb.library.ui.core.internal.OnDmItemClickListener2;
import com.mb.library.ui.widget.MPopMenu;
import com.sina.weibo.sdk.share.WbShareHandler;

public class PopMenuListener implements AdapterView.OnItemClickListener {
    Context mContext;
    ShareInfo shareBean;
    /**
     * Built once in each constructor from the same bean, activity and context, so every tap goes
     * through one ShareMethod.
     */
    ShareMethod shareMethod;
    Activity mActivity;
    MPopMenu mMPopMenu;
    /**
     * Optional: the four-argument constructor leaves it null, and then no channel name is reported
     * after a share.
     */
    private OnDmItemClickListener2 mClickListener2;

    public PopMenuListener(ShareInfo shareBean, Activity activity,
                           MPopMenu mPopMenu, Context context) {
        this.shareBean = shareBean;
        this.mActivity = activity;
        this.mMPopMenu = mPopMenu;
        this.mContext = context;

        shareMethod = new ShareMethod(shareBean, activity,context);
    }

    public PopMenuListener(ShareInfo shareBean, Activity activity,
                           MPopMenu mPopMenu, Context context, OnDmItemClickListener2 listener2) {
        this.shareBean = shareBean;
        this.mActivity = activity;
        this.mMPopMenu = mPopMenu;
        this.mContext = context;

        shareMethod = new ShareMethod(shareBean, activity,context);
        mClickListener2 = listener2;
    }

    /**
     * Passes the handler to the ShareMethod built in the constructor; the listener keeps no copy
     * of its own.
     */
    public void setWbShareHandler(WbShareHandler handler){
        if (shareMethod != null){
            shareMethod.setWbShareHandler(handler);
        }
    }

    /**
     * Read only by the Facebook case; it stays null unless setParentView is called before that
     * tap.
     */
    private View parentView;
    public void setParentView(View parent){
        parentView = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no bean there is nothing to share, so the menu closes without calling ShareMethod,
        // the listener or setShareBean.
        if(shareBean==null){
            mMPopMenu.dismiss();
            return;
        }
        switch (position) {
            // Each case runs in the same order: tag the platform, set the UTM fields, share, then
            // notify. The platform name and UTM fields are written only when the bean has those
            // objects. When either object is null, the share call still runs.
            case 0:// wxfriend

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("wechatfriend");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_wechat_share";
                    shareBean.getUtmParams().source = "wechat";
                    shareBean.getUtmParams().medium = "social";

                }
                // Case 0 passes false and case 1 passes true to the same method; the two cases
                // also differ in platform name and campaign.
                shareMethod.share2Weixin(false);
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("wechatfriend");
                }
                break;
            case 1:// wechat

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("wechat");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    // Goes with platform "wechat" and share2Weixin(true), while case 0 uses
                    // "wechatfriend" and false.
                    shareBean.getUtmParams().campaign = "android_moment_share";
                    shareBean.getUtmParams().source = "wechat";
                    shareBean.getUtmParams().medium = "social";

                }

                shareMethod.share2Weixin(true);
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("wechat");
                }
                break;
            case 2:// weibo
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("weibo");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_weibo_share";
                    shareBean.getUtmParams().source = "weibo";
                    shareBean.getUtmParams().medium = "social";

                }

                shareMethod.share2Sina();
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("weibo");
                }

                break;

            case 3:// qq

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("qq");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_qq_share";
                    shareBean.getUtmParams().source = "qq";
                    shareBean.getUtmParams().medium = "social";

                }

                shareMethod.share2QQF();
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("qq");
                }
                break;
            case 4:// qq z

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("qqzone");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_qqzone_share";
                    // The source is "qq", the same as in case 3; only the platform name and
                    // campaign tell the QQ Zone share apart.
                    shareBean.getUtmParams().source = "qq";
                    shareBean.getUtmParams().medium = "social";

                }

                shareMethod.share2QQZ();
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("qqzone");
                }
                break;
            case 5:
                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("facebook");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_facebook_share";
                    shareBean.getUtmParams().source = "facebook";
                    shareBean.getUtmParams().medium = "social";

                }


                // Unlike the other channels, this one takes the activity and the stored parentView
                // as arguments.
                shareMethod.share2FaceBook(mActivity, parentView);

                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("facebook");
                }
                break;

            case 6://email

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("email");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_email_share";
                    shareBean.getUtmParams().source = "email";
                    // The only case whose medium is not "social".
                    shareBean.getUtmParams().medium = "email";

                }

                shareMethod.share2Email();
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("email");
                }
                break;

            case 7://copylink

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("copylink");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_copylink_share";
                    shareBean.getUtmParams().source = "copylink";
                    shareBean.getUtmParams().medium = "social";

                }

                // Copies the link instead of opening another app, yet still reports "copylink" to
                // the listener.
                shareMethod.copyUrl();
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("copylink");
                }
                break;

            case 8://text share

                if (shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("message");
                }
                if (shareBean != null && shareBean.getUtmParams() != null) {

                    shareBean.getUtmParams().campaign = "android_text_share";
                    shareBean.getUtmParams().source = "message";
                    shareBean.getUtmParams().medium = "social";

                }

                shareMethod.share2Sms();
                if (mClickListener2 != null){
                    mClickListener2.onDmItemClick("message");
                }
                break;
            // Positions above 8 share nothing, but still reach setShareBean and dismiss below.
            default:
                break;
        }
        // Hands the menu the bean as just mutated, carrying the platform and UTM values of this
        // tap.
        mMPopMenu.setShareBean(shareBean);
        mMPopMenu.dismiss();

    }
}
