// Written in the form of the data-binding compiler's output.
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ca.com.belvonor.android.R;

import com.belvonor.android.BR;

/**
 * Concrete binding for a profile header layout. It maps 26 id-bearing views plus the root.
 * Whenever the viewModel variable changes, it wires click listeners on four of those views to
 * methods of a UserProfileViewModel.
 */
public class UserProfileHeaderViewBindingImpl extends UserProfileHeaderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers 1 to 26 follow the order of the base constructor's parameters. Slot 0 is
        // the root, which gives the array size of 27 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.subtitle_text, 2);
        sViewsWithIds.put(R.id.follow_widget, 3);
        sViewsWithIds.put(R.id.header_frame, 4);
        sViewsWithIds.put(R.id.avatar_image, 5);
        sViewsWithIds.put(R.id.header_layout, 6);
        sViewsWithIds.put(R.id.info_layout, 7);
        sViewsWithIds.put(R.id.tab_scroll, 8);
        sViewsWithIds.put(R.id.tag_layout, 9);
        sViewsWithIds.put(R.id.stats_layout, 10);
        sViewsWithIds.put(R.id.action_layout, 11);
        sViewsWithIds.put(R.id.top_divider, 12);
        sViewsWithIds.put(R.id.follow_count_text, 13);
        sViewsWithIds.put(R.id.bottom_divider, 14);
        sViewsWithIds.put(R.id.name_text, 15);
        sViewsWithIds.put(R.id.bio_text, 16);
        sViewsWithIds.put(R.id.location_text, 17);
        sViewsWithIds.put(R.id.join_date_text, 18);
        sViewsWithIds.put(R.id.description_text, 19);
        sViewsWithIds.put(R.id.count_one_text, 20);
        sViewsWithIds.put(R.id.count_two_text, 21);
        sViewsWithIds.put(R.id.avatar_widget, 22);
        sViewsWithIds.put(R.id.badge_image, 23);
        sViewsWithIds.put(R.id.badge_text, 24);
        sViewsWithIds.put(R.id.wrap_layout, 25);
        sViewsWithIds.put(R.id.bottom_spacer, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    private OnClickListenerImpl mViewModelOnBackdropClick;
    /**
     * Each listener object is created on first use and kept. Later rebinds retarget it with
     * setValue instead of replacing it.
     */
    private OnClickListenerImpl mViewModelOnAvatarClick;
    private OnClickListenerImpl mViewModelOnFollowClick;
    private OnClickListenerImpl mViewModelOnFansClick;
    // Inverse Binding Event Handlers

    public UserProfileHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 27 slots in one walk of the tree. A slot stays null if its id is
        // absent from the inflated layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private UserProfileHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.mb.library.ui.widget.user.view.UserFollowWidget) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.HorizontalScrollView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (com.draleren.expressnews.local.EndSpanTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (com.mb.library.ui.widget.user.view.AvatarWidget) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (com.mb.library.ui.widget.layout.WrapParentLayout) bindings[25]
            , (android.view.View) bindings[26]
            );
        // Slot 0 is the root LinearLayout. Its tag is cleared, and setRootTag stores this binding
        // on root so it can be found again from the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), which is not tied to any variable. executeBindings tests the
                // mask 0x3, so either this flag or the viewModel flag 0x1 makes the listeners get
                // reapplied.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id stores nothing and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.draleren.expressnews.user.profile.UserProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, marks flag 0x1 and schedules a rebind. The listeners are attached only
     * once executeBindings runs. Passing null removes all four listeners on the next pass.
     */
    public void setViewModel(@Nullable com.draleren.expressnews.user.profile.UserProfileViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that viewModel changed, before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so only setViewModel or invalidateAll lead to new
        // listeners.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock. A setViewModel call during the pass therefore
        // sets fresh flags and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.draleren.expressnews.user.profile.UserProfileViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener viewModelOnBackdropClick = null;
        android.view.View.OnClickListener viewModelOnAvatarClick = null;
        android.view.View.OnClickListener viewModelOnFollowClick = null;
        android.view.View.OnClickListener viewModelOnFansClick = null;

        // Runs when either flag is set, for example after setViewModel (0x1) or invalidateAll
        // (0x2). With neither flag set, the views keep their current listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model all four locals stay null, so the setOnClickListener calls below
            // remove any listeners set earlier.
            if (viewModel != null) {
                // One OnClickListenerImpl class serves all four views. The handler number 0 to 3
                // given here picks which model method onClick calls.
                viewModelOnBackdropClick = (((mViewModelOnBackdropClick == null) ? (mViewModelOnBackdropClick = new OnClickListenerImpl()) : mViewModelOnBackdropClick).setValue(viewModel, 0));
                viewModelOnAvatarClick = (((mViewModelOnAvatarClick == null) ? (mViewModelOnAvatarClick = new OnClickListenerImpl()) : mViewModelOnAvatarClick).setValue(viewModel, 1));
                viewModelOnFollowClick = (((mViewModelOnFollowClick == null) ? (mViewModelOnFollowClick = new OnClickListenerImpl()) : mViewModelOnFollowClick).setValue(viewModel, 2));
                viewModelOnFansClick = (((mViewModelOnFansClick == null) ? (mViewModelOnFansClick = new OnClickListenerImpl()) : mViewModelOnFansClick).setValue(viewModel, 3));
            }
            // The backdrop frame, avatar widget and two count texts get handlers 0, 1, 2 and 3
            // respectively.
            this.headerFrame.setOnClickListener(viewModelOnBackdropClick);
            this.avatarWidget.setOnClickListener(viewModelOnAvatarClick);
            this.countOneText.setOnClickListener(viewModelOnFollowClick);
            this.countTwoText.setOnClickListener(viewModelOnFansClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The model the listener forwards to, replaced on every rebind through setValue.
         */
        private com.draleren.expressnews.user.profile.UserProfileViewModel value;
        /**
         * Selects the model method: 0 calls onBackdropClick, 1 calls onAvatarClick, 2 calls
         * onFollowClick, and any other value calls onFansClick.
         */
        private int handler;

        public OnClickListenerImpl setValue(com.draleren.expressnews.user.profile.UserProfileViewModel value, int handler) {
            this.value = value;
            this.handler = handler;
            // Returns null for a null model, so the caller sets no listener. The fields are
            // overwritten in either case.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Dispatches on handler. Any value other than 0, 1 or 2 calls onFansClick, for example
            // handler 3, set for countTwoText.
            if (handler == 0) value.onBackdropClick(arg0);
            else if (handler == 1) value.onAvatarClick(arg0);
            else if (handler == 2) value.onFollowClick(arg0);
            else value.onFansClick(arg0);
        }
    }
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
