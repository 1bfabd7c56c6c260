/*
 * Swaps the title's background as its tab's selection changes: the colour passed in is shown while
 * deselected and the drawable resource while selected, and the parent class still handles the
 * text.
 */
package com.mb.library.ui.widget.indicator;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.DrawableRes;

/**
 * A DmPagerTitleView on a background: a plain colour while not selected, a drawable (e.g. a
 * rounded pill) while selected.
 */
public class DmBgPagerTitleView extends DmPagerTitleView {

    private final int normalBgColor;
    @DrawableRes
    private final int selectedBgDrawable;

    public DmBgPagerTitleView(Context context, int normalBgColor, @DrawableRes int selectedBgDrawable) {
        super(context);
        this.normalBgColor = normalBgColor;
        this.selectedBgDrawable = selectedBgDrawable;
        setGravity(Gravity.CENTER);
        // Starts on the deselected colour, so the tab has its normal background before any
        // selection callback arrives.
        setBackgroundColor(normalBgColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setBackgroundResource(selectedBgDrawable);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setBackgroundColor(normalBgColor);
    }
}
