// Stand-in for TagCloudLinkView (com.ns.developer.tagview, in the form the app forked it), not the real library.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ns.developer.tagview.entity.TagItem;

import java.util.ArrayList;
import java.util.List;

/** A cloud of plain (not tappable) tags in wrapping rows, each with the given colours and drawables. */
public class TagCloudView extends TagFlowLayout {
    private final List<TagItem> tags = new ArrayList<>();
    private int tagLayoutColor;
    private int tagTextColor;
    private boolean tagTextColorSet;
    private Drawable left, top, right, bottom;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<? extends TagItem> list) {
        tags.clear();
        if (list != null) tags.addAll(list);
    }

    /** The background colour of each tag. */
    public void setTagLayoutColor(int color) {
        tagLayoutColor = color;
    }

    /** The colour of each tag's text. */
    public void setTagTextBackgroundRes(int color) {
        tagTextColor = color;
        tagTextColorSet = true;
    }

    /** Drawables shown around each tag's text. */
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void drawTags() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (TagItem tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getText());
            view.setSingleLine();
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            view.setCompoundDrawablePadding((int) (4 * density));
            view.setPadding((int) (6 * density), (int) (4 * density), (int) (6 * density), (int) (4 * density));
            if (tagLayoutColor != 0) view.setBackgroundColor(tagLayoutColor);
            if (tagTextColorSet) view.setTextColor(tagTextColor);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }
}
