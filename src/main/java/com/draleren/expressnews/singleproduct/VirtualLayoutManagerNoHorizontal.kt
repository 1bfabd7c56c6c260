/*
 * Vertical virtual layout manager that always reports horizontal scrolling as impossible.
 */
package com.draleren.expressnews.singleproduct

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.mb.library.ui.activity.BaseActivity

open class VirtualLayoutManagerNoHorizontal(activity: BaseActivity) :
    VirtualLayoutManager(activity) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
