/*
 * Wraps an AlertDialog built from a collected title, message, cancelable flag and up to two
 * buttons. Builder only stores the values until build, which creates the platform dialog and hands
 * it to CommonDialog for show and dismiss.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.content.DialogInterface
import android.app.AlertDialog

/**
 * A plain message dialog: title, message and one or two buttons. Built with [Builder]; a button
 * without its own action just closes the dialog.
 */
class CommonDialog private constructor(private val dialog: AlertDialog) {

    /**
     * Returns this so creating and showing can be chained.
     */
    fun show(): CommonDialog {
        dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveAction: (() -> Unit)? = null
        private var negativeText: CharSequence? = null
        private var negativeAction: (() -> Unit)? = null
        private var cancelable = true

        fun setTitle(title: CharSequence?): Builder = apply { this.title = title }

        fun setMessage(message: CharSequence?): Builder = apply { this.message = message }

        /**
         * JvmOverloads gives Java callers a version that takes only the text.
         */
        @JvmOverloads
        fun setPositiveButton(text: CharSequence?, action: (() -> Unit)? = null): Builder = apply {
            positiveText = text
            positiveAction = action
        }

        @JvmOverloads
        fun setNegativeButton(text: CharSequence?, action: (() -> Unit)? = null): Builder = apply {
            negativeText = text
            negativeAction = action
        }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun build(): CommonDialog {
            val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
            // A button is added only when its text is non-null; with a null text the dialog has no
            // such button even if an action was set.
            positiveText?.let { text ->
                builder.setPositiveButton(text) { d: DialogInterface, _: Int ->
                    d.dismiss()
                    // The dialog is dismissed first and the action runs after; with no action the
                    // tap only closes it.
                    positiveAction?.invoke()
                }
            }
            negativeText?.let { text ->
                builder.setNegativeButton(text) { d: DialogInterface, _: Int ->
                    d.dismiss()
                    negativeAction?.invoke()
                }
            }
            return CommonDialog(builder.create())
        }

        /**
         * Each call builds a new dialog, so calling it twice shows two.
         */
        fun show(): CommonDialog = build().show()
    }
}
