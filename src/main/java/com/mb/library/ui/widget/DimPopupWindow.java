/*
 * A PopupWindow with a helper that dims the whole activity by drawing a translucent black layer on
 * the root view's overlay. Dimming is separate from showing the popup, and the caller must remove
 * it.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.widget.PopupWindow;

public class DimPopupWindow extends PopupWindow {
    public DimPopupWindow(Context context) {
        super(context);
    }

    /**
     * 设置背景灰色程度
     */
    public void dimBackground(Activity activity,float alpha) {
        if (activity == null || activity.getWindow() == null) return;
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewOverlay overlay = rootView.getOverlay();
        if(overlay==null) return;

        // Zero clears every drawable on the overlay. Any other value adds a new layer, so repeated
        // calls stack. Alpha 0.5 gives 127 out of 255. The bounds use the root view's size at the
        // time of the call.
        if (alpha == 0.0f) {
            // 不影响背景
            overlay.clear();
        } else {
            // 影响背景
            final Drawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            dim.setAlpha((int) (255 * alpha));
            overlay.add(dim);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }
    
    public DimPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
