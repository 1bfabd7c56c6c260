package com.mb.library.ui.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title whose colour moves between the normal and the selected colour as the pager
 * scrolls, and whose text is bold when selected and/or when not, as set.
 */
public class DmPagerTitleView extends ColorTransitionPagerTitleView {

    private boolean boldWhenSelected;
    private boolean boldWhenNormal;

    public DmPagerTitleView(Context context) {
        super(context);
    }

    public void setBoldWhenSelected(boolean bold) {
        this.boldWhenSelected = bold;
    }

    public void setBoldWhenNormal(boolean bold) {
        this.boldWhenNormal = bold;
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(boldWhenSelected);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(boldWhenNormal);
        invalidate();
    }
}
