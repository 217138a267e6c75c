package com.navercorp.nid.login.ui.modal

import androidx.annotation.Keep
import auth.model.LoginType2

/**
 * 로그인 및 간편로그인 모달 뷰에 대한 트랜잭션, 성공, 취소 등 화면 전환 사항에 대한 콜백함수를 제공합니다.
 * 이 콜백함수는 일반 로그인, 간편로그인 등의 스크린 화면간 전환 또는 로그인 성공, 취소 등에 대한 처리 시 사용합니다.
 */
@Keep
interface NidModalViewCallback {
    /**
     * 로그인(일반 또는 간편)을 중단하거나 이전 로그인으로 뒤로가기 버튼 클릭시 호출되어
     * 모달 화면을 종료합니다.
     */
    fun onCancel()

    /**
     * 로그인 또는 간편로그인 성공 시 호출됩니다. 콜백에서는 일반로그인 및 간편로그인 모두
     * 동일하게 처리합니다.
     */
    fun onSuccess()

    /**
     * 각각의 로그인 모달 화면으로 전환을 위한 콜백함수를 제공합니다.
     * @param type 전환할 로그인 모달 화면의 종류
     */
    fun onTransaction(type: LoginType2)

    /**
     * 토큰이 만료된 경우 호출됩니다.
     */
    fun onExpiredToken(
        expiredAccessToken: String?,
        expiredRefreshToken: String?,
        isSimpleLogin: Boolean,
    )
}
