/*
 * Listens to the root view's global layout passes and compares the window's visible height with
 * the height seen on the first pass. From that it reports the soft keyboard as shown, with its
 * height, or as hidden. The first pass only records the baseline, so the watcher has to be built
 * while the keyboard is closed. A listener set later misses any events raised before it was set.
 */
package com.mb.library.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * 监听键盘的弹出、收起
 */
public class KeyboardHeightWatcher {
    // 初始没有弹出键盘时的屏幕高度
    int initialHeight = 0;
    private OnSoftKeyBoardChangeListener listener;
    public KeyboardHeightWatcher(@NonNull View view) {
        observeLayout(view.getRootView());
    }

    private void observeLayout(View rootView) {
        if (rootView == null) {
            return;
        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//布局改变时就会调用
                //取得当前界面的可视屏幕高度
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println(""+visibleHeight);
                // Example: with a baseline of 1920 and a visible height of 1100, a keyboard of 820
                // pixels is reported. Any height equal to or above the baseline reports hidden
                // with 0.
                if (initialHeight == 0) {//没有弹出键盘时的屏幕高度
                    initialHeight = visibleHeight;
                } else if (initialHeight > visibleHeight) {//键盘弹出了的时候
                    if (listener != null) {
                        listener.onKeyboardShown(initialHeight - visibleHeight);
                    }
                } else {//键盘收起了的时候
                    if (listener != null) {
                        listener.onKeyboardHidden(0);
                    }
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
