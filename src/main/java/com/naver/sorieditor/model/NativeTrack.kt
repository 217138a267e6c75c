/*
 * Pairs a track index with its segments, preserved through shrinking by @Keep.
 */
package com.naver.sorieditor.model

import androidx.annotation.Keep

@Keep
public data class NativeTrack(
    val index: Int,
    val segments: Array<NativeSegment>,
)
