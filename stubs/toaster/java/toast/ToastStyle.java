/*
 * Stand-in for the toast library's style interface (Hjq Toaster's IToastStyle, which the app
 * imports as toast.ToastStyle); not the real library. Only the members the app uses.
 */
package toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * The look of a toast shown through {@link ToastHelper}: the view it shows (its text goes into the
 * android.R.id.message view) and how long it stays on screen (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public interface ToastStyle<V extends View> {
    V createView(Context context);

    default int getDuration() {
        return Toast.LENGTH_SHORT;
    }
}
