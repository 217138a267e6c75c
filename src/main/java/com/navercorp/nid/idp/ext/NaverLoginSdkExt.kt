/*
 * Extension functions on NaverLoginSdk turn on social login buttons. enableSocialLogin sets the
 * SDK flag and injects three IDPInfo entries into NidIDPInjector. Each entry pairs an icon and a
 * title with a click handler. It then assigns the Google, Line and Facebook provider instances.
 * Each click handler checks isEnableSocialLoginTermsPopup and, if it is set, shows a confirm
 * dialog before acting. Facebook and Line logins then go through their helpers using the shared
 * IDPLoginContext.instance. Google login instead starts NidGoogleLoginActivity directly.
 */
package com.navercorp.nid.idp.ext

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import androidx.annotation.Keep
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.idp.IDPInfo
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.NidIDPInjector
import com.navercorp.nid.idp.ui.activity.NidGoogleLoginActivity
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import facebooklogin.FacebookLoginHelper
import login.idp.FacebookIDProvider
import login.idp.GoogleIDProvider
import login.idp.LineIDProvider
import com.naver.naveraudio.R
import linelogin.LineLoginHelper

/**
 * Enable social login buttons (FB, Line and Google etc) in login panel
 */
@Keep
fun NaverLoginSdk.enableSocialLogin() {

    // The flag is set first, before any provider is injected or assigned.
    enableSocialLogin = true

    // Social login which is supported by Naver login SDK

    // Facebook login provider
    NidIDPInjector.injectFacebookIdp(
        IDPInfo(
            R.drawable.facebook_logo,
            NidAppContext.getString(R.string.facebookLoginTitle),
            ::startFacebookLogin,
        ),
    )

    // Line login provider
    NidIDPInjector.injectLineIdp(
        IDPInfo(
            R.drawable.line_logo,
            NidAppContext.getString(R.string.lineLoginTitle),
            ::startLineLogin,
        ),
    )

    // Google login provider
    NidIDPInjector.injectGoogleIdp(
        IDPInfo(
            R.drawable.google_logo,
            "Google",
            ::startGoogleLogin,
        ),
    )

    // Register the ID providers used for the social logins
    googleIDProvider = GoogleIDProvider()
    lineIDProvider = LineIDProvider()
    facebookIDProvider = FacebookIDProvider()
}

/**
 * Enable the social login terms popup.
 */
@Keep
fun NaverLoginSdk.enableSocialLoginTermsPopup() {
    // The start functions below read this flag at click time, so enabling it after
    // enableSocialLogin still takes effect for later clicks.
    NaverLoginSdk.isEnableSocialLoginTermsPopup = true
}

/**
 * Click handler for the Facebook button. On consent, or right away when the popup is off, it
 * records the click code and starts login through FacebookLoginHelper.
 */
private fun startFacebookLogin(v: View) {
    if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
        AlertDialog.Builder(v.context)
            .setMessage(R.string.socialTermsMessage)
            .setPositiveButton(R.string.socialTermsPositive) { _, _ ->
                NidNClicks.send(NClickCode.LEN_FACEBOOK)
                // When no login context exists, the dialog closes and no login starts; the click
                // code has already been sent.
                val idpLoginContext = IDPLoginContext.instance ?: return@setPositiveButton
                // The context's callback is handed to the helper before login so the outcome
                // reaches that callback.
                FacebookLoginHelper.setCallbackManager(idpLoginContext.idpCallback)
                FacebookLoginHelper.login(idpLoginContext.activity)
            }
            .setNegativeButton(R.string.socialTermsNegative) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    } else {
        NidNClicks.send(NClickCode.LEN_FACEBOOK)
        val idpLoginContext = IDPLoginContext.instance ?: return
        FacebookLoginHelper.setCallbackManager(idpLoginContext.idpCallback)
        FacebookLoginHelper.login(idpLoginContext.activity)
    }
}

/**
 * Click handler for the Line button. It follows the Facebook flow but passes the context's
 * activity and result launcher to LineLoginHelper.
 */
private fun startLineLogin(v: View) {
    if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
        AlertDialog.Builder(v.context)
            .setMessage(R.string.socialTermsMessage)
            .setPositiveButton(R.string.socialTermsPositive) { _, _ ->
                NidNClicks.send(NClickCode.LEN_LINE)
                val idpLoginContext = IDPLoginContext.instance ?: return@setPositiveButton
                LineLoginHelper.login(
                    idpLoginContext.activity,
                    idpLoginContext.launcher
                )
            }
            .setNegativeButton(R.string.socialTermsNegative) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    } else {
        NidNClicks.send(NClickCode.LEN_LINE)
        val idpLoginContext = IDPLoginContext.instance ?: return
        LineLoginHelper.login(
            idpLoginContext.activity,
            idpLoginContext.launcher,
        )
    }
}

/**
 * Click handler for the Google button. Unlike the other two, it sends no click code and does not
 * use IDPLoginContext.
 */
private fun startGoogleLogin(v: View) {
    if (NaverLoginSdk.isEnableSocialLoginTermsPopup) {
        AlertDialog.Builder(v.context)
            .setMessage(R.string.socialTermsMessage)
            .setPositiveButton(R.string.socialTermsPositive) { _, _ ->
                val intent = NidGoogleLoginActivity.IntentFactory.getIntent(v.context)
                (v.context as Activity).startActivity(intent)
            }
            .setNegativeButton(R.string.socialTermsNegative) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    } else {
        // The view's context must be an Activity for the cast below to succeed.
        val intent = NidGoogleLoginActivity.IntentFactory.getIntent(v.context)
        (v.context as Activity).startActivity(intent)
    }
}
