/*
 * Builds a logout dialog in which the user first picks between logging out and deleting ids, then,
 * for deletion, between the current id and all ids, and confirms. The select handlers toggle the
 * radio-style buttons in pairs. refreshState resets the selection and hides the delete option when
 * the active id has no token. The confirm handler turns the chosen button into one
 * LogoutPopupCallback call. refreshState runs at construction and again on each show(), so a
 * reopened dialog starts from the default choice.
 */
package app.login.popup

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.LogoutPopupBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.ui.widget.NidRadioButtonView
import com.navercorp.nid.popup.NidCustomPopup
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.naver.naveraudio.R
import error.NidErrorCode

class LogoutPopup(context: Context, callback: LogoutPopupCallback) {
    private val popup: NidCustomPopup
    private val binding = LogoutPopupBinding.inflate(LayoutInflater.from(context))

    interface LogoutPopupCallback {
        fun onCancel()
        fun onLogout()
        fun onDeleteAllIds()
        fun onDeleteCurrentId()
    }

    init {
        // apply returns the builder, so build() is called on it after both buttons are set. The
        // confirm handler also receives the context for its network-error message.
        popup = NidCustomPopup.Builder(context).apply {
            setPositiveButton(R.string.logout_popup_confirm) {
                onConfirmClick(context, callback, it)
            }
            setNegativeButton(R.string.logout_popup_cancel) {
                onCancelClick(callback, it)
            }
        }.build()

        popup.setView(binding.root)

        val colorResId = R.color.highlight_color
        // The color is masked to its low 24 bits to drop alpha, e.g. 0xFF1A73E8 becomes "#1a73e8".
        // It is then passed as the format argument to the description string before HTML parsing.
        val highlightColorHex = String.format("#%06x",
            ContextCompat.getColor(binding.root.context, colorResId) and 0xffffff)
        // Which description resource is used depends on the AppUtil flag.
        val highlightString = binding.root.context.resources.getString(
            if (AppUtil.isNaverApp) R.string.logout_popup_description_app else R.string.logout_popup_description
        )
        val description = String.format(highlightString, highlightColorHex)

        binding.descriptionText.text = Html.fromHtml(description)

        binding.logoutButton.let { radioButton ->
            radioButton.setText(binding.root.context.getString(R.string.logout_popup_logout))
            radioButton.setOnClickListener { onLogoutSelected(radioButton, it) }
        }

        binding.deleteButton.let { radioButton ->
            radioButton.setText(binding.root.context.getString(R.string.logout_popup_delete))
            radioButton.setOnClickListener { onDeleteSelected(radioButton, it) }
        }

        binding.currentIdButton.let { radioButton ->
            val activeId = (NidLoginManager.getNaverFullId() ?: "").let {
                if (it.length > 12) {
                    it.substring(0, 12) + "..."
                } else {
                    it
                }
            }

            radioButton.setText(String.format(binding.root.context.resources.getString(R.string.logout_popup_delete_current_id), activeId))

            radioButton.setHighlight(activeId, ContextCompat.getColor(binding.root.context, colorResId))
            radioButton.setOnClickListener(::onCurrentIdSelected)
        }

        binding.deleteAllButton.let { radioButton ->
            radioButton.setText(binding.root.context.getString(R.string.logout_popup_delete_all_id))
            radioButton.setOnClickListener(::onDeleteAllIdsSelected)
        }

        refreshState()
    }

    private fun refreshState() {
        // Default state: logout chosen, delete unchosen with its section hidden, and current id
        // preselected within that section.
        binding.deleteButton.visibility = View.VISIBLE
        binding.deleteSection.visibility = View.GONE
        binding.logoutButton.applySelectedStyle()
        binding.deleteButton.applyUnselectedStyle()
        binding.currentIdButton.applySelectedStyle()
        binding.deleteAllButton.applyUnselectedStyle()

        val activeId = NidLoginManager.getNaverFullId()
        // With an active id that has no stored token, the delete choice is hidden entirely,
        // leaving only logout. An empty or null id keeps it visible.
        if (!activeId.isNullOrEmpty() && NidAccountManager.getToken(activeId) == null) {
            binding.deleteButton.visibility = View.GONE
            binding.deleteSection.visibility = View.GONE
        }
    }

    /**
     * Without a data connection only a toast is shown and no callback runs. Otherwise the first of
     * the logout, current-id and delete-all buttons that isChecked() decides the callback; if
     * none is, nothing is called.
     */
    private fun onConfirmClick(context: Context, callback: LogoutPopupCallback, view: View) {
        val isNetworkAvailable = NidNetworkUtil.isDataConnected()
        if (!isNetworkAvailable) {
            val message = NidErrorCode.NETWORK_STATE_NOT_AVAILABLE.getMessage(context)
            NidAppContext.toast(message)
            return
        }

        when {
            binding.logoutButton.isChecked() -> callback.onLogout()
            binding.currentIdButton.isChecked() -> callback.onDeleteCurrentId()
            binding.deleteAllButton.isChecked() -> callback.onDeleteAllIds()
        }
    }

    /**
     * Returns early when the button already isChecked(), so repeated taps do not redo the toggle.
     */
    private fun onLogoutSelected(radioButton: NidRadioButtonView, view: View) {
        if (radioButton.isChecked()) {
            return
        }
        // Logout and delete form one pair: choosing logout unstyles delete and hides the deletion
        // section.
        binding.logoutButton.applySelectedStyle()
        binding.deleteButton.applyUnselectedStyle()
        binding.deleteSection.visibility = View.GONE
    }

    private fun onCancelClick(callback: LogoutPopupCallback, view: View) {
        callback.onCancel()
    }

    private fun onCurrentIdSelected(view: View) {
        if (binding.currentIdButton.isChecked()) {
            return
        }
        // Current-id and delete-all form the second pair, inside the deletion section.
        binding.currentIdButton.applySelectedStyle()
        binding.deleteAllButton.applyUnselectedStyle()
    }

    private fun onDeleteSelected(radioButton: NidRadioButtonView, view: View) {
        if (radioButton.isChecked()) {
            return
        }
        binding.logoutButton.applyUnselectedStyle()
        binding.deleteButton.applySelectedStyle()
        // Choosing delete reveals the section so the current-id or delete-all choice can be made.
        // The earlier choice in that section is kept.
        binding.deleteSection.visibility = View.VISIBLE
    }

    private fun onDeleteAllIdsSelected(view: View) {
        if (binding.deleteAllButton.isChecked()) {
            return
        }
        binding.currentIdButton.applyUnselectedStyle()
        binding.deleteAllButton.applySelectedStyle()
    }

    fun show() {
        // Resetting before showing discards any choice left from a previous showing.
        refreshState()
        popup.show(true)
    }

}
