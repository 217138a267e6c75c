package com.naver.naveraudio.scheme

/**
 * Schemes that KakaoLinkScheme can wrap; queryParams supplies the wrapped link's query.
 */
abstract class KakaoLinkTargetScheme(hostName: String) : AudioClipScheme(hostName) {
    /**
     * 스킴의 query parameters
     */
    abstract val queryParams: Map<String, String>
}
