/*
 * Holds typed references for a search screen: a DrawerLayout, a MagicIndicator, a
 * SlideBackCompatibleViewPager and two nested bindings for included sections. The subclass finds
 * these and hands them to the protected constructor, which stores each one once in a final field
 * after ViewDataBinding is initialised.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivitySearchBinding extends ViewDataBinding {

    @NonNull
    public final DrawerLayout drawerLayout;

    /**
     * These are nested binding objects, not views; their children are reached through their own
     * fields.
     */
    @NonNull
    public final LayoutSearchFilterAllBinding filterAllLayout;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final LayoutSearchTitleForResultBinding titleForResultLayout;

    @NonNull
    public final SlideBackCompatibleViewPager viewPager;

    protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DrawerLayout drawerLayout,
            LayoutSearchFilterAllBinding filterAllLayout,
            MagicIndicator magicIndicator,
            LayoutSearchTitleForResultBinding titleForResultLayout,
            SlideBackCompatibleViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.filterAllLayout = filterAllLayout;
        this.magicIndicator = magicIndicator;
        this.titleForResultLayout = titleForResultLayout;
        this.viewPager = viewPager;
    }
}
