package app.share2

import app.share.ShareDataBase
import content2.ShareContentType

/**
 * 공유하기 팔업 형태 지원을 위한 클래스
 */
abstract class ShareData(baseContentType: ShareContentType) : ShareDataBase() {

    /**
     * Taken once from the content type's key at construction.
     */
    val contentType: String = baseContentType.getKey()

    /**
     * Null until prepareKakaoLink runs; appLinkUrl stays null until prepareAppLink runs.
     */
    var kakaoLinkUrl: String? = null

    var appLinkUrl: String? = null

    /**
     * 카카오톡 공유하기 데이터 생성
     */
    abstract fun prepareKakaoLink()

    /**
     * 앱 설치시 앱으로 진입하기 데이터 생성
     */
    abstract fun prepareAppLink()
}
