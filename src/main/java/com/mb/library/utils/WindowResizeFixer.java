/*
 * Resizes an activity's root content view to the window's visible height plus the status bar
 * whenever a global layout changes that height. attach must run after the content view is set,
 * since the constructor reads the first child of android.R.id.content. The layout listener it
 * registers is what keeps the instance reachable.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class WindowResizeFixer {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private WindowResizeFixer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustContentHeight());
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new WindowResizeFixer(activity);
    }

    /**
     * 获取见面全局可见高度
     */
    private int getVisibleHeight() {
        Rect visibleArea = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleArea);
        return visibleArea.bottom - visibleArea.top;
    }

    /**
     * 调整内容视图高度
     */
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout with any visible area adjusts the
        // height; an unchanged height skips the relayout.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        contentView.getRootView().getHeight();
        //开始调整
        contentParams.height = visibleHeight + ScreenUtils.getStatusBarHeight(contentView.getContext());
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }
}
