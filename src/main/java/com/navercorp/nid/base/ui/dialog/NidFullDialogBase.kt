/*
 * Base DialogFragment for full-screen dialogs. onCreateDialog sends the system back key to the
 * overridable onBackButtonPressed hook. onViewCreated then stretches the window to fill its
 * parent, makes its background transparent and removes the dimming behind it. onViewCreated only
 * runs when a subclass returns a view from onCreateView, so these window changes depend on the
 * subclass supplying one.
 */
package com.navercorp.nid.base.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment

@Keep
open class NidFullDialogBase : DialogFragment() {

    open fun onBackButtonPressed() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ComponentDialog (activity 1.5) is not in the activity 1.3 the build takes: the dialog's
        // own back handling does the same.
        return object : Dialog(requireContext(), theme) {
            // Back never reaches the default cancel, and without an override back does nothing.
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                onBackButtonPressed()
            }
        }
    }

    @Keep
    open class DismissCallback() : Parcelable {

        @Keep
        open fun onDismiss() {
        }

        @Keep
        constructor(parcel: Parcel) : this() {
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {

        }

        override fun describeContents(): Int {
            return 0
        }

        @Keep
        companion object CREATOR : Parcelable.Creator<DismissCallback> {
            override fun createFromParcel(parcel: Parcel): DismissCallback {
                return DismissCallback(parcel)
            }

            override fun newArray(size: Int): Array<DismissCallback?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dialog is null when the fragment is not shown as a dialog, and then the window setup is
        // skipped.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
