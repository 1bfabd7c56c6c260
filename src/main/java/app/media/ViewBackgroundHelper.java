package app.media;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Gives a view a rounded-rectangle background drawn in code: a fill colour and an optional stroke, each with a
 * second colour for the pressed state, and one corner radius or one per corner.
 */
public final class ViewBackgroundHelper {

    private ViewBackgroundHelper() {
    }

    /** Rounded background with the same radius at every corner. */
    public static void setRoundRectBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                              int color, int pressedColor, float radius) {
        setRoundRectBackground(view, strokeWidth, strokeColor, pressedStrokeColor, color, pressedColor,
                radius, radius, radius, radius);
    }

    /** Rounded background with its own radius per corner (top-left, top-right, bottom-right, bottom-left). */
    public static void setRoundRectBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                              int color, int pressedColor, float topLeft, float topRight,
                                              float bottomRight, float bottomLeft) {
        if (view == null) {
            return;
        }
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        GradientDrawable normal = shape(strokeWidth, strokeColor, color, radii);
        if (color == pressedColor && strokeColor == pressedStrokeColor) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(strokeWidth, pressedStrokeColor, pressedColor, radii));
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }

    private static GradientDrawable shape(int strokeWidth, int strokeColor, int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(ColorStateList.valueOf(color));
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
