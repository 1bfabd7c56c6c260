/*
 * Helpers for RecyclerView decorations and scrolling, dp conversion and hiding the keyboard on
 * touches outside a field. The scroll helpers pick a call by layout manager type, using each known
 * manager's offset-aware call and a plain scroll otherwise. smoothScrollToPosition uses a private
 * scroller that aligns the target with the start edge.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.lang.reflect.Field;

public class RecyclerViewUtils {
    public static void removeAllItemDecorations(RecyclerView recyclerView) {
        if (recyclerView != null) {
            final int itemDecorationCount = recyclerView.getItemDecorationCount();
            if (itemDecorationCount > 0) {
                // Removes from the last index down, so each removal leaves the remaining lower
                // indices valid.
                for (int i = itemDecorationCount - 1; i > -1; i--) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
        }
    }


    public static int dpToPxRounded(float dp) {
        Context context = AppContextProvider.getContext();
        if (context != null && context.getResources() != null) {
            // Adding 0.5 before the int cast rounds positive values to nearest, so 1 dp at density
            // 2.625 gives 3.125 and then 3 px. Without an app context the result is 0.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        } else {
            return 0;
        }
    }


    /**
     * edittext所有父布局都添加
     * 实现点击所有区域隐藏键盘
     * android:clickable="true"
     * android:descendantFocusability="blocksDescendants"
     */

    public static void hideKeyboardOnTouchOutside(MotionEvent ev, View view, Activity activity) {
        try {
            // Only EditText views are checked; any other view leaves the keyboard alone.
            if (view instanceof EditText) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                view.getLocationInWindow(leftTop);
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int left = leftTop[0];
                int right = left + view.getWidth();
                // The comparisons are strict, so a touch exactly on the field's edge counts as
                // inside. Any touch outside the bounds hides the keyboard for the field's window.
                if (ev.getRawX() < left || ev.getRawX() > right
                        || ev.getRawY() < top || ev.getRawY() > bottom) {
                    IBinder token = view.getWindowToken();
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射，设置recyclerview快速滑动的值
     */
    public static void setMaxFlingVelocity(RecyclerView recyclerview, int velocity) {
        try {
            // getDeclaredField looks only at the runtime class, so the field must be declared
            // there. On any failure the stack trace is printed and the fling limit stays
            // unchanged.
            Field field = recyclerview.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerview, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void smoothScrollToPosition(Context context, RecyclerView recyclerView, int position) {

        if (context == null) {
            // The context only serves to build the scroller, so the app context stands in for a
            // null one.
            context = AppContextProvider.getContext();
        }
        RecyclerView.SmoothScroller smoothScroller = new NoSnapSmoothScroller(context);
        smoothScroller.setTargetPosition(position);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Without a layout manager the scroll is skipped.
        if (manager != null) {
            manager.startSmoothScroll(smoothScroller);
        }
    }

    private static class NoSnapSmoothScroller extends LinearSmoothScroller {
        NoSnapSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START on both axes aligns the target item with the start edge of the list,
            // whichever direction it scrolls from.
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    public static void scrollToPositionSimple(RecyclerView recyclerView, int pos) {
        scrollToPositionWithOffsetAndRelayout(recyclerView, pos, 0, false);
    }

    public static void scrollToPositionWithOffset(RecyclerView recyclerView, int pos, int offset) {
        scrollToPositionWithOffsetAndRelayout(recyclerView, pos, offset, false);
    }


    /**
     * 快速跳转到指定位置并刷新布局
     */
    public static void scrollToPositionWithOffsetAndRelayout(RecyclerView recyclerView, int pos, int offset, boolean isRelayout) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        // VirtualLayoutManager is tested first so that its own scroll call and the optional
        // runAdjustLayout are used; isRelayout has no effect for the other managers.
        if (mLayoutManager instanceof VirtualLayoutManager) {
            VirtualLayoutManager linearLayoutManager = (VirtualLayoutManager) mLayoutManager;
            linearLayoutManager.scrollToPositionWithOffset(pos, offset);
            if (isRelayout) {
                linearLayoutManager.runAdjustLayout();
            }
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
            // Places item pos so that its start edge sits offset pixels from the list's start
            // edge.
            linearLayoutManager.scrollToPositionWithOffset(pos, offset);
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            staggeredGridLayoutManager.scrollToPositionWithOffset(pos, offset);
        } else {
            // Unknown managers ignore the offset and only bring the position into view.
            recyclerView.scrollToPosition(pos);
        }
    }
}
