package com.mb.library.utils;

import android.app.Activity;
import android.view.View;

import com.draleren.expressnews.local.SharePlatformUI;

import app.model.ShareInfo;

/** The share report of the deal page: ShareHelper whose new share total goes to a ShareSuccessResultListener. */
public class SharePlatformCount extends ShareHelper {
    public SharePlatformCount(Activity activity, View view, ShareInfo shareData) {
        super(activity, view, shareData);
    }

    public void setShareSuccessResultListener(SharePlatformUI.ShareSuccessResultListener listener) {
        setStatisticsListener(listener == null ? null : listener::responseShareResult);
    }

    /** Reports the share with its reward (for a logged-in user). */
    public void shareCount() {
        share();
    }

    /** Only raises the share count. */
    public void shareCountOnly() {
        reportShareCount();
    }
}
