package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The app's pull-to-refresh header for XPtrClassicFrameLayout: the ultra-ptr classic header (arrow,
 * pull / release / refreshing texts and the last-update time kept under setLastUpdateTimeKey).
 */
public class PtrDmHeader extends PtrClassicDefaultHeader {

    public PtrDmHeader(Context context) {
        super(context);
    }

    public PtrDmHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrDmHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
