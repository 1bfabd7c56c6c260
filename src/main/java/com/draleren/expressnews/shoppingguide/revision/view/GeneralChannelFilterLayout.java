/*
 * Filter panel with a vertical list of top-level categories and their sub-items, plus reset and
 * done buttons. filterCategories is created once and handed to the adapter in init, so the adapter
 * and getFilterCategoryList always share that one list, and setFilterCategoryList refills it in
 * place. Every change from the adapter recounts the checked sub-items to enable or disable reset.
 * It then calls the tag listener, and finally reports to the optional FilterTrackListener.
 * Subclasses change the layout and adapter through getLayoutResId and createAdapter, both called
 * during construction.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.utils.ListUtils;
import com.draleren.expressnews.shoppingguide.revision.adapter.GeneralChannelFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import channelfilter.FilterListener;
import filter.FilterTrackListener;

/**
 * 通用筛选布局
 */
public class GeneralChannelFilterLayout extends LinearLayout implements FilterListener {

    private GeneralChannelFilterAdapter adapter;
    private FilterTrackListener trackListener;
    private TextView resetButton;
    private TextView doneButton;
    private List<ChannelCategory.DestinationItem> filterCategories = new ArrayList<>();
    private View.OnClickListener doneClickListener;
    private View.OnClickListener tagClickListener;

    public GeneralChannelFilterLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Counts only checked second-level items; a checked top-level item without children adds
     * nothing, so it alone leaves reset disabled.
     */
    private int getSelectedCount() {
        int count = 0;
        List<ChannelCategory.DestinationItem> data = adapter.getData();
        if (data != null) {
            for (ChannelCategory.DestinationItem range : data) {
                List<ChannelCategory.DestinationItem> subCategories = range.getChildren();
                if (subCategories != null) {
                    for (ChannelCategory.DestinationItem subCategory : subCategories) {
                        if (subCategory.isChecked()) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

    private void onItemClick(int position, Object o) {
        notifyFilterChanged();
    }

    private void onResetClick(View v) {
        resetSelection();
    }

    private void onDoneClick(View v) {
        onDoneAction();
    }

    private void onDoneAction() {
        if (doneClickListener != null) {
            // Passes this layout, not the button, to the listener; tracking is reported after it.
            doneClickListener.onClick(GeneralChannelFilterLayout.this);
        }
        if (trackListener != null) {
            trackListener.onConfirm();
        }
    }

    private void resetSelection() {
        // Disables reset right away. notifyFilterChanged below recounts, gets 0, and also calls
        // the tag listener before onClear is tracked.
        updateResetButton(0);
        List<ChannelCategory.DestinationItem> data = adapter.getData();
        if (data != null) {
            for (ChannelCategory.DestinationItem range : data) {
                range.setChecked(false);
                List<ChannelCategory.DestinationItem> subCategories = range.getChildren();
                if (subCategories != null) {
                    for (ChannelCategory.DestinationItem subCategory : subCategories) {
                        subCategory.setChecked(false);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        notifyFilterChanged();
        if (trackListener != null) {
            trackListener.onClear();
        }
    }


    private void notifyFilterChanged() {
        // Every change from the adapter ends here, so the reset button's enabled state always
        // follows the current count.
        int count = getSelectedCount();
        updateResetButton(count);
        if (tagClickListener != null) {
            tagClickListener.onClick(GeneralChannelFilterLayout.this);
        }
    }

    private void updateResetButton(int count) {
        resetButton.setEnabled(count > 0);
    }

    @Override
    public void onItemSelected(ChannelCategory.DestinationItem subCategory) {
        // Adapter callbacks update the UI first and then report the tracking event.
        notifyFilterChanged();
        if (trackListener != null) {
            trackListener.onChooseAll(subCategory);
        }
    }

    @Override
    public void onItemDeselected(ChannelCategory.DestinationItem subCategory) {
        notifyFilterChanged();
        if (trackListener != null) {
            trackListener.onCancelAll(subCategory);
        }
    }

    @Override
    public void onSubItemChanged(ChannelCategory.DestinationItem category, ChannelCategory.DestinationItem subCategory, int pos) {
        notifyFilterChanged();

        if (trackListener != null) {
            trackListener.onThirdLevelClick(category, subCategory, pos);
        }
    }

    public List<ChannelCategory.DestinationItem> getFilterCategoryList() {
        // Returns the live list the adapter shows; changing it changes the displayed data without
        // a refresh.
        return filterCategories;
    }

    protected GeneralChannelFilterAdapter createAdapter(Context context, List<ChannelCategory.DestinationItem> list) {
        return new GeneralChannelFilterAdapter(context, list);
    }

    /**
     * Called from the constructors after this class's fields are initialized but before any
     * subclass field initializers run. Overrides must call super first, because it inflates the
     * layout.
     */
    protected void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, getLayoutResId(), this);
        RecyclerView recyclerView = findViewById(R.id.all_category_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the shared filterCategories list itself, not a copy; replacing that
        // field would leave the adapter showing the old list.
        adapter = createAdapter(context, filterCategories);
        recyclerView.setAdapter(adapter);
        adapter.setFilterListener(this);
        adapter.setOnItemClickListener((position, o) -> GeneralChannelFilterLayout.this.onItemClick(position, o));

        resetButton = findViewById(R.id.btn_reset_filter);
        resetButton.setOnClickListener(this::onResetClick);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this::onDoneClick);

        updateResetButton(getSelectedCount());
    }

    /**
     * 设置筛选列表
     */
    public void setFilterCategoryList(List<ChannelCategory.DestinationItem> list) {
        this.filterCategories.clear();
        if (list != null) {
            // Entries come from ListUtils.deepCopyList(list) rather than from list itself. A null
            // list just empties the panel and leaves reset disabled.
            this.filterCategories.addAll(ListUtils.deepCopyList(list));
        }
        adapter.notifyDataSetChanged();
        updateResetButton(getSelectedCount());
    }

    @Deprecated
    public void setOnDoneClickListener(View.OnClickListener listener) {
        this.doneClickListener = listener;
    }

    @Deprecated
    public void setOnTagClickListener(View.OnClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * 统计
     */
    public void setTrackListener(FilterTrackListener trackListener) {
        // Optional; every tracking call checks it for null, so it can be set at any time.
        this.trackListener = trackListener;
    }

    public GeneralChannelFilterLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GeneralChannelFilterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected int getLayoutResId() {
        // Read inside init while the constructor is still running; overrides must not depend on
        // their own fields.
        return R.layout.shopping_guide_general_channel_filter_layout;
    }
}
