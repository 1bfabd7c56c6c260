/*
 * A title bar that inflates its own layout into itself and sets it up from XML attributes. These
 * control the title, a left icon and left text, two right icons and right text: whether each is
 * shown, its drawable, tint, colour and typeface. The left icon and left text both trigger the
 * host's back action. The lazy properties give callers direct access to the child views.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ViewTitleBarSimpleBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.tintDrawable

class SimpleTitleBarLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

    lateinit var mDataBinding: ViewTitleBarSimpleBinding

    /**
     * Safe to read any time after construction, because init assigns mDataBinding before any of
     * these can be accessed.
     */
    val tvTitle by lazy {
        mDataBinding.tvNavTitle
    }

    val ivLeft by lazy {
        mDataBinding.ivNavLeft
    }
    val tvLeft by lazy {
        mDataBinding.tvNavLeft
    }

    val ivRight by lazy {
        mDataBinding.ivNavRight
    }


    val ivRight2 by lazy {
        mDataBinding.ivNavRight2
    }

    val tvRight3 by lazy {
        mDataBinding.tvNavRightText
    }
    init {
        // attachToParent is true, so the inflated layout becomes a child of this FrameLayout.
        mDataBinding = ViewTitleBarSimpleBinding.inflate(LayoutInflater.from(context), this, true)
        // When the view is built in code without attributes, nothing here runs. Children keep the
        // layout's own state, and no back click listeners are set.
        if (attributeSet != null) {
            val ta = context.obtainStyledAttributes(attributeSet, R.styleable.SimpleTitleBarLayout)
            with(mDataBinding) {
                ta.apply {
                    // The numbers are positions in the obtained styleable array, so they must
                    // match the attribute order of SimpleTitleBarLayout. The title colour defaults
                    // to black.
                    tvNavTitle.setTextColor(getColor(18, Color.BLACK))
                    tvNavTitle.text = getString(17)
                    // The left icon is shown by default. The drawable and tint are applied only
                    // when set, and the tint applies to whatever drawable is current.
                    if(getBoolean(2, true)){
                        ivNavLeft.show()
                        getDrawable(0)?.let {
                            ivNavLeft.setImageDrawable(it)
                        }
                        getColorStateList(1)?.let {
                            ivNavLeft.drawable.tintDrawable(it)
                        }
                    }else{
                        ivNavLeft.hide()
                    }

                    // Casts the context to Activity, so the view must be created with an Activity
                    // context or the tap fails.
                    ivNavLeft.setThrottledClickListener {
                        (context as Activity).onBackPressed()
                    }

                    val leftText = tvNavLeft//左侧的文字按钮
                    // The left text is visible by default, whereas the right-side items default to
                    // hidden.
                    leftText.visibility = if(getBoolean(16, true)) View.VISIBLE else View.GONE
                    leftText.text = getString(15)
                    leftText.setTextColor(getColor(13, Color.parseColor("#666666")))
                    leftText.typeface = Typeface.defaultFromStyle(getInteger(14,
                        Typeface.NORMAL))
                    leftText.setThrottledClickListener { (context as Activity).onBackPressed() }

                    // The second right icon is hidden unless its flag is set to true.
                    if(getBoolean(6, false)){
                        ivNavRight2.show()
                        getDrawable(4)?.let {
                            ivNavRight2.setImageDrawable(it)
                        }
                        getColorStateList(5)?.let {
                            ivNavRight2.drawable.tintDrawable(it)
                        }
                    }else{
                        ivNavRight2.hide()
                    }

                    //显示右边的按钮
                    if(getBoolean(12, false)){
                        ivNavRight.show()
                        getDrawable(3)?.let {
                            ivNavRight.setImageDrawable(it)
                        }
                        getColorStateList(11)?.let {
                            ivNavRight.drawable.tintDrawable(it)
                        }
                    }else{
                        ivNavRight.hide()
                    }

                    //显示右边的文字
                    if(getBoolean(10, false)){
                        tvNavRightText.show()
                        tvNavRightText.text = getString(9)
                        // The right text gets the same defaults as the left text: grey colour and
                        // normal typeface.
                        tvNavRightText.setTextColor(getColor(7, Color.parseColor("#666666")))
                        tvNavRightText.typeface = Typeface.defaultFromStyle(getInteger(8,
                            Typeface.NORMAL))
                    }else{
                        tvNavRightText.hide()
                    }
                }
            }
            // The TypedArray is recycled only after every read, and it must not be used
            // afterwards.
            ta.recycle()
        }
    }
}
