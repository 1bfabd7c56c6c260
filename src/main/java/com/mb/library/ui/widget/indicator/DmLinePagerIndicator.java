package com.mb.library.ui.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A LinePagerIndicator whose line can have its own width under each tab (setLineWidthList); while
 * the pager scrolls the width moves from the current tab's to the next tab's.
 */
public class DmLinePagerIndicator extends LinePagerIndicator {

    private float[] lineWidths;
    private int ownMode;
    private float ownLineWidth;

    public DmLinePagerIndicator(Context context) {
        super(context);
    }

    /** Widths in px by tab position; null goes back to the mode's own width. */
    public void setLineWidthList(float[] widths) {
        boolean wasActive = lineWidths != null && lineWidths.length > 0;
        if (!wasActive) {
            ownMode = getMode();
            ownLineWidth = getLineWidth();
        }
        this.lineWidths = widths;
        if (widths != null && widths.length > 0) {
            setMode(MODE_EXACTLY);
            setLineWidth(widths[0]);
        } else if (wasActive) {
            setMode(ownMode);
            setLineWidth(ownLineWidth);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (lineWidths != null && lineWidths.length > 0) {
            float current = lineWidths[Math.min(Math.max(position, 0), lineWidths.length - 1)];
            float next = lineWidths[Math.min(Math.max(position + 1, 0), lineWidths.length - 1)];
            setLineWidth(current + (next - current) * positionOffset);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
