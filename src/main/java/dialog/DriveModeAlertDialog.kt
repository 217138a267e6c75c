/*
 * Shows a bottom-sliding dialog with a confirm button and a close button. A caller builds it with
 * newInstance, may pass a callback through setConfirmAction, and shows it. The confirm button runs
 * that callback and then dismisses the dialog. The close button only dismisses. The view binding
 * exists only between onCreateView and onDestroyView, and the click listeners are attached in
 * onActivityCreated, after the view has been inflated.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.audio.ui.SlidingBottomDialogFragment
import app.databinding2.DriveModeAlertBinding
import app.monitor.NeloLogger

class DriveModeAlertDialog : SlidingBottomDialogFragment() {
    companion object {
        fun newInstance(): DriveModeAlertDialog {
            NeloLogger.logDebug("Instantiate fragment", "DriveModeAlertDialog newInstance")
            return DriveModeAlertDialog()
        }
    }

    /**
     * Backing field for binding, which is non-null only while the view exists.
     */
    private var _binding: DriveModeAlertBinding? = null

    /**
     * Optional callback run on confirm; with null, confirming just closes the dialog.
     */
    private var confirmAction: (() -> Unit)? = null

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding
        get() = _binding!!

    private fun onConfirmClicked(v: View) {
        // The callback runs before dismiss, so it still sees the dialog as attached.
        confirmAction?.invoke()
        dismiss()
    }

    private fun onCancelClicked(v: View) = dismiss()

    fun setConfirmAction(action: (() -> Unit)?) {
        this.confirmAction = action
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.enterDriveModeButton.setOnClickListener { onConfirmClicked(it) }
        binding.closeButton.setOnClickListener { onCancelClicked(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The layout is not attached to container here, because the fragment attaches the returned
        // root itself.
        _binding = DriveModeAlertBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }
}
