/*
 * Names an audio file with source and target time ranges as LongArrays.
 */
package com.naver.sorieditor.model

import androidx.annotation.Keep

@Keep
public data class NativeSegment(
    val audioFileName: String,
    val sourceTimeRange: LongArray,
    val targetTimeRange: LongArray,
)
