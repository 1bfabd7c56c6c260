/*
 * Base class for dialogs that fill the window and sit at the bottom of it. A subclass supplies the
 * root view and wires up its controls. onCreate first sets window padding, keyboard behaviour and
 * size, then installs the content, then calls setupViews.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import ca.com.belvonor.android.R

abstract class BaseBottomDialog(
    context: Context,
    themeId: Int = R.style.BelvonorDialogBottomTheme
) : Dialog(context, themeId) {

    private val context: Context = context
    /**
     * createContentView runs while the base constructor is still running, before any subclass
     * property initializers. Implementations must therefore not rely on their own initialized
     * fields.
     */
    private val contentView: View = createContentView()

    fun getHostContext(): Context {
        return context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window settings come first, then the content, then setupViews. This way subclasses bind
        // views that already belong to a configured window.
        applyWindowDefaults()
        setContentView(contentView)
        setupViews()
    }

    private fun applyWindowDefaults() {
        window?.let {
            // Removes the decor view's padding so the content can reach the screen edges.
            it.decorView.setPadding(0, 0, 0, 0)
            try {
                // Keeps the keyboard hidden when the dialog opens and resizes the window when the
                // keyboard does appear.
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Full width and full height, with bottom gravity set in setWindowSize.
        setWindowSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The attributes are assigned back to the window so the change takes effect. Nothing happens
     * when the dialog has no window.
     */
    private fun setWindowSize(width: Int, height: Int) {
        window?.let {
            val params = it.attributes
            params.width = width
            params.height = height
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    /**
     * 创建根布局。
     */
    protected abstract fun createContentView(): View

    /**
     * 创建好布局对象后，在这里初始化控件 + bindView
     */
    protected abstract fun setupViews()

}
