/*
 * Converts a time range to sample offsets by multiplying each end by the sample rate and rounding
 * with rint.
 */
package com.naver.sorieditor.model

import java.lang.Math.rint

fun SoriTimeRange.toOffsetRange(sampleRate: Int) = SoriOffsetRange(
    start = rint(start * sampleRate).toLong(),
    end = rint(end * sampleRate).toLong()
)
