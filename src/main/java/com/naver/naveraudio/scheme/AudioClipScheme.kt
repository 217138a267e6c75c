package com.naver.naveraudio.scheme

import android.net.Uri
import android.os.Parcelable

/**
 * 스킴 공통 규격입니다. AudioClipScheme을 상속하는 각 컨텐츠 스킴은 호스트 이름을 생성자에 넣어 사용해야 합니다.
 */
abstract class AudioClipScheme(host: String) : Parcelable {
    val hostName: String = host

    /**
     * Each subclass builds the full naveraudio URI for its host.
     */
    abstract fun toUri(): Uri

    fun toUriString(): String {
        return toUri().toString()
    }

    /** The same URI, under the names some callers use. */
    fun build(): Uri = toUri()

    val uri: Uri get() = toUri()
}
