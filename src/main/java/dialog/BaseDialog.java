package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose window is laid out by a few hooks: full screen (the default), full width only, anchored to the
 * bottom, and whether a touch outside closes it (the default: yes). The hooks are read when the dialog is shown.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Whether the window fills the screen. */
    protected boolean isFullScreen() {
        return true;
    }

    /** Whether the window spans the screen's width (its height wraps the content). */
    protected boolean isFullWidth() {
        return false;
    }

    /** Whether the window sits at the bottom of the screen instead of its center. */
    protected boolean isBottomAligned() {
        return false;
    }

    /** Whether a touch outside the window closes the dialog. */
    protected boolean isTouchOutsideEnabled() {
        return true;
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(isTouchOutsideEnabled());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (isFullScreen()) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            } else if (isFullWidth()) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            params.gravity = isBottomAligned() ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(params);
        }
        super.show();
    }
}
