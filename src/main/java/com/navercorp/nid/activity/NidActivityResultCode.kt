package com.navercorp.nid.activity

import android.app.Activity
import androidx.annotation.Keep

@Keep
class NidActivityResultCode {
    /**
     * 로그인 화면에서 공통으로 코드 전송하고자 할 경우 사용한다.
     */
    @Keep
    companion object {
        /**
         * 300 stays apart from RESULT_OK (-1) and RESULT_CANCELED (0), so a logout is never read
         * as success or back.
         */
        @JvmField val COMMON_LOGOUT: Int = 300

        /**
         * Equals Activity.RESULT_OK, so any plain successful result counts as a login.
         */
        @JvmField val COMMON_LOGIN: Int = Activity.RESULT_OK

        /** Back Key Event */
        const val COMMON_CANCELED: Int = Activity.RESULT_CANCELED

        /**
         * @suppress
         * WebView 모듈에서 인증 실패시 사용하는 reponse code
         */
        @JvmField val NID_WEB_VIEW_AUTH_FAIL: Int = 500

        /**
         * @suppress
         * idp에서 사용하는 reseponse code
         */
        const val idpErrorOccurred: Int = 700
        const val idpWithoutMessage: Int = 701

        /**
         * Join outcomes use 71x and the update outcome 72x, apart from the 70x error codes.
         */
        const val idpJoinSuccess: Int = 710
        const val idpJoinNeedUpdate: Int = 711
        const val idpUpdateSuccess: Int = 720

        /**
         * Modal간에 공유하는 상수 값입니다.
         * 1000부터 시작하며 status값과 겹치지 않도록 합니다.
         *
         * Modal에서는 자신의 series를 이용하여 자신의 영역을 나타냅니다.
         * modal과 상관없이 단독으로 동작할 수 있습니다.
         * 진입만 modal에 속해있습니다.
         *
         * MODAL_FAILURE : modal 내부의 logic상의 오류가 발생한 경우 입니다.
         * MODAL_ERROR : modal간의 모듈과의 정상적인 flow가 아닌 경우, 불가능한 경우입니다.
         */
        const val MODAL_SUCCESS: Int = 1001

        const val MODAL_FAILURE: Int = 1002
        const val MODAL_CANCEL: Int = 1003
        const val MODAL_ERROR: Int = 1004
    }
}
