/*
 * A PopupWindow that changes how drop-down display works on API 24 and 25: it measures the
 * anchor's position on screen and shows the window at an absolute location just below it. Other
 * API levels use the stock drop-down, and the other show overloads simply forward to PopupWindow.
 */
package com.mb.library.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.mb.library.app.App;

public class CompatPopupWindow  extends  PopupWindow{

    public CompatPopupWindow(Context context) {
        this(context,null);

    }

    public CompatPopupWindow(Context context, AttributeSet attrs) {
        this(context,attrs,0);

    }

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {

        showAsDropDown(anchor,0,0);
    }
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {

        // On API 24 and 25 y is an absolute screen value: an anchor whose top is at 200 with
        // height 100 and yOff 10 gives 310. xOff is passed as the screen x unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            //API24或者25
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int finalyOff = location[1] + anchor.getHeight()+yOff;

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // Only on API 25, the height is cut to the space below the anchor using
                // App.screenHeight, e.g. 1920 - 310 = 1610.
                this.setHeight(App.screenHeight-finalyOff);
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, finalyOff);
        } else {
            super.showAsDropDown(anchor, xOff, yOff);
        }
    }
}
