/*
 * Declares the data-binding base type for the push settings screen, exposing its views as final
 * fields and leaving binding behaviour to a subclass. The protected constructor receives views
 * already resolved from the layout and forwards the binding component, root and observed-field
 * count to ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

/**
 * Abstract, so the ViewDataBinding hooks such as executeBindings and setVariable are supplied by
 * ActivityPushSetBindingImpl.
 */
public abstract class ActivityPushSetBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout categoryLayout;

    /**
     * Container that also holds the included add-item layout, as registered in the subclass's
     * include table.
     */
    @NonNull
    public final FlexboxLayout fbExcludedCategory;

    @NonNull
    public final ImageView ivPushGuideSwitch;

    @NonNull
    public final ImageView ivPushHotSwitch;

    @NonNull
    public final ImageView ivPushMainSwitch;

    @NonNull
    public final Switch pushGuideSwitch;

    @NonNull
    public final Switch pushHotSwitch;

    @NonNull
    public final Switch pushMainSwitch;

    @NonNull
    public final SimpleTitleBarLayout titleBarLayout;

    @NonNull
    public final TextView tvPushMainSwitchPrompt;

    @NonNull
    public final TextView txtRuleManager;

    /**
     * The subclass fills these parameters from its mapped array by slot index, so reordering them
     * would assign views to the wrong fields or fail a cast.
     */
    protected ActivityPushSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout categoryLayout, FlexboxLayout fbExcludedCategory, ImageView ivPushGuideSwitch,
      ImageView ivPushHotSwitch, ImageView ivPushMainSwitch, Switch pushGuideSwitch,
      Switch pushHotSwitch, Switch pushMainSwitch, SimpleTitleBarLayout titleBarLayout,
      TextView tvPushMainSwitchPrompt, TextView txtRuleManager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryLayout = categoryLayout;
        this.fbExcludedCategory = fbExcludedCategory;
        this.ivPushGuideSwitch = ivPushGuideSwitch;
        this.ivPushHotSwitch = ivPushHotSwitch;
        this.ivPushMainSwitch = ivPushMainSwitch;
        this.pushGuideSwitch = pushGuideSwitch;
        this.pushHotSwitch = pushHotSwitch;
        this.pushMainSwitch = pushMainSwitch;
        this.titleBarLayout = titleBarLayout;
        this.tvPushMainSwitchPrompt = tvPushMainSwitchPrompt;
        this.txtRuleManager = txtRuleManager;
    }
}
