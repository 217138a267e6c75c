/*
 * Builds the row of social sign-in buttons for the login screen. At construction it asks
 * NidIDPInjector for Facebook, Line and Google provider info, in that fixed order. It adds an
 * IDPLoginLayout to idpContainer for each provider that both returns info and is marked
 * initialized; any other provider is left out without notice. Each click passes the same check:
 * NidAccountManager decides whether another simple-login account may be added, and then either the
 * provider's own click listener runs or AccountLimitPopup is shown.
 */
package com.navercorp.nid.login.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import binding.SocialLoginBinding
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPLoginLayout
import com.navercorp.nid.idp.NidIDPInjector
import com.navercorp.nid.login.popup.AccountLimitPopup

class SocialLoginContainer(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
	/**
	 * Initialized before the init block, so idpContainer exists when buttons are added to it.
	 */
	private val binding = SocialLoginBinding.inflate(LayoutInflater.from(context), this, true)

	init {
		setupIdpButtons(context)
	}

	private fun setupIdpButtons(context: Context) {
		val nidIDPInjector = NidIDPInjector
		// Both conditions are required: a provider whose info is present but is not initialized
		// also gets no button.
		nidIDPInjector.getFacebookIdpInfo()?.let { facebookIdpInfo ->
			if (nidIDPInjector.facebookInitialized) {
				val idpLoginLayout = IDPLoginLayout(context, facebookIdpInfo)
				idpLoginLayout.setIconOnClickListener { view ->
					onFacebookClicked(context, facebookIdpInfo, view)
				}
				// Buttons are appended in call order, so Facebook precedes Line and Line precedes
				// Google in the container.
				binding.idpContainer.addView(idpLoginLayout)
			}
		}
		nidIDPInjector.getLineIdpInfo()?.let { lineIdpInfo ->
			if (nidIDPInjector.lineInitialized) {
				val idpLoginLayout = IDPLoginLayout(context, lineIdpInfo)
				idpLoginLayout.setIconOnClickListener { view ->
					onLineClicked(context, lineIdpInfo, view)
				}
				binding.idpContainer.addView(idpLoginLayout)
			}
		}
		nidIDPInjector.getGoogleIdpInfo()?.let { googleIdpInfo ->
			if (nidIDPInjector.googleInitialized) {
				val idpLoginLayout = IDPLoginLayout(context, googleIdpInfo)
				idpLoginLayout.setIconOnClickListener { view ->
					onGoogleClicked(context, googleIdpInfo, view)
				}
				binding.idpContainer.addView(idpLoginLayout)
			}
		}
	}

	/**
	 * The context captured at setup is used both for the limit check and to build the popup.
	 */
	private fun onFacebookClicked(context: Context, facebookInfo: IDPInfo, view: View) {
		// The limit is checked at click time rather than at setup, so accounts added after
		// construction are counted. Past the limit, the provider's own listener is skipped and
		// AccountLimitPopup is shown instead.
		if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
			facebookInfo.clickListener.onClick(view)
		} else {
			AccountLimitPopup(context).show()
		}
	}

	/**
	 * Same check as onFacebookClicked, applied to the Line provider's listener.
	 */
	private fun onLineClicked(context: Context, lineInfo: IDPInfo, view: View) {
		if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
			lineInfo.clickListener.onClick(view)
		} else {
			AccountLimitPopup(context).show()
		}
	}

	/**
	 * Same check for Google. The view passed on is the tapped icon, as given by
	 * setIconOnClickListener.
	 */
	private fun onGoogleClicked(context: Context, googleInfo: IDPInfo, view: View) {
		if (NidAccountManager.isAbleAddingSimpleLoginAccount(context)) {
			googleInfo.clickListener.onClick(view)
		} else {
			AccountLimitPopup(context).show()
		}
	}
}
