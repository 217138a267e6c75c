/*
 * Shows three horizontal social-login buttons, for LINE, Facebook and Google, and starts the
 * matching provider login when one is tapped. Construction inflates the binding and sets up each
 * button from its provider; a missing provider leaves its button as it is. The host gives one
 * ActivityResultLauncher per provider through the setters. Each click handler checks the account
 * limit, may ask for terms consent, and then launches the provider's login intent with that
 * launcher. The result goes to whoever registered the launcher.
 */
package com.navercorp.nid.idp.ui.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import binding.NidSocialLoginContainerBinding
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.idp.ui.widget.NidSocialLoginHorizontalButton
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.popup.AccountLimitPopup
import com.naver.naveraudio.R
import login.viewmodel.IdProviderViewModel

class NidSocialLoginContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with this view as parent and attached at once, and declared before init, so the
     * buttons exist when the setup methods run.
     */
    private val binding: NidSocialLoginContainerBinding =
        NidSocialLoginContainerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The view's context must be an AppCompatActivity; otherwise the cast throws
     * ClassCastException as soon as a click starts a login.
     */
    private val hostActivity: AppCompatActivity
        get() = context as AppCompatActivity

    /**
     * All three launchers stay null until the host calls the setters; a tap before that still
     * builds the login intent but launches nothing, because of the safe call.
     */
    private var lineLauncher: ActivityResultLauncher<Intent>? = null

    private var facebookLauncher: ActivityResultLauncher<Intent>? = null

    private var googleLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The setters can only run after construction, so the click listeners read the launcher fields
     * at click time rather than capturing them here.
     */
    init {
        setupLineButton()
        setupFacebookButton()
        setupGoogleButton()
    }

    fun setFacebookLauncher(launcher: ActivityResultLauncher<Intent>) {
        facebookLauncher = launcher
    }

    fun setGoogleLauncher(launcher: ActivityResultLauncher<Intent>) {
        googleLauncher = launcher
    }

    fun setLineLauncher(launcher: ActivityResultLauncher<Intent>) {
        lineLauncher = launcher
    }

    private fun setupLineButton() {
        // Each setup creates its own IdProviderViewModel; a null provider returns early, and this
        // code then gives the button no icon, title or click listener.
        val idpProvider = IdProviderViewModel().lineIdProvider ?: return
        binding.lineButton.apply {
            setIcon(idpProvider.idpInfo().iconResourceIdForHorizontalButton)
            // String.format fills the horizontalButtonTitle format arguments with the provider's
            // display name.
            setTitle(
                String.format(
                    binding.root.context.getString(R.string.horizontalButtonTitle),
                    idpProvider.idpInfo().name
                )
            )
            // The container is passed in explicitly, and the handler reaches hostActivity and
            // lineLauncher through it.
            setClickListener { onLineButtonClick(this, idpProvider, this@NidSocialLoginContainer) }
        }
    }

    private fun setupFacebookButton() {
        val idpProvider = IdProviderViewModel().facebookIdProvider ?: return
        binding.facebookButton.apply {
            setIcon(idpProvider.idpInfo().iconResourceIdForHorizontalButton)
            setTitle(
                String.format(
                    binding.root.context.getString(R.string.horizontalButtonTitle),
                    idpProvider.idpInfo().name
                )
            )
            setClickListener {
                onFacebookButtonClick(this, idpProvider, this@NidSocialLoginContainer)
            }
        }
    }

    private fun setupGoogleButton() {
        val idpProvider = IdProviderViewModel().googleIdProvider ?: return
        binding.googleButton.apply {
            setIcon(idpProvider.idpInfo().iconResourceIdForHorizontalButton)
            setTitle(
                String.format(
                    binding.root.context.getString(R.string.horizontalButtonTitle),
                    idpProvider.idpInfo().name
                )
            )
            setClickListener { onGoogleButtonClick(this, idpProvider, this@NidSocialLoginContainer) }
        }
    }

    private fun onLineButtonClick(
        view: NidSocialLoginHorizontalButton,
        idpProvider: IDProviderAction,
        container: NidSocialLoginContainer
    ) {
        // The account check runs first. When it fails, AccountLimitPopup is shown and neither the
        // terms popup nor login starts.
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(view.context)) {
            // This check runs before the terms flag is read, so a blocked user never sees the
            // terms dialog.
            AccountLimitPopup(view.context).show()
            return
        }
        // When the flag is on, login starts only after the user confirms the dialog; cancel just
        // dismisses it and nothing is launched.
        if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            AlertDialog.Builder(view.context)
                .setMessage(R.string.termsPopupMessage)
                .setPositiveButton(R.string.termsPopupConfirm) { _, _ ->
                    val intent = idpProvider.login(container.hostActivity)
                    container.lineLauncher?.launch(intent)
                }
                .setNegativeButton(R.string.termsPopupCancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            // Without the terms popup the login intent is built from the host activity and
            // launched at once.
            val intent = idpProvider.login(container.hostActivity)
            container.lineLauncher?.launch(intent)
        }
    }

    private fun onFacebookButtonClick(
        view: NidSocialLoginHorizontalButton,
        idpProvider: IDProviderAction,
        container: NidSocialLoginContainer
    ) {
        // This is the same gate as in the LINE handler: when isAbleAddingSimpleLoginAccount
        // returns false, AccountLimitPopup is shown and the handler stops.
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(view.context)) {
            AccountLimitPopup(view.context).show()
            return
        }
        if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            AlertDialog.Builder(view.context)
                .setMessage(R.string.termsPopupMessage)
                .setPositiveButton(R.string.termsPopupConfirm) { _, _ ->
                    val intent = idpProvider.login(container.hostActivity)
                    // Facebook results go to facebookLauncher; the three handlers differ only in
                    // which launcher they use.
                    container.facebookLauncher?.launch(intent)
                }
                .setNegativeButton(R.string.termsPopupCancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            val intent = idpProvider.login(container.hostActivity)
            container.facebookLauncher?.launch(intent)
        }
    }

    private fun onGoogleButtonClick(
        view: NidSocialLoginHorizontalButton,
        idpProvider: IDProviderAction,
        container: NidSocialLoginContainer
    ) {
        // Google follows the same order: account limit first, then the optional terms dialog, then
        // launch.
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(view.context)) {
            AccountLimitPopup(view.context).show()
            return
        }
        if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
            AlertDialog.Builder(view.context)
                .setMessage(R.string.termsPopupMessage)
                .setPositiveButton(R.string.termsPopupConfirm) { _, _ ->
                    val intent = idpProvider.login(container.hostActivity)
                    // The intent is built only when the positive button is pressed, so dismissing
                    // the dialog never calls idpProvider.login.
                    container.googleLauncher?.launch(intent)
                }
                .setNegativeButton(R.string.termsPopupCancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        } else {
            val intent = idpProvider.login(container.hostActivity)
            // If googleLauncher was never set, this line does nothing, and the login intent built
            // above goes unused.
            container.googleLauncher?.launch(intent)
        }
    }
}
