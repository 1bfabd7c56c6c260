/*
 * Shows a full-width category filter popup below a tapped anchor view and passes the filter
 * panel's events on to an outside listener. show() loads the chosen category into the panel, sizes
 * the popup to reach from the anchor's bottom edge to the bottom of the screen, and shifts the
 * panel's arrow view under the anchor's center. Each forwarded filter event first copies the
 * panel's edited children back onto the selected category and calls the tag listener. Closing the
 * popup, or switching it to another index while it is open, tells the done listener whether the
 * close came through confirm.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CompatPopupWindow;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtils;
import filter.FilterTrackListener;

public class ChannelCategoryPopController implements FilterTrackListener {

    private Context context;
    private CompatPopupWindow popupWindow;
    private ChannelCategoryPopLayout layout;
    /**
     * Set true only by onConfirm and reset to false by each show call; it is read when the done
     * listener is told about a close.
     */
    private boolean dismissedByUser = false;
    private FilterTrackListener listener;
    /**
     * Index of the anchor last passed to show; it starts at -1 so it differs from any non-negative
     * index until the first show.
     */
    private int selectedIndex = -1;
    /**
     * Category currently loaded in the panel; it is null until the first show, and applyFilter
     * writes the edited children into it.
     */
    private ChannelCategory.DestinationItem selectedCategory;
    /**
     * Arrow view inside the panel; show sets its left margin so it lines up with the anchor.
     */
    private View topAnchor;
    private View.OnClickListener doneClickListener;
    private View.OnClickListener tagClickListener;

    public ChannelCategoryPopController(Context context) {
        this.context = context;
        popupWindow = new CompatPopupWindow(context);

        popupWindow.setWidth(App.screenWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable transBgrDrawable = context.getResources().getDrawable(R.drawable.trans);
        popupWindow.setBackgroundDrawable(transBgrDrawable);
        popupWindow.setOutsideTouchable(false);
        // Focusable so key events, the back key among them, can reach the panel's key listener set
        // below.
        popupWindow.setFocusable(true);

        layout = new ChannelCategoryPopLayout(context);
        // The panel gets match-parent params only when it has none of its own.
        if (layout.getLayoutParams() == null) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layout.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
        popupWindow.setContentView(layout);
        topAnchor = layout.getTopAnchor();
        layout.setTrackListener(this);
        layout.getEmptyView().setOnClickListener(v -> onEmptyClick(v));
        popupWindow.setOnDismissListener(() -> {
            onDismissed();
        });
    }

    /**
     * Consumes only the back key, which closes the popup; any other key returns false and is
     * passed on.
     */
    private boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    private void onEmptyClick(View v) {
        popupWindow.dismiss();
    }

    /**
     * Runs on every popup dismissal, and also from show when the popup moves to a different index
     * while open. A new throwaway View carries the flag because the listener receives only a View.
     */
    private void onDismissed() {
        if (null != doneClickListener) {
            View view = new View(context);
            // The tag tells the listener whether the popup was closed through the done action
            view.setTag(dismissedByUser);
            doneClickListener.onClick(view);
        }
    }

    /**
     * Copies the children of the panel's first filter entry onto selectedCategory and leaves it
     * untouched when the list is null or empty. It then calls the tag listener with a null view.
     * show must have run first, because selectedCategory is null before that.
     */
    private void applyFilter() {
        List<ChannelCategory.DestinationItem> categoryList = layout.getFilterCategoryList();
        if(null != categoryList && categoryList.size() > 0) {
            selectedCategory.setChildren(categoryList.get(0).getChildren());
        }
        if(null != tagClickListener) {
            tagClickListener.onClick(null);
        }
    }

    /**
     * Each filter callback below applies the panel's edits before forwarding, so the outer
     * listener sees the updated selectedCategory.
     */
    @Override
    public void onClear() {
        applyFilter();
        if(null != listener) {
            listener.onClear();
        }
    }

    @Override
    public void onChooseAll(ChannelCategory.DestinationItem destinationItem) {
        applyFilter();
        if(null != listener) {
            listener.onChooseAll(destinationItem);
        }
    }

    @Override
    public void onCancelAll(ChannelCategory.DestinationItem destinationItem) {
        applyFilter();
        if(null != listener) {
            listener.onCancelAll(destinationItem);
        }
    }

    @Override
    public void onConfirm() {
        // Set before dismissing so the dismiss callback reports a confirmed close; unlike the
        // other callbacks, confirm does not call applyFilter.
        dismissedByUser = true;
        popupWindow.dismiss();
        if(null != listener) {
            listener.onConfirm();
        }
    }

    @Override
    public void onThirdLevelClick(ChannelCategory.DestinationItem topCategory, ChannelCategory.DestinationItem secondCategory, int thirdCategory) {
        applyFilter();
        if(null != listener) {
            listener.onThirdLevelClick(topCategory, secondCategory, thirdCategory);
        }
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    public void setTrackListener(FilterTrackListener listener) {
        this.listener = listener;
    }

    /**
     * Calling show again with an equal category while the popup is open acts as a toggle and
     * closes it. selectedCategory must be non-null, because equals is called on it.
     */
    public void show(ChannelCategory.DestinationItem selectedCategory, View anchorView, int index) {
        dismissedByUser = false;
        if(selectedCategory.equals(this.selectedCategory) && popupWindow.isShowing()) {
            dismissPopup();
            return;
        } else {
            this.selectedCategory = selectedCategory;
        }
        List<ChannelCategory.DestinationItem> list = new ArrayList<>();
        // The panel always receives a one-item list that holds only the selected category.
        list.add(selectedCategory);
        layout.setFilterCategoryList(list);

        int[] location = new int[2];
        // Window coordinates of the anchor; location[1] is its top edge and is used for the height
        // below.
        anchorView.getLocationInWindow(location);

        DisplayMetrics windowMetrics = new DisplayMetrics();
        DisplayMetrics realMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(windowMetrics);
        display.getMetrics(realMetrics);
        int windowHeight = windowMetrics.heightPixels;
        int realHeight = realMetrics.heightPixels;
        // Leave out the navigation bar when the physical screen is taller than the usable area
        boolean fullscreen = windowHeight > realHeight;
        if(fullscreen) {
            // Only a gap larger than the status bar counts as a navigation bar. For example, 2400
            // px against 2200 px with an 80 px status bar gives 2400 > 2280, so the navigation bar
            // height is subtracted.
            boolean hasSoftKey = windowHeight > realHeight + DensityUtils.getStatusBarHeight(context);
            if (hasSoftKey) {
                windowHeight -= DensityUtils.getNavigationBarHeight(context);
            }
        }

        popupWindow.setWidth(App.screenWidth);
        // The height runs from the anchor's bottom edge to the bottom of the screen, for example
        // 2280 - 300 (anchor top) - 120 (anchor height) = 1860.
        popupWindow.setHeight(windowHeight - location[1] - anchorView.getHeight());
        // Anchor center x; >> 1 halves the width, so x 100 with width 200 gives 200.
        int anchorCenterX = location[0] + (anchorView.getWidth() >> 1);
        int topAnchorWidth = topAnchor.getWidth();
        // The arrow reports a width of 0 before it has been laid out, so 14dp is used as its width
        // instead.
        if(topAnchorWidth == 0) {
            topAnchorWidth = DensityUtils.dp2px(14);
        }

        // Centers the arrow under the anchor: a center of 200 with a 42 px arrow gives a left
        // margin of 179.
        int leftMargin = anchorCenterX - (topAnchorWidth >> 1);
        ((RelativeLayout.LayoutParams) topAnchor.getLayoutParams()).leftMargin = leftMargin;

        // When the popup is already open, a different index fires the done listener with the flag
        // that show reset to false and moves the popup to the new anchor and size. With the same
        // index only the panel content and arrow margin change.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            if (this.selectedIndex != index) {
                onDismissed();
                popupWindow.update(anchorView, popupWindow.getWidth(), popupWindow.getHeight());
            }
        }
        this.selectedIndex = index;
    }

    public void setOnDoneClickListener(View.OnClickListener onDoneClickListener) {
        this.doneClickListener = onDoneClickListener;
    }

    public void setOnTagClickListener(View.OnClickListener listener) {
        this.tagClickListener = listener;
    }
}
