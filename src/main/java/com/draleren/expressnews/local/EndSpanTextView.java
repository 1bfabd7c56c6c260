package com.draleren.expressnews.local;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for a business introduction: setMyText shows the text and keeps it, so the full
 * text stays available while the view itself may be cut to its max lines.
 */
public class EndSpanTextView extends AppCompatTextView {
    private CharSequence myText;

    public EndSpanTextView(Context context) {
        super(context);
    }

    public EndSpanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndSpanTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMyText(CharSequence text) {
        myText = text;
        setText(text);
    }

    public CharSequence getMyText() {
        return myText;
    }
}
