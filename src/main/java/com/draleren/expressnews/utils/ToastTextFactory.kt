/*
 * Builds the TextView that a toast.ToastStyle shows. createView assembles a centred, wrap-content
 * label, taking its colours, text size, padding and elevation from open properties and methods.
 * Subclasses such as DarkToastTextFactory restyle the toast by overriding only those hooks. The
 * background is a rounded GradientDrawable filled with backgroundColor. Sizes are given in dp or
 * sp and converted with the context's display metrics on every call.
 */
package com.draleren.expressnews.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

open class ToastTextFactory : toast.ToastStyle<TextView> {
    /**
     * Corner radius in dp, converted to pixels in createBackground.
     */
    private var cornerRadius = 100f

    override fun createView(context: Context): TextView {
        return TextView(context).apply {
            // The platform message id lets code that looks up android.R.id.message find this text
            // view.
            id = android.R.id.message
            gravity = Gravity.CENTER
            setTextColor(textColor)
            // The label is qualified because TextView has its own textSize property, and inside
            // apply the bare name would resolve to the view's value instead of this factory's.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@ToastTextFactory.textSize)

            getHorizontalPadding(context).let {
                getVerticalPadding(context).let { vPadding ->
                    setPaddingRelative(it, vPadding, it, vPadding)
                }
            }

            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            background = createBackground(context)

            if (Build.VERSION.SDK_INT >= 21) {
                // The z property exists only from API 21. The default of 0 dp casts no shadow
                // unless a subclass overrides getElevation.
                z = getElevation(context)
            }

            maxLines = 3
        }
    }

    open val textColor: Int get() = Color.parseColor("#333333")
    open val backgroundColor get() = Color.parseColor("#EAEDEDED")
    open val textSize get() = 15f

    fun createBackground(context: Context): Drawable {
        val background = GradientDrawable()

        background.setColor(backgroundColor)
        background.cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, cornerRadius, context.resources.displayMetrics
        )

        return background
    }

    open fun getHorizontalPadding(context: Context): Int {
        val horizontalPadding = 16F
        // toInt truncates the result: 16 dp at a density of 1.5 gives 24 px, and at 2.0 gives 32
        // px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            horizontalPadding,
            context.resources.displayMetrics
        ).toInt()
    }

    open fun getVerticalPadding(context: Context): Int {
        val verticalPadding = 13F
        // At a density of 2.625, 13 dp is 34.125 px, which truncates to 34.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            verticalPadding,
            context.resources.displayMetrics
        ).toInt()
    }

    open fun getElevation(context: Context): Float {
        val elevation = 0F
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, elevation, context.resources.displayMetrics
        )
    }
}
