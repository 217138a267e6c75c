/*
 * Base class for schemes that KakaoLinkScheme can wrap, which reads their queryParams.
 */
package com.naver.naveraudio.scheme

abstract class KakaoLinkTargetScheme(host: String) : AudioClipScheme(host) {
    /**
     * 스킴의 query parameters
     */
    abstract val queryParams: Map<String, String>
}
