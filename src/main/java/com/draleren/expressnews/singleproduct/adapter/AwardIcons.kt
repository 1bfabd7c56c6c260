/*
 * Shows a product's award as an icon in an ImageView, or hides the view when the product has no
 * award tags. bindAwardIcon is the default-size path into bindAwardIconSized, which picks the
 * drawable through getAwardIconRes.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import android.widget.ImageView
import ca.com.belvonor.android.R
import com.draleren.expressnews.kotlin.utils.viewDpToPx

/** The award icon of a product card (beauty, fashion, tech), for Java and Kotlin callers alike. */
object AwardIcons {
    private fun getAwardIconRes(award: String): Int {
        // Matching ignores case, so "Beauty" and "TECH" both match. Any other tag gives 0, which
        // is passed straight to setImageResource.
        return when (award.lowercase()) {
            "beauty" -> R.drawable.ic_beauty
            "fashion" -> R.drawable.ic_fashion
            "tech" -> R.drawable.ic_tech
            else -> 0
        }
    }

    @JvmStatic
    fun bindAwardIcon(imgAward: ImageView, list: ArrayList<String>?) {
        bindAwardIconSized(imgAward, list, false)
    }

    @JvmStatic
    fun bindAwardIconSized(imgAward: ImageView, list: ArrayList<String>?, small: Boolean) {
        // A null or empty list only hides the view. Padding, image and size keep whatever they had
        // before.
        if (list.isNullOrEmpty()) {
            imgAward.visibility = View.GONE
            return
        }
        imgAward.visibility = View.VISIBLE
        val p4 = imgAward.viewDpToPx(4)
        imgAward.setPadding(p4, p4, p4, p4)
        // Only the first tag is shown; any later tags are ignored.
        val tag = list[0]
        imgAward.setImageResource(getAwardIconRes(tag))
        if (small) {
            // Writes into the existing layoutParams, so the view must already have them (for
            // example, inflated with a parent). small gives 50dp and the default gives 46dp.
            imgAward.layoutParams.width = imgAward.viewDpToPx(50)
            imgAward.layoutParams.height = imgAward.viewDpToPx(50)
        } else {
            imgAward.layoutParams.width = imgAward.viewDpToPx(46)
            imgAward.layoutParams.height = imgAward.viewDpToPx(46)
        }
    }
}
