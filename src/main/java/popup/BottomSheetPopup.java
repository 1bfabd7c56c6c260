package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width popup that slides in at the bottom of the screen, showing the given content; a tap
 * outside it closes it.
 */
public class BottomSheetPopup extends PopupWindow {

    public BottomSheetPopup(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the popup at the bottom of the window that anchor belongs to, with the animation style given. */
    public void show(View anchor, int animationStyle) {
        setAnimationStyle(animationStyle);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
