package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import ca.com.belvonor.android.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import display.DensityUtils;

/**
 * Builds a horizontal tab strip of channel names on MagicIndicator's CommonNavigator. Each title
 * is drawn in text_color_33, or in dm_main when selected, at 15dp with 12dp of padding on each
 * side. A wrap-content dm_main line of 2dp marks the selected tab. Tapping a title only passes its
 * index to the ChannelClickListener set through setOnTabClick. It does not change the selection
 * itself, so the highlighted tab follows whatever the navigator is attached to.
 */
@SuppressLint("ViewConstructor")
public class LawyerChannelNavigator extends CommonNavigator {

    /**
     * Held by reference; getCount reads it on every call, and a null list gives zero tabs.
     */
    private ArrayList<String> channels;

    private ChannelClickListener tabClickListener;

    public LawyerChannelNavigator(Context context, ArrayList<String> channels) {
        super(context);
        this.channels = channels;

        // With adjust mode off, titles keep their own width and the strip scrolls, instead of
        // stretching to fill the width.
        setAdjustMode(false);
        // Converted to pixels once and shared by every title view.
        int titlePadding = DensityUtils.dp2px(12.0F);
        setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return LawyerChannelNavigator.this.channels == null ? 0 : LawyerChannelNavigator.this.channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The overrides only call super; the colour change comes from the normal and
                // selected colours set below.
                SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                    }
                };
                titleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                // The index is always below getCount, so a list that is not null is read in range.
                titleView.setText(LawyerChannelNavigator.this.channels.get(index));
                titleView.setPadding(titlePadding, 0, titlePadding, 0);
                // Each title captures its own index for the click.
                titleView.setOnClickListener(view -> onTabItemClick(index, view));
                return titleView;
            }

            private void onTabItemClick(int index, View view) {
                // Taps made before a listener is set are ignored.
                if (tabClickListener != null) {
                    tabClickListener.onChannelClick(index);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the line to the title's content width rather than the
                // whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(DensityUtils.dp2px(2.0F));
                linePagerIndicator.setColors(getResources().getColor(R.color.dm_main));
                return linePagerIndicator;
            }
        });
    }

    public void setOnTabClick(ChannelClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Receives the zero-based index of the tapped title.
     */
    public interface ChannelClickListener {
        void onChannelClick(int position);
    }

}
