package login.viewmodel

import androidx.lifecycle.ViewModel

import com.navercorp.nid.idp.domain.usecase.IDProviderAction
import com.navercorp.nid.login.NaverLoginSdk

/**
 * Each getter forwards the provider the login SDK exposes, or null while social login is not set up.
 */
class IdProviderViewModel : ViewModel() {
    val facebookIdProvider: IDProviderAction?
        get() = if (NaverLoginSdk.isIDPInitialized()) NaverLoginSdk.facebookIDProvider else null

    val lineIdProvider: IDProviderAction?
        get() = if (NaverLoginSdk.isIDPInitialized()) NaverLoginSdk.lineIDProvider else null

    val googleIdProvider: IDProviderAction?
        get() = if (NaverLoginSdk.isIDPInitialized()) NaverLoginSdk.googleIDProvider else null
}
