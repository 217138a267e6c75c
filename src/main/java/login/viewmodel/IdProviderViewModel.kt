package login.viewmodel

import androidx.lifecycle.ViewModel

import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.NaverLoginSdk

/**
 * Each getter only forwards the provider the login SDK exposes.
 */
class IdProviderViewModel : ViewModel() {
    fun getFacebookIdProvider(): IDProviderAction {
        return NaverLoginSdk.facebookIDProvider
    }

    fun getLineIdProvider(): IDProviderAction {
        return NaverLoginSdk.lineIDProvider
    }

    fun getGoogleIdProvider(): IDProviderAction {
        return NaverLoginSdk.googleIDProvider
    }
}
