package com.naver.naveraudio.network.api.response

/**
 * 음성 클립 다운로드 정보를 담기 위한 모델
 *
 */
class AudioDownloadUrlResult {
    //음성 출력 정보
    var progressive: AudioDownloadProgressive? = null
}
