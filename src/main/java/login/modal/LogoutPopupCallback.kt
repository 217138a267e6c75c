/*
 * Handles the simple-login modal's logout popup by logging out through the modal's ViewModel and,
 * for the delete choices, voiding the tokens of the current ID or of every saved ID on this
 * device.
 */
package login.modal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.login.popup.LogoutPopup
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ui.viewmodel.NidSimpleLoginModalViewModel
import login.broadcast.LoginBroadcaster

/**
 * The simple-login modal's logout choices: log out, or log out and delete the current ID or every
 * saved ID with their tokens.
 */
class LogoutPopupCallback(private val fragment: Fragment) : LogoutPopup.LogoutPopupCallback {

    /**
     * Looked up on each access from the fragment's ViewModelProvider, which returns the same
     * instance while the fragment lives.
     */
    private val viewModel: NidSimpleLoginModalViewModel
        get() = ViewModelProvider(fragment).get(NidSimpleLoginModalViewModel::class.java)

    override fun onCancel() {
    }

    override fun onLogout() {
        viewModel.logout(broadcastSender = LoginBroadcaster(fragment.requireContext()))
    }

    override fun onDeleteAllIds() {
        // The saved IDs are read before logging out, so the tokens deleted are those of every ID
        // saved when the user chose.
        val ids = NidAccountManager.getAccountList()
        onLogout()
        ids.forEach { deleteToken(it) }
    }

    override fun onDeleteCurrentId() {
        val id = NidLoginManager.getEffectiveId()
        onLogout()
        // With no effective ID, only the logout runs.
        if (!id.isNullOrEmpty()) deleteToken(id)
    }

    private fun deleteToken(id: String) {
        viewModel.deleteToken(id, DeviceUtil.getUniqueDeviceId(fragment.requireContext()))
    }
}
