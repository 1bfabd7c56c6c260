package com.mb.library.ui.activity;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

/**
 * Holds paging state only. Both page fields start at 1 and pageSize at 10, and nothing in this
 * class reads the flags.
 */
public abstract class BaseListAppCompatAct extends SlideBackAppCompatActivity {
    protected int firstPage = 1;
    protected int currentPage = 1;//翻页页码
    protected int pageSize = 10;

    protected boolean refreshEnabled = true;
    protected boolean loadMoreEnabled = true;


    public BaseListAppCompatAct() {
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }
}
