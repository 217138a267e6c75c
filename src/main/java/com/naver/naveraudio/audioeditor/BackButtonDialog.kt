/*
 * Shows a bottom sheet with three labels and reports which of two leave choices was tapped. show()
 * is the only entry point. It puts the callback on a new instance or on one already registered
 * under TAG, and the click handlers bound in onViewCreated read that field when a label is tapped.
 */
package com.naver.naveraudio.audioeditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.databinding.LabelRowBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BackButtonDialog : BottomSheetDialogFragment() {
    /**
     * This is held only in memory. A dialog the system restores has no listener until show() sets
     * one again, and until then taps on the leave labels do nothing.
     */
    private var leaveListener: ((Boolean) -> Unit)? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that window.
     */
    private var binding: LabelRowBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LabelRowBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun requireBinding() = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireBinding().run {
            // The third and second labels pass true and false but do not dismiss the sheet, so the
            // callback decides what happens next.
            thirdLabel.setOnClickListener {
                leaveListener?.invoke(true)
            }
            secondLabel.setOnClickListener {
                leaveListener?.invoke(false)
            }
            firstLabel.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val TAG = "BackButtonDialog"
        fun show(
            manager: FragmentManager,
            onLeaveClick: (Boolean) -> Unit
        ) {
            // FragmentManager throws if a fragment is shown after its state is saved, so the
            // request is dropped instead.
            if (manager.isDestroyed || manager.isStateSaved) return
            val dialog = manager.findFragmentByTag(TAG) as? BackButtonDialog
            if (dialog == null) {
                BackButtonDialog().apply {
                    leaveListener = onLeaveClick
                }.show(manager, TAG)
            } else {
                dialog.leaveListener = onLeaveClick
                // An instance already on screen only gets the new callback and is not shown a
                // second time.
                if (dialog.isAdded) return
                dialog.show(manager, TAG)
            }
        }
    }
}
