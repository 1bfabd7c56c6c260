// Stand-in for TagCloudLinkView (com.ns.developer.tagview, in the form the app forked it), not the real library.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ns.developer.tagview.entity.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud of tappable tags in wrapping rows. setTags gives the tags, drawTags builds the views (a
 * selected tag shows selected), a tap reports the tag to the OnTagSelectListener. The app's fork adds
 * setInitMaxLines (rows shown, -1 for all) and getShowTagCount (tags that fit in those rows).
 */
public class TagCloudLinkView extends TagFlowLayout {
    public interface OnTagSelectListener {
        void onTagSelected(TagCloudLinkView view, TagItem tag, int position);
    }

    private ArrayList<TagItem> tags = new ArrayList<>();
    private OnTagSelectListener selectListener;
    private int tagTextBackgroundRes;

    public TagCloudLinkView(Context context) {
        this(context, null);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<? extends TagItem> list) {
        tags = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        selectListener = listener;
    }

    /** Background of the cloud itself (a colour or drawable resource). */
    public void setTagLayoutBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /** Background of each tag view from the next drawTags on (a colour or drawable resource). */
    public void setTagTextBackgroundRes(int resId) {
        tagTextBackgroundRes = resId;
    }

    public void setShowFirstPadding(boolean show) {
        showFirstPadding = show;
        requestLayout();
    }

    public void setInitMaxLines(int lines) {
        maxLines = lines;
        requestLayout();
    }

    /** How many tags are shown within the line limit (all of them when there is none), as of the last measure. */
    public int getShowTagCount() {
        if (maxLines <= 0 || getChildCount() == 0) return tags.size();
        return getShownCount();
    }

    /** Rebuilds the tag views from the tags. */
    public void drawTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final TagItem tag = tags.get(i);
            final int position = i;
            TextView view = createTagView(tag);
            view.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onTagSelected(TagCloudLinkView.this, tag, position);
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    TextView createTagView(TagItem tag) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(tag.getText());
        view.setSelected(tag.isSelected());
        view.setSingleLine();
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.WHITE, Color.DKGRAY}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, rounded(0xFFE53935, density));
        background.addState(new int[]{}, rounded(0xFFF2F2F2, density));
        if (tagTextBackgroundRes != 0) {
            view.setBackgroundResource(tagTextBackgroundRes);
        } else {
            view.setBackground(background);
        }
        return view;
    }

    private static GradientDrawable rounded(int color, float density) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(4 * density);
        return d;
    }
}
