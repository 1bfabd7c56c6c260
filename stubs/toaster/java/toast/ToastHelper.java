/*
 * Stand-in for the toast library the app imports as toast.ToastHelper / toast.ToastStyle (the
 * ToastUtils + IToastStyle API of Hjq Toaster, which is not on Maven Central); not the real library.
 * Only the members the app calls.
 */
package toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.library.app.App;

/**
 * Shows the app's text toasts: the style and position set last apply to the next {@link #show}.
 * A new toast replaces the one still showing; calls from other threads are run on the main thread.
 */
public final class ToastHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static ToastStyle<?> style;
    private static int gravity = Gravity.BOTTOM;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    private ToastHelper() {
    }

    public static void setStyle(ToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    public static void setGravity(int toastGravity, int x, int y) {
        gravity = toastGravity;
        xOffset = x;
        yOffset = y;
    }

    /** Empty text shows nothing. */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int duration = style != null ? style.getDuration() : Toast.LENGTH_SHORT;
        int g = gravity;
        int x = xOffset;
        int y = yOffset;
        Runnable showing = () -> {
            if (current != null) {
                current.cancel();
            }
            Toast toast;
            if (style != null) {
                // The style makes the toast's view; the text goes into its android.R.id.message view.
                View view = style.createView(App.getInstance());
                TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
                message.setText(text);
                toast = new Toast(App.getInstance());
                toast.setView(view);
                toast.setDuration(duration);
            } else {
                toast = Toast.makeText(App.getInstance(), text, duration);
            }
            toast.setGravity(g, x, y);
            toast.show();
            current = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            MAIN.post(showing);
        }
    }
}
