/*
 * Draws a plain user row in the user search results from a Pair whose second value is a
 * UserProfile, showing avatar, name, level, post and follower counts and a follow button. The
 * button's click runs the shared follow behaviour through the nested FollowClickListener and then
 * the listener given to this provider.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.content.Context
import android.view.View
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchUserV2ResultBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.show
import follow.ClickAction
import app.model.UserProfile

class SearchUserResultProvider(val mFollowClickListener: View.OnClickListener?) :
    BaseItemProvider<Pair<Int, UserProfile>, DataBindingViewHolder>() {

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, UserProfile>, position: Int) {
        val itemBinding = dbvh.binding as ItemSearchUserV2ResultBinding?
        //准备数据
        itemBinding?.run {
            val userInfo = pair.second
            avatar.setUser(userInfo)
            tvUsername.text = userInfo.name
            tvIntegral.text = userInfo.level.toString()
            val followNum = userInfo.followNum
            val postNum = userInfo.postNum
            val followNum1 = userInfo.followNum
            // Unlike the talent row, this line is always shown, zeros included: posts 0 and
            // follows 5 give 0个晒货 · 5人关注.
            userCounts.text = "${postNum}个晒货 · ${followNum1}人关注"
            userCounts.show()
            follow.bindUser(userInfo, true, false)
            // The callback rebinds the follow button with the same user and flags once the base
            // listener invokes it.
            follow.setOnClickListener(FollowClickListener(userInfo, this@SearchUserResultProvider, mContext,
                ClickAction {
                follow.bindUser(userInfo, true, false)
            }))
        }

    }

    class FollowClickListener(
        user: UserProfile,
        private val provider: SearchUserResultProvider,
        context: Context,
        callback: follow.ClickAction
    ) : follow.FollowClickListener(context, user, callback) {
        /**
         * Base handling runs before the provider's optional listener, which receives the same
         * view.
         */
        override fun onClick(v: View) {
            super.onClick(v)
            provider.mFollowClickListener?.onClick(v)
        }
    }

    override fun viewType(): Int {
        return 10112
    }

    override fun layout(): Int {
        return R.layout.item_search_user_v2_result
    }

}
