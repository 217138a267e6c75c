/*
 * Builds a bottom sheet with two action rows, download and delete, plus a cancel button, and
 * routes taps to callbacks the caller supplies. A caller gets an instance from create and
 * registers callbacks with setPositiveListener and setNegativeListener before the sheet is shown.
 * onCreateView then inflates the layout and appends both rows to the item group. A tap on a row
 * runs its callback, if one was set, and then dismisses the sheet; cancel only dismisses.
 */
package app.eldelia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.databinding2.DialogBottomConfirmBinding
import app.databinding2.DialogConfirmBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.naver.naveraudio.R

/**
 * Confirm Dialog Fragment
 * Shows Clip Download and Clip Delete options
 */
class ConfirmDialogFragment : BottomSheetDialogFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter below
     * throws if it is read outside that window.
     */
    private var _binding: DialogConfirmBinding? = null
    private val binding get() = _binding!!
    /**
     * Both callbacks are optional; when one is unset, its row tap just dismisses the sheet.
     */
    private var positiveListener: (() -> Unit)? = null
    private var negativeListener: (() -> Unit)? = null

    override fun getTheme() = R.style.ConfirmDialog

    fun setNegativeListener(listener: () -> Unit) {
        this.negativeListener = listener
    }

    fun setPositiveListener(listener: () -> Unit) {
        this.positiveListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        _binding = DialogConfirmBinding.inflate(inflater, container, false)

        // Hide title and divider
        binding.tvTitle.visibility = android.view.View.GONE
        binding.dividerTitle.visibility = android.view.View.GONE

        // Setup Clip Download item (positive action)
        val downloadItem = DialogBottomConfirmBinding.inflate(inflater, container, false)
        downloadItem.tvConfirm.setText(R.string.clip_download)
        val resources = resources
        downloadItem.tvConfirm.setTextColor(
            ResourcesCompat.getColor(resources, R.color.aL, null),
        )
        // Both rows come from the same row layout, and the listener sits on the whole row, not
        // only on its text.
        downloadItem.root.setOnClickListener { onPositiveClick(it) }
        binding.groupItems.addView(downloadItem.root)

        // Setup Clip Delete item (negative action)
        val deleteItem = DialogBottomConfirmBinding.inflate(inflater, container, false)
        deleteItem.tvConfirm.setText(R.string.clip_delete)
        deleteItem.tvConfirm.setTextColor(
            ResourcesCompat.getColor(resources, R.color.aRed, null),
        )
        // Let the divider of the last item span the full width
        val layoutParams =
            deleteItem.dividerConfirm.layoutParams
                as android.widget.LinearLayout.LayoutParams
        // Only the delete row, which is added last, has its divider margins zeroed; the download
        // row keeps the layout's default margins.
        layoutParams.marginStart = 0
        layoutParams.marginEnd = 0
        deleteItem.dividerConfirm.layoutParams = layoutParams
        deleteItem.root.setOnClickListener { onNegativeClick(it) }
        binding.groupItems.addView(deleteItem.root)

        // Setup Cancel button
        binding.tvCancel.setText(R.string.clip_dialog_cancel)
        // Cancel goes straight to dismiss and never calls either callback.
        binding.tvCancel.setOnClickListener { onCancelClick(it) }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after super releases the view hierarchy while the fragment instance
        // itself may stay alive.
        _binding = null
    }

    private fun onPositiveClick(view: View) {
        positiveListener?.invoke()
        // The callback runs before dismiss, so it executes while the sheet is still attached.
        dismiss()
    }

    private fun onNegativeClick(view: View) {
        negativeListener?.invoke()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    companion object {
        fun create() = ConfirmDialogFragment()
    }
}
