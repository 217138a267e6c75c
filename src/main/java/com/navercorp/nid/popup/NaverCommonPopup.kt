package com.navercorp.nid.popup

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * The SDK's message dialog with a positive and an optional negative button.
 */
class NaverCommonPopup private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    class Builder(context: Context) {
        private val builder = AlertDialog.Builder(context)

        fun setMessage(message: String) = apply { builder.setMessage(message) }

        fun setPositiveButton(@StringRes label: Int, listener: DialogInterface.OnClickListener?) =
            apply { builder.setPositiveButton(label, listener) }

        fun setNegativeButton(@StringRes label: Int, listener: DialogInterface.OnClickListener?) =
            apply { builder.setNegativeButton(label, listener) }

        fun create(): NaverCommonPopup = NaverCommonPopup(builder.create())
    }
}
