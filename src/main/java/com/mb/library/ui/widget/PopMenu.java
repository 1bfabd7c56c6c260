package com.mb.library.ui.widget;

import android.app.Activity;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem;

/**
 * The share menu of list and channel screens: the share popup, shown with the default targets, for an item of a
 * list (whose title heads the menu) or for the screen itself. The action listener is kept for menus that add
 * non-share actions; the default menu has only share targets.
 */
public class PopMenu extends SharePopupWindow {
    public interface OnActionListener {
        void onAction(int index);
    }

    private OnActionListener actionListener;
    private ShoppingGuideItem item;

    public PopMenu(Activity activity) {
        super(activity);
    }

    public PopMenu(Activity activity, ShoppingGuideItem item) {
        super(activity);
        this.item = item;
    }

    public ShoppingGuideItem getItem() {
        return item;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /** Shows the menu with the default share targets over the given view. */
    public void show(View anchor) {
        showDefaultMenu(anchor);
    }
}
