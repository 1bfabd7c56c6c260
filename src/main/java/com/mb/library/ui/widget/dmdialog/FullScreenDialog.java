/*
 * Makes a Material bottom sheet dialog take the full screen height. onCreate stretches the dialog
 * window to the screen, then onStart, which runs once the sheet's views exist, makes the sheet
 * container match its parent's height and puts the sheet behavior straight into the expanded state
 * with the collapsed state skipped.
 */
package com.mb.library.ui.widget.dmdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** A bottom sheet that opens fully expanded over the whole screen height and skips the collapsed state. */
public class FullScreenDialog extends BottomSheetDialog {
    public FullScreenDialog(Context context) {
        super(context);
    }

    public FullScreenDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The container is found by the Material library's own sheet id; without forcing its
        // height to MATCH_PARENT it would keep wrapping its content even inside a full-height
        // window.
        View sheet = getWindow() == null ? null : getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            ViewGroup.LayoutParams lp = sheet.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            sheet.setLayoutParams(lp);
        }
        // Set on every start, so each time the dialog is shown it opens expanded rather than at
        // the peek height.
        BottomSheetBehavior<?> behavior = getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
