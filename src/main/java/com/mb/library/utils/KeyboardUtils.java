/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager. It also clears views that
 * the input method manager still holds after a screen closes. Hide calls funnel into
 * hideSoftInput. toggleKeyboardForActivity shows the keyboard for the focused view and otherwise
 * falls back to toggleKeyboardOptionally.
 */
package com.mb.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

public class KeyboardUtils {
    /**
     * 修复输入法内存泄露
     * 有些输入法内存泄露，有些输入法不会
     */
    @SuppressLint("BlockedPrivateApi")
    public static void fixInputMethodLeak(final Context context) {
        if (context == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These private InputMethodManager fields may keep a view, and through it its context,
        // reachable. Reflection reads each field and clears it when its view belongs to the given
        // context.
        String[] fieldNames = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : fieldNames) {
            try {
                Field declaredField = imm.getClass().getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                // A field that does not exist on this platform version throws, and the error is
                // only printed, so the loop goes on to the next name.
                final Object obj = declaredField.get(imm);
                if (obj != null && obj instanceof View) {
                    View view = (View) obj;
                    if (view.getContext() == context) {// 被InputMethodManager持有引用的context是想要目标销毁的
                        declaredField.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideKeyboardForActivity(Activity activity) {
        if (activity == null) return;

        View falseCurrent = activity.getCurrentFocus();
        // With no focused view the call does nothing, since hideSoftInput ignores null.
        hideKeyboardForView(falseCurrent);
    }


    // hide keyboard for a view
    public static void hideKeyboardForView(View view) {
        hideSoftInput(view, true);
    }

    public static void hideSoftInput(View view, boolean isClear) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder windowToken = view.getWindowToken();
                if (windowToken != null) {
                    // A view not attached to a window has no token, so hiding is skipped, but
                    // focus is still cleared when asked.
                    imm.hideSoftInputFromWindow(windowToken, 0);
                }
            }
            if (isClear) {
                try {
                    view.clearFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Activity是否显示键盘
     */
    public static void toggleKeyboardForActivity(Activity activity, boolean toggle, boolean keepVirtualKeyboard) {
        if (toggle) {
            // A null activity or no focused view leads to the toggle fallback instead of
            // showSoftInput.
            View focus = activity == null ? null : activity.getCurrentFocus();
            InputMethodManager imm = focus == null ? null : (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(focus, 0);
            } else {
                toggleKeyboardOptionally(activity, keepVirtualKeyboard);
            }
        } else {
            hideKeyboardForActivity(activity);
        }
    }

    public static void toggleKeyboardForFragment(Fragment fragment, boolean toggle) {
        // Fragments always keep the virtual keyboard in the fallback. A detached fragment gives a
        // null activity, which both the show and hide paths tolerate.
        toggleKeyboardForActivity(fragment.getActivity(), toggle, true);
    }

    public static void toggleKeyboard(Context context) {
        toggleKeyboardOptionally(context, true);
    }

    public static void toggleKeyboardOptionally(Context context, boolean keepVirtualKeyboard) {
        if (context != null) {
            final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles when keepVirtualKeyboard is set; otherwise it toggles only when the manager
            // reports it is not active.
            if (manager != null && (keepVirtualKeyboard || !manager.isActive())) {
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(View editText) {
        // The view must be non-null; unlike the other methods, this one does not check.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }
}
