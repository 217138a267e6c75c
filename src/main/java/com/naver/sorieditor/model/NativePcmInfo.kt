/*
 * Holds PCM format as plain codes; nativeOpen receives it, with 44100 Hz, mono, 16-bit defaults.
 */
package com.naver.sorieditor.model

import androidx.annotation.Keep

@Keep
public data class NativePcmInfo(
    val sampleRate: Int = 44100,
    val channelCode: Int = SoriPcmInfo.Channel.MONO.code,
    val formatCode: Int = SoriPcmInfo.Format.PCM_S16.code
)
