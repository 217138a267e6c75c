package record

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.naver.naveraudio.R

/**
 * After the editor returns with a project's channel, asks whether to go on with that channel.
 * Nothing is shown without a channel (a negative number).
 */
fun showProjectChannelDialog(
    fragmentManager: FragmentManager,
    projectChannelNo: Int,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    if (projectChannelNo < 0) return
    ProjectChannelDialog(onConfirm, onCancel).show(fragmentManager, "ProjectChannelDialog")
}

class ProjectChannelDialog(
    private val onConfirm: () -> Unit = {},
    private val onCancel: () -> Unit = {}
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.project_channel_dialog_message)
            .setPositiveButton(R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .create()
}
