/*
 * Derives when a recent audiobook's access ends from its user rights.
 */
package com.naver.naveraudio.legacy.vo

import kotlin.math.max

val HomeRecentAudiobookVO.expireTimeStamp: Long
    get() {
        var streamingExpireRight = 0L
        var downloadExpireRight = 0L

        // A later right of the same type overwrites an earlier one, and any infinite right returns
        // Long.MAX_VALUE at once; e.g. streaming 500 and download 800 give 800.
        for (userRight in userRights) {
            if (userRight.rightType == UserRightType.STREAMING) {
                streamingExpireRight = userRight.useExpireTimestamp
            } else if (userRight.rightType == UserRightType.DOWNLOAD) {
                downloadExpireRight = userRight.useExpireTimestamp
            }
            if (userRight.isInfinite) return Long.MAX_VALUE
        }
        return max(streamingExpireRight, downloadExpireRight)
    }
