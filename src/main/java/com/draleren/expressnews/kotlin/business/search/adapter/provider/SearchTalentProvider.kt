/*
 * Draws a talent or official account row in the user search results from a Pair whose second value
 * is a UserProfile: avatar, name, first talent category, a joined line of counts and a follow
 * button. Clicks on that button go through TalentClickListener, which runs the shared follow
 * behaviour and then forwards the click to the listener this provider was built with.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.content.Context
import android.view.View
import ca.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchUserV2TalentOrOfficialBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import follow.ClickAction
import app.model.UserProfile

/**
 * 搜索用户页面 达人、官方
 */
class SearchTalentProvider(val mFollowClickListener: View.OnClickListener?) :
    BaseItemProvider<Pair<Int, UserProfile>, DataBindingViewHolder>() {

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, UserProfile>, position: Int) {
        val itemBinding = dbvh.binding as ItemSearchUserV2TalentOrOfficialBinding?
        //准备数据
        itemBinding?.run {
            val userInfo = pair.second

            // 头像
            avatar.setUser(userInfo)
            // 名字
            tvUsername.text = userInfo.name
            // The tag is hidden first so a recycled row never keeps an old category. It is shown
            // only for KOL users with at least one category, using the first one's name, or an
            // empty string when that name is null.
            tvTalentCategory.hide()

            // 达人的分类标签
            if (userInfo.isKol) {
                val kolCategories = userInfo.kolAllInfo.kolCategories
                //判断是否为空
                if (!kolCategories.isNullOrEmpty()) {
                    val name = kolCategories[0].name
                    tvTalentCategory.run {
                        text = name ?: ""
                        show()
                    }
                }
            }

            // 条数 ·
            val userLevelBuilder = StringBuilder()
            // Counts of zero or less are skipped and the rest are joined with " · ". For example,
            // posts 3, articles 0 and fans 12 give 3篇晒货 · 12个粉丝. Null counts leave the line empty
            // and hidden.
            userInfo.counts?.run {
                var postNum = this.postNum
                var guideNum = this.guideNum
                var fansNum = this.fansNum
                if (postNum > 0) {
                    userLevelBuilder.append("${postNum}篇晒货")
                }

                if (guideNum > 0) {
                    if (userLevelBuilder.isNotEmpty()) {
                        userLevelBuilder.append(" · ")
                    }
                    userLevelBuilder.append("${guideNum}篇文章")
                }

                if (fansNum > 0) {
                    if (userLevelBuilder.isNotEmpty()) {
                        userLevelBuilder.append(" · ")
                    }
                    userLevelBuilder.append("${fansNum}个粉丝")
                }
            }
            userCounts.run {
                text = userLevelBuilder.toString()
                if (userLevelBuilder.isEmpty()) {
                    hide()
                } else {
                    show()
                }
            }

            // 关注按钮

            follow.bindUser(userInfo, true, false)
            // The callback rebinds the button with the same user and flags; when it is called is
            // up to follow.FollowClickListener.
            follow.setOnClickListener(TalentClickListener(userInfo, this@SearchTalentProvider, mContext,
                ClickAction {
                    follow.bindUser(userInfo, true, false)
                }))
        }

    }

    class TalentClickListener(
        user: UserProfile,
        private val provider: SearchTalentProvider,
        context: Context,
        callback: follow.ClickAction
    ) : follow.FollowClickListener(context, user, callback) {
        /**
         * The base click handling runs first. Then the provider's listener, read at click time,
         * gets the same view if it is set.
         */
        override fun onClick(v: View) {
            super.onClick(v)
            provider.mFollowClickListener?.onClick(v)
        }
    }

    override fun viewType(): Int {
        return 10113
    }

    override fun layout(): Int {
        return R.layout.item_search_user_v2_talent_or_official
    }

}
