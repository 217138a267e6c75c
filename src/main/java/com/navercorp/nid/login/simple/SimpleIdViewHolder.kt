/*
 * Renders one account row and wires its clicks: the main content area selects or identifies the
 * id, and the side icon either deletes the id or opens a popup menu. Because RecyclerView reuses
 * holders, each bind path sets the text, icon visibility and background again so nothing carries
 * over from a previous row. Menu popups are anchored on the side icon; opening one switches the
 * icon to its pressed image, and the dismiss listener restores it through onPopupDismissed. Each
 * click handler first sends a click-tracking code.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.binding.SimpleIdItemBinding
import app.callback.ResultListener
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.popup.LogoutPopup
import com.navercorp.nid.login.popup.SimpleIdLogoutPopup
import com.navercorp.nid.login.popup.SimpleIdPopup
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.naver.naveraudio.R

/**
 * @suppress
 */
internal class SimpleIdViewHolder(
    private val binding: SimpleIdItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object

    /**
     * Restores the unpressed more-icon when a menu popup opened from this row is dismissed.
     */
    private fun onPopupDismissed() {
        binding.ivMoreMenu.setImageResource(R.drawable.more_icon)
    }

    /**
     * Offers only the logout action for the given id; the icon keeps its pressed image until the
     * dismiss listener fires.
     */
    private fun showLogoutMenu(
        activity: Activity,
        id: String,
        logoutCallback: LogoutEventCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View,
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.ivMoreMenu.setImageResource(R.drawable.more_icon_pressed)
        LogoutPopup(activity, id, logoutCallback, popupWindowsListener).show(binding.flIcon)
    }

    /**
     * Menu for a shared id that is not the current account, built with the selection listener but
     * no logout callback.
     */
    private fun showSimpleIdMenu(
        activity: Activity,
        id: String,
        simpleIdCallback: ResultListener,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View,
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.ivMoreMenu.setImageResource(R.drawable.more_icon_pressed)
        SimpleIdPopup(activity, id, simpleIdCallback, popupWindowsListener).show(binding.flIcon)
    }

    /**
     * Menu for the current account when its id is shared, given both the selection listener and
     * the logout callback.
     */
    private fun showSimpleIdLogoutMenu(
        activity: Activity,
        id: String,
        simpleIdCallback: ResultListener,
        logoutCallback: LogoutEventCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View,
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)
        binding.ivMoreMenu.setImageResource(R.drawable.more_icon_pressed)
        SimpleIdLogoutPopup(activity, id, simpleIdCallback, logoutCallback, popupWindowsListener).show(binding.flIcon)
    }

    /**
     * Shows a toast made by substituting the id into the logged_in_id_format string; used when the
     * row of the current shared account is tapped.
     */
    private fun showIdCopiedToast(id: String, view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        val message = String.format(
            NidAppContext.getString(R.string.logged_in_id_format),
            id,
        )
        NidAppContext.toast(message)
    }

    /**
     * Passes the tapped id to the listener's onError and always sends the SSO list code.
     */
    private fun selectAccount(simpleIdCallback: ResultListener, id: String, view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)
        simpleIdCallback.onError(id)
    }

    /**
     * The tracking code depends on the host screen: SSI codes inside NidLoginActivity, SSO codes
     * elsewhere.
     */
    private fun selectAccountByType(isLoginActivity: Boolean, simpleIdCallback: ResultListener, id: String, view: View) {
        val nclickCode = if (isLoginActivity) NClickCode.SSI_ACCOUNT_LIST else NClickCode.SSO_ACCOUNT_LIST
        NidNClicks.send(nclickCode)
        simpleIdCallback.onError(id)
    }

    /**
     * Runs when the delete icon is tapped and passes the id to onResult with false as the second
     * argument.
     */
    private fun deleteAccountByType(isLoginActivity: Boolean, simpleIdCallback: ResultListener, id: String, view: View) {
        val nclickCode = if (isLoginActivity) NClickCode.SSI_ACCOUNT_DELETE else NClickCode.SSO_ACCOUNT_DELETE
        NidNClicks.send(nclickCode)
        simpleIdCallback.onResult(id, false)
    }

    /**
     * Binding used when no logout menu applies: the side icon can only be the remove icon, and
     * tapping the row selects the id.
     */
    fun bindAccount(
        activity: Activity,
        id: String,
        simpleIdCallback: ResultListener,
    ) {
        binding.tvId.text = id
        binding.ivMoreMenu.visibility = View.GONE
        binding.vcvRemoveIcon.visibility = View.VISIBLE
        binding.flIcon.contentDescription = "아이디 삭제 버튼"
        // Only shared login ids keep the delete icon; other ids have it hidden.
        binding.flIcon.visibility = if (NidAccountManager.isSharedLoginId(id).not()) View.GONE else View.VISIBLE
        binding.llMainContent.background = AppCompatResources.getDrawable(
            activity,
            R.drawable.item_background
        )
        // Computed once per bind so that both click listeners report codes for the screen hosting
        // the list.
        val isLoginActivity = activity is NidLoginActivity
        binding.llMainContent.setOnClickListener { view -> selectAccountByType(isLoginActivity, simpleIdCallback, id, view) }
        binding.flIcon.setOnClickListener { view -> deleteAccountByType(isLoginActivity, simpleIdCallback, id, view) }
    }

    fun bindAccountWithLogout(
        activity: Activity,
        effectiveId: String,
        simpleIdCallback: ResultListener,
        logoutCallback: LogoutEventCallback,
    ) {
        binding.tvId.text = effectiveId
        // Made visible first because a reused holder may have had the icon hidden; the non-shared,
        // not-current branch below hides it again.
        binding.flIcon.visibility = View.VISIBLE
        // The more-icon replaces the remove icon while logged in; otherwise the remove icon and
        // its delete description are kept.
        if (NidLoginManager.isLoggedIn()) {
            binding.ivMoreMenu.visibility = View.VISIBLE
            binding.vcvRemoveIcon.visibility = View.GONE
            binding.flIcon.contentDescription = "더보기 버튼"
        } else {
            binding.ivMoreMenu.visibility = View.GONE
            binding.vcvRemoveIcon.visibility = View.VISIBLE
            binding.flIcon.contentDescription = "아이디 삭제 버튼"
        }
        // One listener shared by whichever popup this row opens, so any dismissal resets the icon
        // image.
        val onDismissListener = PopupWindow.OnDismissListener {
            onPopupDismissed()
        }
        if (NidAccountManager.isSharedLoginId(effectiveId).not()) {
            // A non-shared id gets a menu only when it is the current account, and that menu
            // offers only logout; otherwise its icon is hidden. Its row has no click action.
            binding.llMainContent.setOnClickListener(null)
            if (NidLoginManager.isLoggedIn() && effectiveId == NidLoginManager.getEffectiveId()) {
                binding.llMainContent.background = AppCompatResources.getDrawable(
                    activity,
                    R.drawable.item_background_logged_in
                )
                binding.flIcon.setOnClickListener { view ->
                    showLogoutMenu(activity, effectiveId, logoutCallback, onDismissListener, view)
                }
            } else {
                binding.llMainContent.background = AppCompatResources.getDrawable(
                    activity,
                    R.drawable.item_background
                )
                binding.flIcon.visibility = View.GONE
            }
        } else {
            // Shared id that is the current account: the icon opens a menu with both selection and
            // logout, and tapping the row shows the logged-in toast instead of selecting.
            if (NidLoginManager.isLoggedIn() && effectiveId == NidLoginManager.getEffectiveId()) {
                binding.llMainContent.background = AppCompatResources.getDrawable(
                    activity,
                    R.drawable.item_background_logged_in
                )
                binding.flIcon.setOnClickListener { view ->
                    showSimpleIdLogoutMenu(activity, effectiveId, simpleIdCallback, logoutCallback, onDismissListener, view)
                }
                binding.llMainContent.setOnClickListener { view -> showIdCopiedToast(effectiveId, view) }
            } else {
                // Any other shared id: the icon opens the selection menu, and tapping the row
                // selects the id.
                binding.llMainContent.background = AppCompatResources.getDrawable(
                    activity,
                    R.drawable.item_background
                )
                binding.flIcon.setOnClickListener { view ->
                    showSimpleIdMenu(activity, effectiveId, simpleIdCallback, onDismissListener, view)
                }
                binding.llMainContent.setOnClickListener { view -> selectAccount(simpleIdCallback, effectiveId, view) }
            }
        }
    }
}
