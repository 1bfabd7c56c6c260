/*
 * A tab header that inflates a title with left and right icons into itself and shows the tab's
 * chosen value. An empty value shows the default title from XML with a gray arrow. A set value
 * gets a highlight colour and a red arrow, and is cut to four characters. Selecting the layout
 * passes the selected state to the title and both icons, so their selectors switch together.
 */
package com.draleren.expressnews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ViewCenterTabLayoutBinding

class CenterTabViewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mViewBinding: ViewCenterTabLayoutBinding

    /**
     * These views are lazy, so they are read only after initAttributes has assigned mViewBinding;
     * touching them earlier would throw.
     */
    private val tvTitle: TextView by lazy { mViewBinding.tvTitle }
    private val ivIconLeft: ImageView by lazy { mViewBinding.ivIconLeft }
    private val ivIconRight: ImageView by lazy { mViewBinding.ivIconRight }

    private var defaultTitle: String = ""
    private var title: String = ""

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        mViewBinding =
            ViewCenterTabLayoutBinding.inflate(
                LayoutInflater.from(context), this, true
            )

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.CenterTabViewLayout)
            // The default title is read before setText, because an empty text from index 2 makes
            // setText display defaultTitle.
            defaultTitle = a.getString(0) ?: ""
            setText(a.getString(2) ?: "")

            // This runs after setText, so a right icon given in XML replaces the arrow that
            // setText just chose.
            a.getDrawable(1)?.let { drawable ->
                ivIconRight.setImageDrawable(drawable)
            }
            a.recycle()
        }
    }

    private fun setDrawableRight(@DrawableRes res: Int) {
        ivIconRight.setImageResource(res)
    }

    /**
     * Returns the displayed text, not the value passed to setText: for example "Toro..." after
     * truncation, or defaultTitle when the value is empty.
     */
    fun getText(): String {
        return tvTitle.text.toString()
    }

    override fun setSelected(selected: Boolean) {
        tvTitle.isSelected = selected
        ivIconLeft.isSelected = selected
        ivIconRight.isSelected = selected

        super.setSelected(selected)
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    fun setText(text: String) {
        title = text
        // An empty title falls back to the default one; longer titles are cut to four characters
        tvTitle.text = if (text.isEmpty()) {
            setDrawableRight(ca.com.belvonor.android.R.drawable.tab_local_arrow_gray_selector)
            tvTitle.setTextColor(context.resources.getColorStateList(ca.com.belvonor.android.R.color.common_checkable_text_color))
            defaultTitle
        } else {
            setDrawableRight(ca.com.belvonor.android.R.drawable.tab_local_arrow_red_selector)
            tvTitle.setTextColor(context.resources.getColorStateList(ca.com.belvonor.android.R.color.dm_main))
            // For example, "Toronto" becomes "Toro...", while "Oslo", at exactly four characters,
            // stays unchanged.
            if (text.length > 4) {
                "${text.substring(0, 4)}..."
            } else {
                text
            }
        }
    }
}
