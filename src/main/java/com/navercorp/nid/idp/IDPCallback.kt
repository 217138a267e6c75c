package com.navercorp.nid.idp

import com.navercorp.nid.idp.domain.vo.NidIDPType

/**
 * Hears how a social login went: the provider's token on success, an error code otherwise
 * (700 with a message, 701 without one).
 */
interface IDPCallback {
    fun onFailure(errorCode: Int, errorMessage: String?)

    fun onSuccess(idpType: NidIDPType, token: String?, id: String?, idToken: String?)
}
