/*
 * Holds a project, PCM format and frame sizing values, kept whole by @Keep.
 */
package com.naver.sorieditor.model

import androidx.annotation.Keep

@Keep
public data class NativeInputStreamConfig(
    val project: NativeProject,
    val pcmInfo: NativePcmInfo,
    val frameSize: Int,
    val bufferSizeInFrame: Int
)
