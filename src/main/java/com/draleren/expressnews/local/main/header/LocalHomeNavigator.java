/*
 * A horizontal tab strip built on MagicIndicator's CommonNavigator. It shows one scaling, bold
 * title per string, with 5 dp padding at both ends and a zero-height indicator line, and reports
 * taps by index to a listener. Nothing is shown until setData installs the adapter. The listener
 * is read at tap time, so it may be set before or after setData.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import ca.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.indicator.DmScalePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import display.DensityUtils;

public class LocalHomeNavigator extends CommonNavigator {
    private Context context;
    private String[] titles;
    private BaseSubAdapter.OnSubItemClickListener itemClickListener;

    public LocalHomeNavigator(Context context) {
        super(context);
        this.context = context;
        setLeftPadding(DensityUtils.dpToPx(5.0F));
        setRightPadding(DensityUtils.dpToPx(5.0F));
    }

    /**
     * Installs a new adapter on each call; the normal and selected colors are read once here and
     * reused for every title view. With adjust mode off, titles are not stretched to share the
     * full width.
     */
    public void setData(String[] titles) {
        this.titles = titles;
        setAdjustMode(false);
        Resources res = context.getResources();
        int titleNormalColor = res.getColor(R.color.text_color_66);
        int titleTextSelectedColor = res.getColor(R.color.text_color_33);
        setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null titles array gives zero tabs instead of failing.
                return LocalHomeNavigator.this.titles == null ? 0 : LocalHomeNavigator.this.titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A zero line height keeps the indicator invisible, so selection shows only
                // through title color, boldness and scale.
                indicator.setLineHeight(0F);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context ctx, final int index) {
                DmScalePagerTitleView colorTransitionPagerTitleView = new DmScalePagerTitleView(ctx);
                colorTransitionPagerTitleView.setNormalColor(titleNormalColor);
                colorTransitionPagerTitleView.setSelectedColor(titleTextSelectedColor);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setBoldWhenSelected(true);
                colorTransitionPagerTitleView.setBoldWhenNormal(true);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                // 1/1.2 is about 0.833, so the minimum scale stays one fifth below full size for
                // the 18 sp text.
                colorTransitionPagerTitleView.setMinScale(1.0f / 1.2f);
                colorTransitionPagerTitleView.setOnClickListener(view -> dispatchItemClick(index, view));
                colorTransitionPagerTitleView.setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
                return colorTransitionPagerTitleView;
            }

            private void dispatchItemClick(int index, View view) {
                if (itemClickListener != null) {
                    // Sends only the tapped index; the second argument is always null and the
                    // clicked view is not passed on.
                    itemClickListener.onSubItemClick(index, null);
                }
            }
        });
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

}
