package deeplink;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The emphasis typeface of deal texts (prices, sources, names): the text's own family in bold (no custom
 * font ships with the app).
 */
public class TypefaceUtils {

    public static void applyTypeface(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
        }
    }
}
