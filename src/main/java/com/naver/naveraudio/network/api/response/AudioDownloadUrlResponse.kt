package com.naver.naveraudio.network.api.response

/**
 * 음성 클립 다운로드 정보를 담기 위한 모델 response
 *
 */
class AudioDownloadUrlResponse {
    //음성 다운로드 URL 정보
    var result: AudioDownloadUrlResult? = null

    // 메시지
    var message: String? = null
}
