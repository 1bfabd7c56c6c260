/*
 * A detail section that inflates relative_guide_title and shows one title string in it.
 */
package guide

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ca.com.belvonor.android.R
import com.draleren.expressnews.pribenex.detail.DetailSection

class GuideTitleViewHolder : DetailSection<String> {

    private var titleView : TextView? = null

    constructor(context: Context, parent: ViewGroup?) : super(context, parent)

    override fun getLayoutRes(): Int {
        return R.layout.relative_guide_title
    }

    /**
     * The layout's root must itself be a TextView, or this cast throws.
     */
    override fun bindView(rootView: View) {
        titleView = rootView as TextView
    }

    /**
     * A title set before bindView has run is dropped and not kept for later.
     */
    fun setTitle(str: String?) {
        if (titleView != null) titleView!!.text = str
    }

}
