package richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The kind markers of tags in a post text ("[单品][id:12]", "[晒货][id:3]", "[品牌]", "[文章][id:5]", "[链接][id:7]",
 * "[位置]", "[用户]"): their pattern, and drawing each as a small rounded badge with the kind's name (the id part is
 * not shown).
 */
public final class LinkHelper {

    private static final Pattern PATTERN = Pattern.compile("\\[(单品|晒货|品牌|文章|链接|位置|用户)\\](\\[id:[^\\]]*\\])?");
    private static volatile LinkHelper instance;

    private LinkHelper() {
    }

    /** Readies the helper (it needs nothing of the context; kept for the callers that start it with one). */
    public static void init(Context context) {
        getInstance();
    }

    public static LinkHelper getInstance() {
        if (instance == null) {
            synchronized (LinkHelper.class) {
                if (instance == null) {
                    instance = new LinkHelper();
                }
            }
        }
        return instance;
    }

    public Pattern getPattern() {
        return PATTERN;
    }

    /** The text with every kind marker drawn as a badge sized to the text (textSize in px). */
    public CharSequence format(CharSequence text, int iconSize, int textSize) {
        if (text == null || text.length() == 0) {
            return text;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableStringBuilder(text);
        Matcher matcher = PATTERN.matcher(text);
        while (matcher.find()) {
            BadgeSpan[] old = spannable.getSpans(matcher.start(), matcher.end(), BadgeSpan.class);
            for (BadgeSpan span : old) {
                spannable.removeSpan(span);
            }
            spannable.setSpan(new BadgeSpan(matcher.group(1), textSize), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** Draws a kind name in a small rounded pill in place of the marker text. */
    static final class BadgeSpan extends ReplacementSpan {
        private static final int COLOR = 0xFFFF285A;
        private final String label;
        private final float labelSize;

        BadgeSpan(String label, int textSize) {
            this.label = label;
            this.labelSize = textSize > 0 ? textSize * 0.7f : 0f;
        }

        private float labelSize(Paint paint) {
            return labelSize > 0 ? labelSize : paint.getTextSize() * 0.7f;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            float old = paint.getTextSize();
            paint.setTextSize(labelSize(paint));
            float width = paint.measureText(label);
            paint.setTextSize(old);
            return Math.round(width + labelSize(paint) + 4);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float oldSize = paint.getTextSize();
            int oldColor = paint.getColor();
            Paint.Style oldStyle = paint.getStyle();
            float size = labelSize(paint);
            paint.setTextSize(size);
            float width = paint.measureText(label);
            float pad = size / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float centerY = (top + bottom) / 2f;
            RectF rect = new RectF(x + 2, centerY - textHeight / 2 - 2, x + 2 + width + 2 * pad, centerY + textHeight / 2 + 2);
            paint.setColor(COLOR);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(rect, textHeight / 2, textHeight / 2, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(label, rect.left + pad, centerY - (fm.ascent + fm.descent) / 2, paint);
            paint.setTextSize(oldSize);
            paint.setColor(oldColor);
            paint.setStyle(oldStyle);
        }
    }
}
