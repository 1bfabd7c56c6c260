/*
 * Builds a share menu as a full-screen popup: a dimmed shade with a four-column grid of nine
 * labels at its bottom. The caller sets the item listener, which acts on grid positions, so the
 * label order is part of the contract. showPopMenu records the anchor and shows the popup.
 * platformCntWhenShareSuccess then passes the activity, that anchor, shareBean and the result
 * listener to a SharePlatformCount and calls shareCountOnly.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.more.set.AppSettings;
import com.mb.library.utils.SharePlatformCount;

import app.model.ShareInfo;

/**
 * The deal page's share grid: WeChat friend, Moments, Weibo, QQ, Qzone, Facebook, e-mail, copy link and text
 * share, in that order (the item listener acts on the position). After a successful share the page asks it to
 * report the share, and the new total goes to the result listener.
 */
public class MPopMenu {
    /**
     * Must be set (here or through setShareBean) before platformCntWhenShareSuccess; while it is
     * null, that method reports nothing.
     */
    public ShareInfo shareBean;
    private final Activity activity;
    private final PopupWindow popup;
    private final GridView grid;
    private View anchor;
    private SharePlatformUI.ShareSuccessResultListener resultListener;

    public MPopMenu(Activity activity) {
        this.activity = activity;
        // The label language is chosen from AppSettings.isNewsChannelEnabled.
        boolean zh = AppSettings.isNewsChannelEnabled(activity);
        // Both arrays keep the same order, so a position means the same action in either language.
        String[] names = zh
                ? new String[]{"微信好友", "朋友圈", "微博", "QQ", "QQ空间", "Facebook", "邮件", "复制链接", "更多分享"}
                : new String[]{"WeChat Friend", "WeChat Moments", "Sina Weibo", "QQ", "Qzone", "Facebook", "Email", "Copy Link", "More"};
        grid = new GridView(activity);
        // Four columns lay the nine labels out in three rows, the last holding one.
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        LinearLayout shade = new LinearLayout(activity);
        shade.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the grid at the bottom of the full-screen shade.
        shade.setGravity(Gravity.BOTTOM);
        shade.setBackgroundColor(0x66000000);
        shade.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap on the shade outside the grid closes the menu; taps on labels go to the item
        // listener instead.
        shade.setOnClickListener(v -> dismiss());
        // A focusable popup receives key events, so the back key closes it.
        popup = new PopupWindow(shade, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }

    public void setShareBean(ShareInfo shareBean) {
        this.shareBean = shareBean;
    }

    public void setShareSuccessResultListener(SharePlatformUI.ShareSuccessResultListener listener) {
        this.resultListener = listener;
    }

    public void showPopMenu(View anchor) {
        this.anchor = anchor;
        // The anchor is stored even when the menu isn't shown, and a later share report uses it.
        // The menu appears only while the anchor is attached to a window.
        if (anchor != null && anchor.getWindowToken() != null) popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }

    /** Reports the share that just succeeded (count only). */
    public void platformCntWhenShareSuccess() {
        if (shareBean == null) return;
        // Uses the anchor from the last showPopMenu call, which is null until that method has been
        // called.
        SharePlatformCount count = new SharePlatformCount(activity, anchor, shareBean);
        count.setShareSuccessResultListener(resultListener);
        count.shareCountOnly();
    }
}
