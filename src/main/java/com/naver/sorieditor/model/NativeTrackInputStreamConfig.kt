/*
 * Holds a single track, its PCM format, a duration and frame sizing values.
 */
package com.naver.sorieditor.model

import androidx.annotation.Keep

@Keep
public data class NativeTrackInputStreamConfig(
    val track: NativeTrack,
    val pcmInfo: NativePcmInfo,
    val duration: Long,
    val frameSize: Int,
    val bufferSizeInFrame: Int,
)
