/*
 * Abstract slide-back activity base that holds paged-list state for subclasses: the loaded
 * Resource items, the current page starting at 1, and flags for loading, refresh, load-more and
 * failed requests.
 */
package com.mb.library.ui.activity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Resource.Resource;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

public abstract class BaseStickyListActivity extends SlideBackAppCompatActivity {
	protected boolean isLoadData = false;
	protected int mPage = 1;

	protected ArrayList<Resource> mResource = new ArrayList<>();
	protected boolean isLoadMore = false;
	protected boolean isRefresh = true;
	protected boolean isCanLoadMore = true;
	protected boolean isRequestFail = false;
}
