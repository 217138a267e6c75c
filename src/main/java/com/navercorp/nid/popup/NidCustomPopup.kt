package com.navercorp.nid.popup

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * The SDK's dialog: a message or a custom view above one or two buttons. A button closes the
 * dialog, then runs its action with the button.
 */
class NidCustomPopup private constructor(context: Context) {
    private val dialog = Dialog(context)
    private val content = FrameLayout(context)
    private val message = TextView(context).apply {
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        visibility = View.GONE
    }
    private val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(content)
            addView(buttons)
        })
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    fun setView(view: View) {
        content.removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        content.addView(view)
    }

    private fun setMessage(text: CharSequence) {
        message.text = text
        message.visibility = View.VISIBLE
    }

    private fun addButton(label: CharSequence, onClick: ((View) -> Unit)?) {
        val button = Button(buttons.context).apply { text = label }
        button.setOnClickListener { view ->
            dialog.dismiss()
            onClick?.invoke(view)
        }
        buttons.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    }

    @JvmOverloads
    fun show(cancelable: Boolean = true) {
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    class Builder(private val context: Context) {
        private var message: CharSequence? = null
        private var positive: Pair<CharSequence, ((View) -> Unit)?>? = null
        private var negative: Pair<CharSequence, ((View) -> Unit)?>? = null

        fun setMessage(@StringRes message: Int) = apply { this.message = context.getString(message) }

        fun setMessage(message: CharSequence) = apply { this.message = message }

        fun setPositiveButton(@StringRes label: Int, onClick: ((View) -> Unit)?) =
            apply { positive = context.getString(label) to onClick }

        fun setNegativeButton(@StringRes label: Int, onClick: ((View) -> Unit)?) =
            apply { negative = context.getString(label) to onClick }

        fun build(): NidCustomPopup = NidCustomPopup(context).also { popup ->
            message?.let { popup.setMessage(it) }
            negative?.let { (label, onClick) -> popup.addButton(label, onClick) }
            positive?.let { (label, onClick) -> popup.addButton(label, onClick) }
        }
    }
}
