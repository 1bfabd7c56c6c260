package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexLabel;

import topic.TopicTag;

/**
 * One label on a photo: a dark rounded pill with the label's text, whose arrow side (left for arrow direction
 * "0", right otherwise) is the point the label marks on the photo.
 */
public class TipView extends AppCompatTextView {

    private PribeNexLabel pribenexTip;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padH = Math.round(MeasureHelper.arrowOffset + 6 * density);
        int padV = Math.round(4 * density);
        setPadding(padH, padV, padH, padV);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxWidth(Math.round(180 * density));
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(12 * density);
        setBackground(background);
    }

    public PribeNexLabel getPribenexTip() {
        return pribenexTip;
    }

    /** Shows the label: the name of what it links to, else the title of its tag. */
    public void setPribenexTip(PribeNexLabel tip) {
        this.pribenexTip = tip;
        setText(textOf(tip));
    }

    /** Whether the arrow is on the left (the label runs to the right of its point). */
    public boolean isArrowLeft() {
        return pribenexTip == null || "0".equals(pribenexTip.getArrowDirection());
    }

    static String textOf(PribeNexLabel tip) {
        if (tip == null) {
            return "";
        }
        LabelLink link = tip.getLabelLinkView();
        if (link != null && !TextUtils.isEmpty(link.getName())) {
            return link.getName();
        }
        TopicTag tag = tip.getPribeNexTag();
        return tag != null && tag.getTitle() != null ? tag.getTitle() : "";
    }
}
