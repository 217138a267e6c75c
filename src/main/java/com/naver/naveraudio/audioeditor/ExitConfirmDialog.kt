package com.naver.naveraudio.audioeditor

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.naver.naveraudio.R

/**
 * Asked when the editor is left: save the project first (true), or leave without saving (false).
 * Cancelling the dialog answers nothing and stays in the editor.
 */
class ExitConfirmDialog : DialogFragment() {

    private var onResult: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Recreated without its callback (after a configuration change) it has nothing to answer.
        if (onResult == null) {
            dismissAllowingStateLoss()
        }
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.ap_editor_message_edit_exit)
            .setPositiveButton(R.string.ap_editor_label_save_project) { _, _ -> onResult?.invoke(true) }
            .setNegativeButton(R.string.ap_editor_label_edit_exit) { _, _ -> onResult?.invoke(false) }
            .create()
    }

    companion object {
        private const val TAG = "ExitConfirmDialog"

        fun show(fragmentManager: FragmentManager, onResult: (save: Boolean) -> Unit) {
            ExitConfirmDialog().apply { this.onResult = onResult }.show(fragmentManager, TAG)
        }
    }
}
