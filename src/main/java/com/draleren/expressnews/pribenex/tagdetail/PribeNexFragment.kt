/*
 * Lists one user's posts page by page on top of PribeNexTabListFragment, using the page,
 * loadingBar and trackEnabled members that it exposes. The user id and view-count flag come from
 * arguments packed by newInstance.
 */
package com.draleren.expressnews.pribenex.tagdetail

import io.reactivex.rxjava3.core.Observable
import android.os.Bundle
import api.user.UserApi
import ca.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideItem
import com.draleren.expressnews.pribenex.main.PribeNexTabListFragment
class PribeNexFragment : PribeNexTabListFragment() {
    /**
     * Becomes null if the arguments lack a "userId" entry.
     */
    private var userId: String? = ""

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            userId = it.getString("userId")
            // Both values are set before super.initData runs, so the base setup already sees them.
            trackEnabled = it.getBoolean("show_number_of_views")
        }
        super.initData(savedInstanceState)
    }

    override fun buildRequest(): Observable<ApiResponse<List<ShoppingGuideItem>>> {
        // Asks for the current page of 20 "post" entries for userId, with page kept by the base
        // class.
        return UserApi.getInstance().getHomeContentList(userId, page, 20, "post", false)
    }

    override fun initEmptyView() {
        super.initEmptyView()
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile)
    }

    fun refresh() {
        // Resetting page to 1 first makes the next request fetch the first page again, not the
        // following one.
        page = 1
        loadData()
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: String?, show_number_of_views: Boolean): PribeNexFragment {
            val pribeNexFragment = PribeNexFragment()
            val arguments = Bundle()
            arguments.putString("userId", userId)
            arguments.putBoolean("show_number_of_views", show_number_of_views)
            pribeNexFragment.arguments = arguments
            return pribeNexFragment
        }
    }
}
