/*
 * Declares the typed view holder for a rule list screen as a data binding base class. It has
 * twenty public final references: one is a nested LayoutRuleHotBinding and the rest are views from
 * the layout. A concrete subclass locates the views and passes them to the protected constructor,
 * which only stores them, so every field is fixed once construction ends. Callers reach the views
 * through these fields instead of findViewById, and all observation and rebinding behaviour comes
 * from ViewDataBinding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DmSlideNestedScrollView;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityRuleListBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnAddRule;

    @NonNull
    public final CustomLoadingBar customLoadingBar;

    @NonNull
    public final LinearLayout rootLinearLayout;

    @NonNull
    public final LinearLayout addRuleBottomLayout;

    @NonNull
    public final LinearLayout mainLayout;

    /**
     * A nested binding object, not a view; the subclass builds it from the included view, and that
     * section's children are reached through its own fields.
     */
    @NonNull
    public final LayoutRuleHotBinding ruleHotLayout;

    @NonNull
    public final RelativeLayout notifyLoginLayout;

    @NonNull
    public final TextView notifyLoginText;

    @NonNull
    public final TextView notifyText;

    @NonNull
    public final SlideRecyclerView recyclerView;

    @NonNull
    public final RelativeLayout refreshRecyclerLayout;

    @NonNull
    public final RelativeLayout rlPromptLayout;

    @NonNull
    public final RelativeLayout ruleAddLayout;

    @NonNull
    public final DmSlideNestedScrollView scrollView;

    @NonNull
    public final JClassicsFooter smartFooter;

    @NonNull
    public final JClassicsHeader smartHeader;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final SimpleTitleBarLayout titleBarLayout;

    @NonNull
    public final TextView addInfoText;

    /**
     * Typed as a LinearLayout container, not a TextView, so code that wants its text must go
     * through its children.
     */
    @NonNull
    public final LinearLayout txtAddRule;

    /**
     * The view parameters arrive in field order, after the three values forwarded to
     * ViewDataBinding. _localFieldCount sizes the base class's table of observed fields, and the
     * rule list subclass passes 0 because it observes nothing.
     */
    protected ActivityRuleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView btnAddRule,
            CustomLoadingBar customLoadingBar,
            LinearLayout rootLinearLayout,
            LinearLayout addRuleBottomLayout,
            LinearLayout mainLayout,
            LayoutRuleHotBinding ruleHotLayout,
            RelativeLayout notifyLoginLayout,
            TextView notifyLoginText,
            TextView notifyText,
            SlideRecyclerView recyclerView,
            RelativeLayout refreshRecyclerLayout,
            RelativeLayout rlPromptLayout,
            RelativeLayout ruleAddLayout,
            DmSlideNestedScrollView scrollView,
            JClassicsFooter smartFooter,
            JClassicsHeader smartHeader,
            SmartRefreshLayout smartRefreshLayout,
            SimpleTitleBarLayout titleBarLayout,
            TextView addInfoText,
            LinearLayout txtAddRule) {
        // Java requires the base constructor to run first, so the views are stored only after
        // ViewDataBinding has recorded the root and binding component.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddRule = btnAddRule;
        this.customLoadingBar = customLoadingBar;
        this.rootLinearLayout = rootLinearLayout;
        this.addRuleBottomLayout = addRuleBottomLayout;
        this.mainLayout = mainLayout;
        this.ruleHotLayout = ruleHotLayout;
        this.notifyLoginLayout = notifyLoginLayout;
        this.notifyLoginText = notifyLoginText;
        this.notifyText = notifyText;
        this.recyclerView = recyclerView;
        this.refreshRecyclerLayout = refreshRecyclerLayout;
        this.rlPromptLayout = rlPromptLayout;
        this.ruleAddLayout = ruleAddLayout;
        this.scrollView = scrollView;
        this.smartFooter = smartFooter;
        this.smartHeader = smartHeader;
        this.smartRefreshLayout = smartRefreshLayout;
        this.titleBarLayout = titleBarLayout;
        this.addInfoText = addInfoText;
        this.txtAddRule = txtAddRule;
    }
}
