/*
 * Looks up every required view in the topic-tag activity layout and keeps each one as a typed
 * field, with two included sections wrapped in their own bindings. inflate creates the layout and
 * passes its root to bind. bind finds each view by id in a fixed order, and on the first one not
 * found it stops and throws a NullPointerException naming that id's resource. The root must itself
 * be a CoordinatorLayout, since it is cast to that type and stored as both rootView and
 * coordinator. All fields are final and set once in the private constructor.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.pribenex.compose.post.topicTag.TopicTagActivityView;

public final class ActivityTopicTagBinding implements ViewBinding {

    /**
     * The same object as coordinator; getRoot returns it.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TopicTagActivityView activityView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnBackTrans;

    @NonNull
    public final UserFollowWidget btnFollow2;

    @NonNull
    public final ImageButton btnMore;

    @NonNull
    public final ImageButton btnMoreTrans;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final RelativeLayout contentTitleLayout;

    @NonNull
    public final CustomLoadingBar loadingBar;

    /**
     * Holds the binding of the included header, built by bind from the view with id
     * layout_topic_tag_header, not the raw view.
     */
    @NonNull
    public final LayoutTopicTagHeaderBinding topicTagHeader;

    @NonNull
    public final RadioGroup sortGuide;

    @NonNull
    public final AppCompatRadioButton sortHot;

    @NonNull
    public final AppCompatRadioButton sortNew;

    /**
     * Holds the binding of the included subcategories layout, built the same way from the view
     * with id subcategories.
     */
    @NonNull
    public final LayoutSubcategoriesBinding subcategories;

    @NonNull
    public final RelativeLayout titleBarTrans;

    @NonNull
    public final TextView titleSubText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView txtToPost;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
     * null.
     */
    private ActivityTopicTagBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TopicTagActivityView activityView, @NonNull AppBarLayout appBar,
            @NonNull ImageButton btnBack, @NonNull ImageButton btnBackTrans,
            @NonNull UserFollowWidget btnFollow2, @NonNull ImageButton btnMore,
            @NonNull ImageButton btnMoreTrans, @NonNull CollapsingToolbarLayout collapsingToolbar,
            @NonNull CoordinatorLayout coordinator, @NonNull RelativeLayout contentTitleLayout,
            @NonNull CustomLoadingBar loadingBar, @NonNull LayoutTopicTagHeaderBinding topicTagHeader,
            @NonNull RadioGroup sortGuide, @NonNull AppCompatRadioButton sortHot,
            @NonNull AppCompatRadioButton sortNew, @NonNull LayoutSubcategoriesBinding subcategories,
            @NonNull RelativeLayout titleBarTrans, @NonNull TextView titleSubText,
            @NonNull TextView titleText, @NonNull TextView txtToPost, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.activityView = activityView;
        this.appBar = appBar;
        this.btnBack = btnBack;
        this.btnBackTrans = btnBackTrans;
        this.btnFollow2 = btnFollow2;
        this.btnMore = btnMore;
        this.btnMoreTrans = btnMoreTrans;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinator = coordinator;
        this.contentTitleLayout = contentTitleLayout;
        this.loadingBar = loadingBar;
        this.topicTagHeader = topicTagHeader;
        this.sortGuide = sortGuide;
        this.sortHot = sortHot;
        this.sortNew = sortNew;
        this.subcategories = subcategories;
        this.titleBarTrans = titleBarTrans;
        this.titleSubText = titleSubText;
        this.titleText = titleText;
        this.txtToPost = txtToPost;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTopicTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTopicTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is the layout root that bind searches;
        // a given parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_topic_tag, parent, false);
        if (attachToParent) {
            // Attaching happens here instead; attachToParent true with a null parent throws
            // NullPointerException from this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTopicTagBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it still names the first missing view.
        int id;
        // Each lookup sets id and breaks out of this block on null; the success path returns from
        // inside, so the code after the block runs only on failure.
        missingId: {
            id = R.id.activity_view;
            // findChildViewById searches the descendants of rootView, so a view with this id
            // anywhere below the root passes the check.
            TopicTagActivityView activityView = ViewBindings.findChildViewById(rootView, id);
            if (activityView == null) {
                break missingId;
            }

            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_back_trans;
            ImageButton btnBackTrans = ViewBindings.findChildViewById(rootView, id);
            if (btnBackTrans == null) {
                break missingId;
            }

            id = R.id.btn_follow2;
            UserFollowWidget btnFollow2 = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow2 == null) {
                break missingId;
            }

            id = R.id.btn_more;
            ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.btn_more_trans;
            ImageButton btnMoreTrans = ViewBindings.findChildViewById(rootView, id);
            if (btnMoreTrans == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // No lookup is done here: the root is reused as coordinator, so a root of another type
            // throws ClassCastException at this cast.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

            id = R.id.content_title_layout;
            RelativeLayout contentTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentTitleLayout == null) {
                break missingId;
            }

            id = R.id.custom_loading_bar;
            CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = R.id.layout_topic_tag_header;
            View topicTagHeader = ViewBindings.findChildViewById(rootView, id);
            if (topicTagHeader == null) {
                break missingId;
            }
            // The include's bind runs at once and can throw its own missing-view error before the
            // remaining lookups run.
            LayoutTopicTagHeaderBinding binding_topicTagHeader = LayoutTopicTagHeaderBinding.bind(topicTagHeader);

            id = R.id.sort_guide;
            RadioGroup sortGuide = ViewBindings.findChildViewById(rootView, id);
            if (sortGuide == null) {
                break missingId;
            }

            id = R.id.sort_hot;
            AppCompatRadioButton sortHot = ViewBindings.findChildViewById(rootView, id);
            if (sortHot == null) {
                break missingId;
            }

            id = R.id.sort_new;
            AppCompatRadioButton sortNew = ViewBindings.findChildViewById(rootView, id);
            if (sortNew == null) {
                break missingId;
            }

            id = R.id.subcategories;
            View subcategories = ViewBindings.findChildViewById(rootView, id);
            if (subcategories == null) {
                break missingId;
            }
            // As with the header, the included layout is bound right away, before the title and
            // pager views are checked.
            LayoutSubcategoriesBinding binding_subcategories = LayoutSubcategoriesBinding.bind(subcategories);

            id = R.id.title_bar_trans;
            RelativeLayout titleBarTrans = ViewBindings.findChildViewById(rootView, id);
            if (titleBarTrans == null) {
                break missingId;
            }

            id = R.id.title_sub_text;
            TextView titleSubText = ViewBindings.findChildViewById(rootView, id);
            if (titleSubText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txt_to_post;
            TextView txtToPost = ViewBindings.findChildViewById(rootView, id);
            if (txtToPost == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The first argument and coordinator are the same root object, passed twice.
            return new ActivityTopicTagBinding((CoordinatorLayout) rootView, activityView, appBar,
                    btnBack, btnBackTrans, btnFollow2, btnMore, btnMoreTrans, collapsingToolbar,
                    coordinator, contentTitleLayout, loadingBar, binding_topicTagHeader, sortGuide,
                    sortHot, sortNew, binding_subcategories, titleBarTrans, titleSubText,
                    titleText, txtToPost, viewPager);
        }
        // For example, if btn_more is absent, id still holds R.id.btn_more and the message ends
        // with its full resource name, in the form package:id/btn_more.
        String missingId = rootView.getResources().getResourceName(id);
        // Any missing view, wherever it falls in the order, ends in this one exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
