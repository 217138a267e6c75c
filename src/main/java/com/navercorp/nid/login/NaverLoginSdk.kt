package com.navercorp.nid.login

import androidx.annotation.Keep
import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.domain.vo.NidThemeMode

/**
 * Settings and social ID providers of the login SDK, set up by the app at start.
 */
@Keep
object NaverLoginSdk {

    /** Version of the one-time authenticator module reported with the SDK's logs. */
    const val fidoVersion = "1.0.0"

    var enableSocialLogin = false
    var isEnableSocialLoginTermsPopup = false
    private var enableAutofill = true
    private var themeMode = NidThemeMode.DEFAULT

    lateinit var googleIDProvider: IDProviderAction
    lateinit var lineIDProvider: IDProviderAction
    lateinit var facebookIDProvider: IDProviderAction

    fun getServiceCode(): String = LoginDefine.SVC

    fun getVersion(): String = LoginDefine.VERSION

    fun isEnableSocialLogin(): Boolean = enableSocialLogin

    /**
     * The social ID providers have been registered (see enableSocialLogin()).
     */
    fun isIDPInitialized(): Boolean =
        ::googleIDProvider.isInitialized && ::lineIDProvider.isInitialized && ::facebookIDProvider.isInitialized

    fun isEnableAutofill(): Boolean = enableAutofill

    fun setEnableAutofill(enable: Boolean) {
        enableAutofill = enable
    }

    fun getThemeMode(): NidThemeMode = themeMode

    fun setThemeMode(mode: NidThemeMode) {
        themeMode = mode
    }

    /**
     * Told when the stored login data has been brought up to the current version.
     */
    interface MigrationCallback {
        fun onFinish()
    }
}
