/*
 * Converts SoriPcmInfo to NativePcmInfo: the sample rate passes through unchanged, while channels
 * and sample format become their native codes.
 */
package com.naver.sorieditor.model

internal object PcmInfoNativeConverter {

    fun toNativePcmInfo(info: SoriPcmInfo): NativePcmInfo = NativePcmInfo(
        info.sampleRate,
        info.channels.nativeCode,
        info.sampleFormat.nativeCode,
    )
}

internal fun SoriPcmInfo.toNativePcmInfo(): NativePcmInfo = PcmInfoNativeConverter.toNativePcmInfo(this)
