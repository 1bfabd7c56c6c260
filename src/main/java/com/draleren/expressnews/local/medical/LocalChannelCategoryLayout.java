package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.MedicalCategoryQuery;

import java.util.List;

/**
 * The sub-category bar on top of a medical channel list: one row of the category's sub-categories to
 * tick (LocalChannelCustomTagView), ending in the "all filters" entry.
 */
public class LocalChannelCategoryLayout extends LinearLayout {
    private final LocalChannelCustomTagView tagView;
    private String type;

    public LocalChannelCategoryLayout(Context context) {
        this(context, null);
    }

    public LocalChannelCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        tagView = new LocalChannelCustomTagView(context);
        addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The channel type (e.g. "cosmetics"). */
    public void setType(String type) {
        this.type = type;
    }

    public void setCategoryListener(MedicalListView listener) {
        tagView.setCategoryListener(listener);
    }

    /** Shows the sub-categories of a category (the reset source of the bar). */
    public void setCategory(ChannelCategory category) {
        if (category != null) {
            tagView.setOriData(category.getChildren());
        }
    }

    /** Shows these sub-categories (as ticked in the all-filters drawer). */
    public void updateChildren(List<ChannelCategory.DestinationItem> children) {
        tagView.setListData(children);
    }

    public List<ChannelCategory.DestinationItem> getChildList() {
        return tagView.getListData();
    }

    public MedicalCategoryQuery getSelectedMedicalCategory() {
        return tagView.getSelectedCategory();
    }
}
