/*
 * Shows a channel's sub-categories as selectable items above a footer and keeps their checked
 * state on the item objects. A leaf item toggles its checked flag on click. An item with children
 * opens a ChannelCategoryPopController anchored to the clicked view, and the popup's done and tag
 * callbacks come back into refreshItem. The current selection is read back either as a list of
 * RequestCategory or as a MedicalCategoryQuery. adapter, recyclerView, category and
 * childItemClickListener are inherited, so initAdapter must assign adapter for the rest to work.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.MedicalCategoryQuery;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.RequestCategory;
import com.draleren.expressnews.shoppingguide.revision.adapter.GeneralChannelCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用频道分类布局
 */
public class GeneralChannelCategoryLayout extends RecommendChannelItemLayout {

    private View.OnClickListener footerClickListener;
    private View.OnClickListener itemClickListener;
    private ChannelCategoryPopController filterPop;
    private StateChangeListener stateChangeListener;

    public GeneralChannelCategoryLayout(Context context) {
        super(context);
    }

    /**
     * Closes the pressed look on the parent item; passes false so itemClickListener is not called
     * for a plain confirm.
     */
    private void onDoneClick(ChannelCategory.DestinationItem category, int position, View v) {
        category.setPressed(false);

        refreshItem(position, false);
    }

    private void onTagClick(int position, View v) {
        refreshItem(position, true);
    }

    private void onItemClick(Context context, int position, Object o, View v) {
        // Position -1 is treated as the footer: any open popup is dismissed before the footer
        // listener runs.
        if (position == -1) {
            if (filterPop != null) {
                filterPop.dismissPopup();
            }

            if (footerClickListener != null) {
                footerClickListener.onClick(v);
            }
        } else {
            if (o instanceof ChannelCategory.DestinationItem) {
                ChannelCategory.DestinationItem category = (ChannelCategory.DestinationItem) o;
                // The child-item listener is told about every real item click, before either
                // branch below runs.
                if (childItemClickListener != null) {
                    childItemClickListener.onSubItemClick(position, o);
                }
                List<ChannelCategory.DestinationItem> children = category.getChildren();
                // A null or empty children list makes the item a leaf, so it toggles itself
                // instead of opening the popup.
                if (children == null || children.isEmpty()) {
                    category.setChecked(!category.isChecked());
                    refreshItem(position, true);
                } else {
                    adapter.setClickedView(v);
                    // One popup instance is reused for every parent item; it is created on first
                    // use unless setFilterPop supplied one.
                    if (this.filterPop == null) {
                        this.filterPop = new ChannelCategoryPopController(context);
                    }
                    category.setPressed(true);
                    filterPop.show(category, v, position);
                    notifyStateChanged(false);
                    // Listeners are replaced on every open so they capture this item and position;
                    // with a shared popup, the callbacks always target the most recently opened
                    // item.
                    filterPop.setOnDoneClickListener(v1 -> GeneralChannelCategoryLayout.this.onDoneClick(category, position, v1));
                    filterPop.setOnTagClickListener(v1 -> GeneralChannelCategoryLayout.this.onTagClick(position, v1));
                }
            }
        }
    }

    private void refreshItem(int position, boolean callListener) {
        // itemClickListener receives this layout rather than the clicked view, and only when
        // callListener is true. The state listener always gets true here and false when the popup
        // opens.
        adapter.notifyItemChanged(position);
        if (itemClickListener != null && callListener) {
            itemClickListener.onClick(this);
        }
        notifyStateChanged(true);
    }

    private void notifyStateChanged(boolean pressed) {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(pressed);
        }
    }

    @Override
    protected void initAdapter(Context context) {
        (adapter = new GeneralChannelCategoryAdapter(context))
                .setOnItemClick2Listener((p, o, v) -> GeneralChannelCategoryLayout.this.onItemClick(context, p, o, v));
    }

    @Override
    protected void init(Context context, @Nullable AttributeSet attrs) {
        super.init(context, attrs);

        // Must follow super.init, which builds the views that setTitleVisible changes.
        setTitleVisible(false);
    }

    public View getFilterView() {
        int count = adapter.getItemCount();
        // Returns the view at the last adapter position, or null if the layout manager has no view
        // for it, for example before layout.
        return recyclerView.getLayoutManager().findViewByPosition(count - 1);
    }

    public List<RequestCategory> getSelectedCategoryList() {
        // Returns null when the adapter has no data, and a possibly empty list otherwise.
        List<RequestCategory> result = null;
        List<ChannelCategory.DestinationItem> data = this.adapter.getData();
        if (data != null && !data.isEmpty()) {
            result = new ArrayList<>();
            for (ChannelCategory.DestinationItem temp : data) {
                List<ChannelCategory.DestinationItem> children = temp.getChildren();
                // A parent with children contributes one entry per checked child and ignores its
                // own checked flag; a leaf contributes one entry with 0L as the third id. Example:
                // item A with a1 checked, plus leaf B checked, gives (channel, A, a1) and
                // (channel, B, 0).
                if (children != null && !children.isEmpty()) {
                    for (ChannelCategory.DestinationItem subCategory : children) {
                        if (subCategory.isChecked()) {
                            RequestCategory requestCategory = new RequestCategory(category.getId(), temp.getId(), subCategory.getId());
                            result.add(requestCategory);
                        }
                    }
                } else {
                    if (temp.isChecked()) {
                        RequestCategory requestCategory = new RequestCategory(category.getId(), temp.getId(), 0L);
                        result.add(requestCategory);
                    }
                }
            }
        }
        return result;
    }

    public MedicalCategoryQuery getSelectedMedicalCategory() {
        // Always returns a query object, but subCategories is only assigned when the adapter has
        // data.
        MedicalCategoryQuery result = new MedicalCategoryQuery();
        List<ChannelCategory.DestinationItem> data = this.adapter.getData();
        if (data != null && !data.isEmpty()) {
            result.subCategories = new ArrayList<>();
            for (ChannelCategory.DestinationItem temp : data) {
                MedicalCategoryQuery.MedicalSubCategory subCategory1 = new MedicalCategoryQuery.MedicalSubCategory();
                subCategory1.id = temp.getId();
                List<ChannelCategory.DestinationItem> children = temp.getChildren();
                if (children != null && !children.isEmpty()) {
                    ArrayList<Long> tags = new ArrayList<>();
                    for (ChannelCategory.DestinationItem subCategory : children) {
                        if (subCategory.isChecked()) {
                            tags.add(subCategory.getId());
                        }
                    }
                    // A parent is included only if at least one child is checked. tags is set only
                    // for a partial choice: with 3 children, 2 checked gives two tags, while all 3
                    // checked leaves tags unset, so the whole sub-category is sent.
                    if (tags.size() > 0) {
                        if (tags.size() < children.size()) {
                            subCategory1.tags = tags;
                        }
                        result.subCategories.add(subCategory1);
                    }
                } else {
                    if (temp.isChecked()) {
                        result.subCategories.add(subCategory1);
                    }
                }
            }
        }
        return result;
    }

    public void setClickListeners(View.OnClickListener itemClickListener, View.OnClickListener footerClickListener) {
        this.itemClickListener = itemClickListener;
        this.footerClickListener = footerClickListener;
    }

    /** Unchecks every category and sub-category of the channel and redraws. */
    public void clearSelection() {
        if (category != null && category.children != null) {
            for (ChannelCategory.DestinationItem item : category.children) {
                item.setChecked(false);
                if (item.children != null) {
                    for (ChannelCategory.DestinationItem child : item.children) {
                        child.setChecked(false);
                    }
                }
            }
        }
        // Runs even when category or its children are null.
        notifyDataChanged();
    }

    public void notifyLastItemChanged() {
        if (adapter != null) {
            int count = adapter.getItemCount();
            // Guards against a null adapter and an empty list, so position -1 is never notified.
            if (count > 0) {
                adapter.notifyItemChanged(count - 1);
            }
        }
    }

    public void setFilterPop(ChannelCategoryPopController filterPop) {
        this.filterPop = filterPop;
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public GeneralChannelCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GeneralChannelCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_guide_general_channel_category_layout;
    }

    public interface StateChangeListener {
        void onStateChanged(boolean pressed);
    }
}
