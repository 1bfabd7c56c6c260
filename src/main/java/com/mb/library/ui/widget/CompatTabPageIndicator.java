/*
 * Tab strip driving a ViewPager2 through a MagicIndicator CommonNavigator whose adapter reads the
 * titles list on each rebuild. The first tab is wrapped in a badge view, so setDotCount can show
 * or hide a dot. setViewPager is the entry point: it moves page callbacks to the new pager, tracks
 * the selected page in currentIndex, builds and binds the navigator once, then refreshes.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.mb.library.ui.widget.indicator.DmPagerTitleView;
import com.mb.library.utils.IndicatorUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import display.DensityUtils;

public class CompatTabPageIndicator extends MagicIndicator {
  private int currentIndex;
  private ViewPager2 viewPager;
  private ViewPager2.OnPageChangeCallback pageChangeListener;
  private ViewPager2.OnPageChangeCallback indexCallback;
  private OnTabReselectedListener tabReselectedListener;
  private final List<String> titles = new ArrayList<>();
  private boolean showIndicator = true;
  private int rightPadding;
  private int leftPadding;
  private CommonNavigator navigator;

  private boolean showDot = false;
  /**
   * First tab's wrapper; null until the adapter builds tab 0, and replaced each time it does.
   */
  private BadgePagerTitleView badgeTitleView;

  public CompatTabPageIndicator(Context context) {
    this(context, null);
  }

  /**
   * The navigator must exist before the helper binds it to the pager.
   */
  private void bindPager() {
    if (viewPager == null) {
      return;
    }
    initNavigator(getContext());
    TabIndicatorHelper2Kt.bindViewPager(this, viewPager);
  }

  /**
   * Built once; later title or indicator changes reach it through refreshNavigator.
   */
  private void initNavigator(Context context) {
    if (navigator != null) {
      return;
    }
    CommonNavigator navigator = new CommonNavigator(context);
    navigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return titles.size();
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        // A tab click moves the pager and then calls the reselect listener, whether or not that
        // tab was already selected.
        DmPagerTitleView titleView = IndicatorUtils.createColorTitleView(context,
            titles.get(index).toString(), DensityUtils.dp2px(25.0f), view -> selectItem(index, view));
        // Auto-cancel is off so the dot survives selection; it sits at the content's top-right
        // with zero offset.
        if (index == 0) {
          badgeTitleView = new BadgePagerTitleView(context);
          badgeTitleView.setInnerPagerTitleView(titleView);
          badgeTitleView.setAutoCancelBadge(false);
          badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
          badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
          updateBadge();
          return badgeTitleView;
        }
        return titleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        if (showIndicator) {
          String[] titleArray = titles.toArray(new String[titles.size()]);
          return IndicatorUtils.createNegativeOffsetLineIndicator(context, titles);
        } else {
          return null;
        }
      }

      private void selectItem(int index, View v) {
        viewPager.setCurrentItem(index);
        if (tabReselectedListener != null) tabReselectedListener.onTabReselected(index);
      }
    });
    navigator.setLeftPadding(leftPadding);
    navigator.setRightPadding(rightPadding);
    this.navigator = navigator;
    setNavigator(navigator);
  }

  /**
   * Inflates a fresh dot each time it is turned on; null removes the badge.
   */
  private void updateBadge() {
    if (badgeTitleView != null) {
      if (showDot) {
        View dotView = LayoutInflater.from(getContext())
            .inflate(R.layout.tab_dot_indicator, null);
        badgeTitleView.setBadgeView(dotView);
      } else {
        badgeTitleView.setBadgeView(null);
      }
    }
  }

  /**
   * Rebuilds tabs, then clamps currentIndex against the pager adapter's count. Example: index 4
   * with 3 pages becomes 2, and that page is selected.
   */
  public void refreshNavigator() {
    if (navigator == null) return;
    navigator.notifyDataSetChanged();
    int itemCount = viewPager.getAdapter().getItemCount();
    if (currentIndex >= itemCount) {
      currentIndex = itemCount - 1;
    }
    setCurrentItem(currentIndex);
  }

  public void setDotCount(int count) {
    showDot = count > 0;
    updateBadge();
  }

  public void setCurrentItem(int index) {
    if (viewPager == null) return;
    this.currentIndex = index;
    viewPager.setCurrentItem(index);
  }

  /**
   * Without a pager, the listener is only stored; setViewPager registers it later.
   */
  public void setOnPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
    if (viewPager != null) {
      if (pageChangeListener != null) {
        viewPager.unregisterOnPageChangeCallback(pageChangeListener);
      }
      viewPager.registerOnPageChangeCallback(listener);
    }
    pageChangeListener = listener;
  }

  public void setOnTabReselectedListener(OnTabReselectedListener listener) {
    tabReselectedListener = listener;
  }

  /**
   * Rebuilds only when a pager exists and the value changes; the later assignment covers the
   * no-pager case.
   */
  public void setShowIndicator(boolean show) {
    if (viewPager != null && showIndicator != show) {
      showIndicator = show;
      refreshNavigator();
    }
    showIndicator = show;
  }

  /**
   * Does not notify the navigator; new titles apply when it is first built or on the next
   * refreshNavigator.
   */
  public void setTitleList(@NonNull List<String> list) {
    titles.clear();
    titles.addAll(list);
  }

  /**
   * The pager must be non-null with an adapter, or this throws. Callbacks move from the previous
   * pager to the new one.
   */
  public void setViewPager(ViewPager2 viewPager) {
    if (this.viewPager == viewPager) {
      return;
    }
    if (viewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    if (this.viewPager != null) {
      if (pageChangeListener != null) {
        this.viewPager.unregisterOnPageChangeCallback(pageChangeListener);
      }
      if (indexCallback != null) {
        this.viewPager.unregisterOnPageChangeCallback(indexCallback);
      }
    }
    this.viewPager = viewPager;
    if (pageChangeListener != null) {
      this.viewPager.registerOnPageChangeCallback(pageChangeListener);
    }
    // Keeps currentIndex in step with swipes, so refreshNavigator can restore the page.
    indexCallback = new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrollStateChanged(int state) {

      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int
          positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        currentIndex = position;
      }
    };
    this.viewPager.registerOnPageChangeCallback(indexCallback);
    bindPager();
    refreshNavigator();
  }

  /**
   * Left padding defaults to 2.5dp in pixels and right padding to 0. Both reach the navigator only
   * when initNavigator runs.
   */
  public CompatTabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs,
        ca.com.belvonor.android.R.styleable.tabPageIndicator);
    rightPadding = a.getDimensionPixelSize(1, 0);
    leftPadding = a.getDimensionPixelSize(0,
        DensityUtils.dp2px(2.5f));
    a.recycle();
  }

  /**
   * 接口 - 标签点击
   */
  public interface OnTabReselectedListener {
    /**
     * 标签被点击
     *
     * @param position 被点击的标签位置
     */
    void onTabReselected(int position);
  }
}
