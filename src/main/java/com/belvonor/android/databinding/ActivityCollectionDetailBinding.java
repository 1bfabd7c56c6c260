package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding for activity_collection_detail: a RelativeLayout root with sixteen required
 * children, one of them an included header held as its own binding.
 */
public final class ActivityCollectionDetailBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnBackTrans;

    @NonNull
    public final ImageButton btnMore;

    @NonNull
    public final ImageButton btnMoreTrans;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CoordinatorLayout contentLayout;

    @NonNull
    public final RelativeLayout contentTitleLayout;

    @NonNull
    public final CustomLoadingBar customLoadingBar;

    /**
     * Holds the included header as a binding object rather than a View.
     */
    @NonNull
    public final LayoutCollectionDetailHeaderBinding layoutCollectionDetailHeader;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final RelativeLayout rlTitleMsg;

    @NonNull
    public final RelativeLayout titleBarTrans;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView txtAddContent;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameter order must match the argument order in bind(); several parameters share a type, so
     * a swap still compiles but wires the wrong view.
     */
    private ActivityCollectionDetailBinding(@NonNull RelativeLayout rootLayout,
                                            @NonNull AppBarLayout appBar, @NonNull ImageButton btnBack,
                                            @NonNull ImageButton btnBackTrans, @NonNull ImageButton btnMore,
                                            @NonNull ImageButton btnMoreTrans,
                                            @NonNull CollapsingToolbarLayout collapsingToolbar,
                                            @NonNull CoordinatorLayout contentLayout,
                                            @NonNull RelativeLayout contentTitleLayout,
                                            @NonNull CustomLoadingBar customLoadingBar,
                                            @NonNull LayoutCollectionDetailHeaderBinding layoutCollectionDetailHeader,
                                            @NonNull MagicIndicator magicIndicator,
                                            @NonNull RelativeLayout rlTitleMsg, @NonNull RelativeLayout titleBarTrans,
                                            @NonNull TextView titleText, @NonNull AppCompatTextView txtAddContent,
                                            @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.btnBack = btnBack;
        this.btnBackTrans = btnBackTrans;
        this.btnMore = btnMore;
        this.btnMoreTrans = btnMoreTrans;
        this.collapsingToolbar = collapsingToolbar;
        this.contentLayout = contentLayout;
        this.contentTitleLayout = contentTitleLayout;
        this.customLoadingBar = customLoadingBar;
        this.layoutCollectionDetailHeader = layoutCollectionDetailHeader;
        this.magicIndicator = magicIndicator;
        this.rlTitleMsg = rlTitleMsg;
        this.titleBarTrans = titleBarTrans;
        this.titleText = titleText;
        this.txtAddContent = txtAddContent;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCollectionDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, then added by hand when asked, so bind() always receives the
        // inflated root; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_collection_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCollectionDetailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Sixteen lookups in field order; the first null jumps past the return, leaving id set to
        // the view that was missing.
        missingId: {
            id = R.id.app_bar;
            // Lookups search the descendants of rootView, not rootView itself; a view found under
            // this ID but of another class fails the cast with ClassCastException rather than the
            // missing-view error.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_back_trans;
            ImageButton btnBackTrans = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnBackTrans == null) {
                break missingId;
            }

            id = R.id.btn_more;
            ImageButton btnMore = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_more_trans;
            ImageButton btnMoreTrans = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnMoreTrans == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.content_layout;
            CoordinatorLayout contentLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.content_title_layout;
            RelativeLayout contentTitleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentTitleLayout == null) {
                break missingId;
            }

            id = R.id.custom_loading_bar;
            CustomLoadingBar customLoadingBar = (CustomLoadingBar) ViewBindings.findChildViewById(rootView, id);
            if (customLoadingBar == null) {
                break missingId;
            }

            id = R.id.layout_collection_detail_header;
            View layoutCollectionDetailHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollectionDetailHeader == null) {
                break missingId;
            }
            // The header binding is built here, before the later lookups, so an error inside the
            // header surfaces ahead of any missing view after it.
            LayoutCollectionDetailHeaderBinding binding_layoutCollectionDetailHeader = LayoutCollectionDetailHeaderBinding.bind(layoutCollectionDetailHeader);

            id = R.id.magic_indicator;
            MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = R.id.rl_title_msg;
            RelativeLayout rlTitleMsg = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlTitleMsg == null) {
                break missingId;
            }

            id = R.id.title_bar_trans;
            RelativeLayout titleBarTrans = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (titleBarTrans == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txt_add_content;
            AppCompatTextView txtAddContent = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (txtAddContent == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root must itself be a RelativeLayout, and the arguments here must line up with
            // the constructor's parameters.
            return new ActivityCollectionDetailBinding((RelativeLayout) rootView, appBar, btnBack,
                    btnBackTrans, btnMore, btnMoreTrans, collapsingToolbar, contentLayout,
                    contentTitleLayout, customLoadingBar, binding_layoutCollectionDetailHeader,
                    magicIndicator, rlTitleMsg, titleBarTrans, titleText, txtAddContent, viewPager);
        }
        // Turns the numeric ID into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
