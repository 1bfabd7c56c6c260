package com.belvonor.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A text led by tags: each tag is its icon followed by its label (in the accent colour), then the content text.
 * The whole styled text stays available so callers can shorten it without losing the tags.
 */
public class TagTextView extends AppCompatTextView {
    private SpannableString contentAndTags;
    private int tagColor = 0xFFFF3500;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagColor(int color) {
        this.tagColor = color;
    }

    /** Shows the tags (icons[i] before tags.get(i); a missing or 0 icon shows the label alone) and the content. */
    public void setContentAndTags(String content, List<String> tags, int[] icons) {
        SpannableStringBuilder b = new SpannableStringBuilder();
        int size = (int) getTextSize();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                int icon = icons != null && i < icons.length ? icons[i] : 0;
                if (icon != 0) {
                    Drawable d = getContext().getDrawable(icon);
                    if (d != null) {
                        int w = d.getIntrinsicHeight() > 0 ? size * d.getIntrinsicWidth() / d.getIntrinsicHeight() : size;
                        d.setBounds(0, 0, w, size);
                        int start = b.length();
                        b.append(' ');
                        b.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                String label = tags.get(i) == null ? "" : tags.get(i);
                int start = b.length();
                b.append(label);
                b.setSpan(new ForegroundColorSpan(tagColor), start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                b.append(' ');
            }
        }
        if (content != null) b.append(content);
        contentAndTags = new SpannableString(b);
        setText(contentAndTags);
    }

    /** Shows the content alone; the tags are dropped. */
    public void setContentTextOnly(String content) {
        contentAndTags = new SpannableString(content == null ? "" : content);
        setText(contentAndTags);
    }

    /** The styled text last set (tags and content), or null before any. */
    public SpannableString getContentAndTagSpannableString() {
        return contentAndTags;
    }
}
