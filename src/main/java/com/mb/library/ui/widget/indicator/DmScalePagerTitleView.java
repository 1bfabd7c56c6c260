package com.mb.library.ui.widget.indicator;

import android.content.Context;

/**
 * A DmPagerTitleView that is drawn at full size when selected and shrinks to minScale as its page
 * is left (and grows back as it is entered).
 */
public class DmScalePagerTitleView extends DmPagerTitleView {

    private float minScale = 0.85f;

    public DmScalePagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        float scale = minScale + (1f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        float scale = 1f + (minScale - 1f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
