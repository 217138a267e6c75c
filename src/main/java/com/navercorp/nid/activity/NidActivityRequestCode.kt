package com.navercorp.nid.activity

import androidx.annotation.Keep

@Keep
class NidActivityRequestCode {
    @Keep
    companion object {
        const val ONE_TIME_NUMBER_VIEW: Int = 200
        /**
         * SIGN_IN is a JvmField val, not a const, so its value is read from the field rather than
         * inlined at use sites.
         */
        @JvmField val SIGN_IN: Int = 400
        const val NID_WEB_VIEW: Int = 2
        const val NID_JOIN_WEB_VIEW: Int = 3
        const val FILE_CHOOSE: Int = 1100
        const val FILE_CHOOSE_LOLLOPOP: Int = 1101

        @Suppress("UNUSED")
        @JvmField val ADD_ID: Int = 128

        //register for IDP - NidActivityRequestCode idpLogin
        const val idpLogin: Int = 600

        // login
        const val IDP_LOGIN_GOOGLE: Int = idpLogin + 1
        const val IDP_LOGIN_LINE: Int = idpLogin + 2
        const val IDP_LOGIN_FACEBOOK: Int = idpLogin + 3
    }
}
