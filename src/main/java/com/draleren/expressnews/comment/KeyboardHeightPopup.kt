package com.draleren.expressnews.comment

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Measures the soft keyboard's height with a zero-width, full-height popup that resizes with the
 * input method: the drop of its visible frame's bottom is the keyboard height (0 when it closes).
 */
class KeyboardHeightPopup(context: Context, private val listener: HeightChangeListener?) :
    PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {

    interface HeightChangeListener {
        fun onHeightChanged(height: Int)
    }

    private val contentView: View = View(context)
    private var lastBottom = 0
    private var lastHeight = 0

    init {
        setContentView(contentView)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setBackgroundDrawable(ColorDrawable(0))
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    /** Shows the popup over the anchor's window once the anchor is attached. */
    fun show(anchor: View) {
        if (isShowing) return
        anchor.post {
            val ctx = anchor.context
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return@post
            if (anchor.windowToken != null) showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    override fun onGlobalLayout() {
        val r = Rect()
        contentView.getWindowVisibleDisplayFrame(r)
        if (lastBottom == 0) {
            lastBottom = r.bottom
            return
        }
        if (r.bottom > lastBottom) lastBottom = r.bottom
        val keyboardHeight = lastBottom - r.bottom
        if (keyboardHeight != lastHeight) {
            lastHeight = keyboardHeight
            listener?.onHeightChanged(keyboardHeight)
        }
    }
}
