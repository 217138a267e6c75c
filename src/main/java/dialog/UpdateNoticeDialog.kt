package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R

/**
 * Notice shown once after the app was updated (MainActivity shows it while the preference flag is
 * set). The OK button only closes it.
 */
class UpdateNoticeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.the_latest_version)
            .setPositiveButton(R.string.ok, null)
            .create()

    companion object {
        fun newInstance(): UpdateNoticeDialog = UpdateNoticeDialog()
    }
}
