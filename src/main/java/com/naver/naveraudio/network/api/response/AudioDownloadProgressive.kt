package com.naver.naveraudio.network.api.response

/**
 * 음성 클립 다운로드 URL을 담기 위한 모델
 *
 */
class AudioDownloadProgressive {
    /**
     * Stays null when absent, so check it before downloading.
     */
    var cdnUrl: String? = null //음성 클립 다운로드 URL

    // 음성 클립 파일 이름
    var filename: String? = null
}
