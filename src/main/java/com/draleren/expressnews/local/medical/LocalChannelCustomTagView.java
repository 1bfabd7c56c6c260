/*
 * Lays out channel category tags and keeps two lists: originalData, the reference list, and the
 * inherited dataList, which is displayed and changed. Item clicks and refreshList rebuild dataList
 * from a deep copy of originalData, so clicks never change the reference items and each click
 * checks at most the clicked item beyond what originalData already has checked. The isAll flag
 * picks between a compact mode, with smaller text and an extra trailing view, and a full mode
 * without that view. Selection changes are reported to the MedicalListView through hideLoading.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.MedicalCategoryQuery;
import com.mb.library.utils.ListUtils;
import com.draleren.expressnews.local.CustomTagView;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelItemAdapter;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtils;

/**
 * 医疗主页频道筛选自定义项
 */
public class LocalChannelCustomTagView
        extends CustomTagView<ChannelCategory.DestinationItem> {

    /**
     * Set this before data arrives, since setOriData, the width methods and binding all read it.
     */
    private boolean isAll = false;
    private MedicalListView categoryListener;

    /**
     * setOriData replaces this by reference; dataList only ever receives deep copies of it.
     */
    private List<ChannelCategory.DestinationItem> originalData = new ArrayList<>();   // 原始数据

    public LocalChannelCustomTagView(Context context) {
        this(context, null);
    }

    public LocalChannelCustomTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalChannelCustomTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBindListener();
    }


    private void initBindListener() {
        setOnBindViewDataListener((view, data, position) -> bindItemView(view, data, position));
    }

    @Override
    protected View createItemView(int position) {
        return LayoutInflater.from(context).inflate(R.layout.view_local_channel_category_item, null);
    }

    @Override
    protected View getLastCustomView() {
        if (isAll) {
            return null;
        }
        View more = LayoutInflater.from(context).inflate(R.layout.view_local_channel_category_more_item, null);
        more.setOnClickListener(v -> onMoreItemClick(v));
        return more;
    }

    private void onMoreItemClick(View v) {
        if (categoryListener != null) {
            categoryListener.showEmpty();
        }
    }


    /**
     * Space reserved for the trailing view: the label measured at size 12, plus 14 + 10 + 24 = 48
     * dp converted to pixels. Full mode reserves 0, to match the null view above.
     */
    @Override
    protected float getLastCustomViewWidth() {
        if (isAll) {
            return 0;
        }
        float width = getTextWidth("全部筛选", 12);
        return width
                + DensityUtils.dpToPx(14)
                + DensityUtils.dpToPx(10)
                + DensityUtils.dpToPx(24);
    }

    /**
     * Uses the same sizes as bindItemView so the measured width fits the bound text. For example,
     * an item with a total of 7 is measured as its name plus " (7)", at 14 and 12 in full mode or
     * 12 and 10 in compact mode.
     */
    @Override
    protected float getItemWidth(ChannelCategory.DestinationItem item) {
        if (item == null) {
            return 0;
        }
        float width;
        float numWidth;
        if (isAll) {
            width = getTextWidth(item.getName(), 14);
            numWidth = getTextWidth(" (" + item.getTotalBizNum() + ")", 12);
        } else {
            width = getTextWidth(item.getName(), 12);
            numWidth = getTextWidth(" (" + item.getTotalBizNum() + ")", 10);
        }
        return width + numWidth;
    }


    /**
     * The look follows the item's checked flag alone. textName is forced unselected so that only
     * its checked state shows the selection.
     */
    private void bindItemView(View view, ChannelCategory.DestinationItem item, int position) {
        if (item == null || view == null) {
            return;
        }
        RecommendChannelItemAdapter.ChannelViewHolder viewHolder = new RecommendChannelItemAdapter.ChannelViewHolder(view);
        boolean selected = item.isChecked();
        viewHolder.imgBackground.setImageResource(selected ? R.drawable.bg_general_channel_category_item_checked : R.drawable.bg_general_channel_category_item_normal);
        viewHolder.textName.setChecked(selected);
        viewHolder.textName.setSelected(false);
        viewHolder.imgChecked.setVisibility(selected ? VISIBLE : GONE);

        if (isAll) {
            viewHolder.textName.setTextSize(14);
            viewHolder.textName.setText(MedicalViewStyles.buildCountLabel(item.getName(), item.getTotalBizNum(), 12));
        } else {
            viewHolder.textName.setTextSize(12);
            viewHolder.textName.setText(MedicalViewStyles.buildCountLabel(item.getName(), item.getTotalBizNum(), 10));
        }

        view.setOnClickListener(v -> onChannelItemClick(item, v));
    }

    /**
     * Starting from a fresh copy drops any earlier click selection, so tapping an already checked
     * item clears it unless originalData itself has that item checked.
     */
    private void onChannelItemClick(ChannelCategory.DestinationItem item, View v) {
        dataList.clear();
        dataList.addAll(ListUtils.deepCopyList(originalData));  //先拼成原始数据
        if (!item.isChecked()) {
            // Breaking right after remove and add stops the for-each from iterating over the
            // changed list, which would throw ConcurrentModificationException.
            for (ChannelCategory.DestinationItem cItem : dataList) {
                if (cItem.getId() == item.getId()) {
                    cItem.setChecked(true);

                    dataList.remove(cItem);
                    dataList.add(0, cItem);
                    break;
                }
            }
        }
        refreshViews();
        // hideLoading acts as the selection-changed signal; LocalChannelFilterLayout uses it to
        // update its reset button.
        if (categoryListener != null) {
            categoryListener.hideLoading();
        }
    }


    public List<ChannelCategory.DestinationItem> getListData() {
        return dataList;
    }

    /**
     * Collects only the ids of checked items. With a null or empty dataList, subCategories is
     * never assigned here.
     */
    public MedicalCategoryQuery getSelectedCategory() {
        MedicalCategoryQuery categoryQuery = new MedicalCategoryQuery();
        if (dataList != null && !dataList.isEmpty()) {
            categoryQuery.subCategories = new ArrayList<>();
            for (ChannelCategory.DestinationItem item : dataList) {
                MedicalCategoryQuery.MedicalSubCategory category = new MedicalCategoryQuery.MedicalSubCategory();
                category.id = item.getId();
                if (item.isChecked()) {
                    categoryQuery.subCategories.add(category);
                }
            }
        }
        return categoryQuery;
    }

    public int getSelectedCount() {
        int count = 0;
        if (dataList != null && dataList.size() > 0) {
            for (ChannelCategory.DestinationItem item : dataList) {
                if (item.isChecked()) {
                    count += 1;
                }
            }
        }
        return count;
    }


    public void refreshList() {
        dataList.clear();
        dataList.addAll(ListUtils.deepCopyList(originalData));
        refreshViews();
    }

    public void setCategoryListener(MedicalListView categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    /**
     * A null or empty list is ignored and the earlier data is kept. In compact mode dataList is
     * copied first, then the first checked original item is unchecked while its copy stays checked
     * and moves to the front. For example, [A, B checked, C] shows as [B checked, A, C], and later
     * resets start from an unchecked B.
     */
    public void setOriData(List<ChannelCategory.DestinationItem> list) {
        if (list != null && list.size() > 0) {
            originalData = list;
            if (isAll) {
                return;
            }
            dataList.clear();
            dataList.addAll(ListUtils.deepCopyList(originalData));
            for (ChannelCategory.DestinationItem cItem : originalData) {
                if (cItem.isChecked()) {
                    cItem.setChecked(false);
                    break;
                }
            }

            for (ChannelCategory.DestinationItem item : dataList) {
                if (item.isChecked()) {
                    dataList.remove(item);
                    dataList.add(0, item);
                    break;
                }
            }

            refreshViews();
        }
    }
}
