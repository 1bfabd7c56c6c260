/*
 * Bottom-sheet style filter panel that reuses everything in GeneralChannelFilterLayout and only
 * swaps in its own layout resource. It also looks up two extra views, a top anchor and an empty
 * view, for callers to position or toggle. The superclass constructor calls the overridden init
 * and getLayoutResId, so both run before this class's constructor body.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ChannelCategory;
import com.draleren.expressnews.shoppingguide.revision.adapter.GeneralChannelFilterAdapter;

import java.util.List;

/**
 * 通用下沉弹窗布局文件
 */
public class ChannelCategoryPopLayout extends GeneralChannelFilterLayout {

    private View topAnchor;
    private View emptyView;

    public ChannelCategoryPopLayout(Context context) {
        super(context);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getTopAnchor() {
        return topAnchor;
    }

    @Override
    protected GeneralChannelFilterAdapter createAdapter(Context context, List<ChannelCategory.DestinationItem> list) {
        return new GeneralChannelFilterAdapter(context, list);
    }

    @Override
    protected void init(Context context, @Nullable AttributeSet attrs) {
        // super.init inflates getLayoutResId() into this view, so both lookups below must come
        // after it. These fields have no initializers, so their values set here during the
        // superclass constructor survive. Adding "= null" to either field would wipe them right
        // after construction.
        super.init(context, attrs);

        topAnchor = findViewById(R.id.top_anchor);
        emptyView = findViewById(R.id.empty_view);
    }

    public ChannelCategoryPopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelCategoryPopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        // Read by the superclass init while the superclass constructor is still running, so it
        // must not depend on any field of this class.
        return R.layout.general_channel_select_child_category_layout;
    }

}
