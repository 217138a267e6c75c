/*
 * Adds display, expiry and blocking helpers to MyAudiobookVO, derived from its author string,
 * rights list and status.
 */
@file:JvmName("MyAudiobookVOKt")

package com.naver.naveraudio.legacy.vo

import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R

/**
 * A single name, including an empty author, is returned as is; "A,B" becomes "A" followed by the
 * template_authors_name string.
 */
fun MyAudiobookVO.formattedAuthorNames(): String {
    return with(author.split(',')) {
        when (size) {
            1 -> this[0]
            else -> this[0] + MainApplication.getInstance().getString(R.string.template_authors_name)
        }
    }
}

/**
 * 스트리밍/다운로드 사용권의 사용기한 중 늦은 쪽을 return
 * Infinite 사용권이 하나라도 있으면 Long.MAX_VALUE return
 */
fun MyAudiobookVO.getExpireTimeStamp(): Long {
    var streamingExpireTime = 0L
    var downloadExpireTime = 0L
    userRights.forEach {
        if (it.rightType == UserRightType.STREAMING) {
            streamingExpireTime = it.useExpireTimestamp
            return@forEach
        }
        if (it.rightType == UserRightType.DOWNLOAD) {
            downloadExpireTime = it.useExpireTimestamp
            return@forEach
        }
    }
    userRights.forEach {
        if (it.isInfinite) {
            return Long.MAX_VALUE
        }
    }
    // With no infinite right, the later timestamp wins: streaming 100 and download 200 give 200.
    // With neither right type present, the result is 0.
    return streamingExpireTime.coerceAtLeast(downloadExpireTime)
}

val MyAudiobookVO.isBlockingAudiobook: Boolean
    get() = audiobookStatus == AudiobookStatus.BLOCK
