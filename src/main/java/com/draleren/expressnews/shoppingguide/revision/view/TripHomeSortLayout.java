/*
 * Shows a horizontally scrolling row of title tabs with a line indicator and reports tab taps by
 * index. bindTitles installs a new navigator for the given titles and marks the starting tab. A
 * tap moves the indicator, records the index and calls the item listener with that index and null
 * data. setCurrentIndex moves the selection from code without calling the listener, and
 * currentIndex holds whichever tab was last selected by either path.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.indicator.DmScalePagerTitleView;
import com.mb.library.utils.IndicatorUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import display.DensityUtils;

public class TripHomeSortLayout extends LinearLayout {

    /**
     * Looked up in init, so it exists before bindTitles or setCurrentIndex run.
     */
    private MagicIndicator indicator;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;
    private int currentIndex;

    public TripHomeSortLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TripHomeSortLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TripHomeSortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void bindTitles(List<String> titles, int currentIndex) {
        // Each call builds a new navigator that replaces the previous tabs; with adjust mode off,
        // tabs keep their own widths.
        final CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdjustMode(false);

        Resources resources = getResources();
        final int normalColor = resources.getColor(R.color.text_color_99);
        final int selectedColor = resources.getColor(R.color.text_color_33);
        // The adapter reads the titles list on every call, so the list's size and entries must
        // stay valid while the tabs are shown.
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return IndicatorUtils.createLineIndicator(context, titles);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab uses text_color_99 when unselected and text_color_33 when selected, is
                // bold in both states, and is padded 5dp on the left, right and bottom.
                DmScalePagerTitleView simplePagerTitleView = new DmScalePagerTitleView(context);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setBoldWhenSelected(true);
                simplePagerTitleView.setBoldWhenNormal(true);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setMinScale(0.875f);
                simplePagerTitleView.setOnClickListener(view -> onIndicatorClick(index, navigator, view));
                simplePagerTitleView.setPadding(DensityUtils.dp2px(5), 0, DensityUtils.dp2px(5), DensityUtils.dp2px(5));
                return simplePagerTitleView;
            }

            // Moves the indicator and refreshes the navigator first, then stores the index before
            // notifying the listener, so a listener that reads getCurrentIndex sees the tapped
            // tab.
            private void onIndicatorClick(int index, CommonNavigator navigator, View view) {
                indicator.onPageSelected(index);
                navigator.notifyDataSetChanged();
                TripHomeSortLayout.this.currentIndex = index;
                if(null != itemClickListener) {
                    itemClickListener.onSubItemClick(index, null);
                }
            }
        });

        // The navigator is attached first so the starting selection reaches the new tabs.
        indicator.setNavigator(navigator);
        indicator.onPageSelected(currentIndex);
        this.currentIndex = currentIndex;
    }

    protected void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.shopping_guide_trip_home_sort_layout, this);
        indicator  = findViewById(R.id.indicator);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Call this only after bindTitles, because it refreshes the navigator that bindTitles
     * attaches; the item listener is not notified.
     */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        indicator.onPageSelected(index);
        indicator.getNavigator().notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
