/*
 * A horizontal row of an optional left icon, a title and an optional right icon, built from an
 * inflated binding and configured from XML attributes read by index. An icon is hidden when no
 * drawable is given. Both icons share one optional tint and one optional square size, and margins
 * space them from the title. Public setters change the text, colour, size and icons later, and
 * setSelected passes the selected state to all three child views.
 */
package com.draleren.expressnews.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import ca.com.belvonor.android.R
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.tintDrawable

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mViewBinding: ViewDrawableCenterTextViewLayoutBinding

    private val tvTitle: TextView by lazy { mViewBinding.tvTitle }
    private val ivIconLeft: ImageView by lazy { mViewBinding.ivIconLeft }
    private val ivIconRight: ImageView by lazy { mViewBinding.ivIconRight }

    private var text: String = ""

    init {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        mViewBinding =
            ViewDrawableCenterTextViewLayoutBinding.inflate(
                LayoutInflater.from(context), this, true
            )

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.DrawableCenterTextView)

            setText(a.getString(6) ?: "")
            // getDimension returns pixels, hence COMPLEX_UNIT_PX, and the fallback 13f is likewise
            // taken as 13 px, not sp.
            setTitleTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(8, 13f))

            // This overrides the layout's text colour only when the attribute is present.
            a.getColorStateList(7)?.let {
                setTextColor(it)
            }

            // also returns the drawable itself, so the elvis branch hides the icon only when the
            // attribute is absent.
            a.getDrawable(4)?.also { drawable ->
                ivIconLeft.setImageDrawable(drawable)
                ivIconLeft.show()
            } ?: ivIconLeft.hide()

            a.getDrawable(5)?.also { drawable ->
                ivIconRight.setImageDrawable(drawable)
                ivIconRight.show()
            } ?: ivIconRight.hide()

            // The tint must come after the drawables are assigned above, since it acts on whatever
            // each ImageView holds at this point. Icons set later through setDrawableLeft or
            // setDrawableRight are not tinted here.
            val tintList = a.getColorStateList(1)
            tintList?.let {
                ivIconLeft.drawable.tintDrawable(it)
                ivIconRight.drawable.tintDrawable(it)
            }

            val iconWidth = a.getDimension(3, 0f)
            // For example, 24 dp at a density of 3 gives 72f, so both icons become 72x72 px. A
            // value of 0 or a missing attribute keeps wrap_content.
            if (iconWidth > 0.0) {
                val iconSize = iconWidth.toInt()
                ivIconLeft.layoutParams = LayoutParams(iconSize, iconSize)
                ivIconRight.layoutParams = LayoutParams(iconSize, iconSize)
            } else {
                ivIconLeft.layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                ivIconRight.layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
            }

            // This runs after the layoutParams are replaced above, because setDrawablePadding
            // edits the current params; new LayoutParams objects would drop margins set earlier.
            setDrawablePadding(
                a.getDimension(0, 0f).toInt()
            )
            a.recycle()
        }
    }

    fun setTitleTextSize(unit: Int, size: Float) {
        tvTitle.setTextSize(unit, size)
    }

    fun getText(): String {
        return tvTitle.text.toString()
    }

    fun setDrawableLeft(@DrawableRes res: Int) {
        ivIconLeft.setImageResource(res)
        // A resource of 0 means no icon, so the view is hidden; any other id shows it.
        if (res == 0) {
            ivIconLeft.hide()
        } else {
            ivIconLeft.show()
        }
    }

    fun setDrawablePadding(padding: Int) {
        (ivIconLeft.layoutParams as MarginLayoutParams).apply {
            rightMargin = padding
        }
        (ivIconRight.layoutParams as MarginLayoutParams).apply {
            leftMargin = padding
        }
    }

    fun setDrawableRight(@DrawableRes res: Int) {
        ivIconRight.setImageResource(res)
        if (res == 0) {
            ivIconRight.hide()
        } else {
            ivIconRight.show()
        }
    }

    override fun setSelected(selected: Boolean) {
        tvTitle.isSelected = selected
        ivIconLeft.isSelected = selected
        ivIconRight.isSelected = selected

        super.setSelected(selected)
    }

    fun setText(text: String) {
        this.text = text
        tvTitle.text = text
    }

    fun setTextColor(@ColorInt color: Int) {
        tvTitle.setTextColor(color)
    }

    /**
     * The TextView textSize setter takes sp, while setTitleTextSize lets the caller choose the
     * unit.
     */
    fun setTextSize(size: Float) {
        tvTitle.textSize = size
    }

    fun setTextColor(colors: ColorStateList) {
        tvTitle.setTextColor(colors)
    }
}
